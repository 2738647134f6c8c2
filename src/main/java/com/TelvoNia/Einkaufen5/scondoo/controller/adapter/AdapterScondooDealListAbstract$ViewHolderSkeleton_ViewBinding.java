/*
 * Fills the dealView of ViewHolderSkeleton from the row_deal layout and sets it back to null on
 * unbind. It looks up the same id as the ViewHolderDeal binding, because both holders inflate
 * row_deal. The two binding classes find an identical view and differ only in the holder type they
 * write to.
 */
package com.TelvoNia.Einkaufen5.scondoo.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.deals.overview.view.customView.ScondooDealView;

public class AdapterScondooDealListAbstract$ViewHolderSkeleton_ViewBinding implements Unbinder {
  private AdapterScondooDealListAbstract.ViewHolderSkeleton target;

  @UiThread
  public AdapterScondooDealListAbstract$ViewHolderSkeleton_ViewBinding(
      AdapterScondooDealListAbstract.ViewHolderSkeleton target, View source) {
    this.target = target;

    target.dealView = Utils.findRequiredViewAsType(source, R.id.row_deal_view, "field 'dealView'", ScondooDealView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterScondooDealListAbstract.ViewHolderSkeleton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dealView = null;
  }
}
