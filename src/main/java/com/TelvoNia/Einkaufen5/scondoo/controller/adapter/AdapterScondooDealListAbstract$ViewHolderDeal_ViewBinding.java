/*
 * Assigns the single dealView field of ViewHolderDeal from the row_deal layout when
 * ButterKnife.bind runs the constructor, and sets it back to null on unbind. The holder stays in
 * target between the two calls, and unbind may run only once.
 */
package com.TelvoNia.Einkaufen5.scondoo.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.deals.overview.view.customView.ScondooDealView;

public class AdapterScondooDealListAbstract$ViewHolderDeal_ViewBinding implements Unbinder {
  private AdapterScondooDealListAbstract.ViewHolderDeal target;

  @UiThread
  public AdapterScondooDealListAbstract$ViewHolderDeal_ViewBinding(
      AdapterScondooDealListAbstract.ViewHolderDeal target, View source) {
    this.target = target;

    // The lookup throws if row_deal_view is absent or is not a ScondooDealView.
    target.dealView = Utils.findRequiredViewAsType(source, R.id.row_deal_view, "field 'dealView'", ScondooDealView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterScondooDealListAbstract.ViewHolderDeal target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dealView = null;
  }
}
