/*
 * Connects the root CardView field of AdapterDealOverview.ViewHolderScondooView to its view in the
 * layout and clears it on unbind.
 */
package com.TelvoNia.Einkaufen5.deals.overview.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AdapterDealOverview$ViewHolderScondooView_ViewBinding implements Unbinder {
  private AdapterDealOverview.ViewHolderScondooView target;

  @UiThread
  public AdapterDealOverview$ViewHolderScondooView_ViewBinding(
    AdapterDealOverview.ViewHolderScondooView target, View source) {
    this.target = target;

    // This lookup is required, so a layout without this id makes the holder's construction throw.
    target.root = Utils.findRequiredViewAsType(source, R.id.view_scondoo_ad_root_layout, "field 'root'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterDealOverview.ViewHolderScondooView target = this.target;
    // Nulling this.target before clearing root marks the binding as used, so any later unbind
    // throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
  }
}
