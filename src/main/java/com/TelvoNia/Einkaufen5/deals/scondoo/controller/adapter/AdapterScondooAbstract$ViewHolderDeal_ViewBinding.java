/*
 * Binds ViewHolderDeal.dealView to the row_deal_view child of the row when constructed, and clears
 * that reference again in unbind.
 */
package com.TelvoNia.Einkaufen5.deals.scondoo.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.deals.overview.view.customView.ScondooDealView;

public class AdapterScondooAbstract$ViewHolderDeal_ViewBinding implements Unbinder {
  private AdapterScondooAbstract.ViewHolderDeal target;

  @UiThread
  public AdapterScondooAbstract$ViewHolderDeal_ViewBinding(AdapterScondooAbstract.ViewHolderDeal target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the row has no view with this id or the view is not a
    // ScondooDealView. The quoted string names the field in that error message.
    target.dealView = Utils.findRequiredViewAsType(source, R.id.row_deal_view, "field 'dealView'", ScondooDealView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterScondooAbstract.ViewHolderDeal target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dealView = null;
  }
}
