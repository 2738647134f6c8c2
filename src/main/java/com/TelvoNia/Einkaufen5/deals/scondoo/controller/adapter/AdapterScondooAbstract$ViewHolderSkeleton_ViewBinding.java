/*
 * Connects ViewHolderSkeleton.dealView to the same row_deal_view id that deal rows use, so both
 * holder types work on one layout. unbind reverses that connection.
 */
package com.TelvoNia.Einkaufen5.deals.scondoo.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.deals.overview.view.customView.ScondooDealView;

public class AdapterScondooAbstract$ViewHolderSkeleton_ViewBinding implements Unbinder {
  private AdapterScondooAbstract.ViewHolderSkeleton target;

  @UiThread
  public AdapterScondooAbstract$ViewHolderSkeleton_ViewBinding(AdapterScondooAbstract.ViewHolderSkeleton target,
      View source) {
    this.target = target;

    target.dealView = Utils.findRequiredViewAsType(source, R.id.row_deal_view, "field 'dealView'", ScondooDealView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local first so the field can be set to null before dealView is cleared.
    // A repeated call then finds null and throws IllegalStateException.
    AdapterScondooAbstract.ViewHolderSkeleton target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dealView = null;
  }
}
