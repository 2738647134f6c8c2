/*
 * Looks up the nested RecyclerView of AdapterDealOverview.ViewHolderRecyclerViewAmazonAd by id
 * when the holder is created, and drops that reference on unbind.
 */
package com.TelvoNia.Einkaufen5.deals.overview.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AdapterDealOverview$ViewHolderRecyclerViewAmazonAd_ViewBinding implements Unbinder {
  private AdapterDealOverview.ViewHolderRecyclerViewAmazonAd target;

  @UiThread
  public AdapterDealOverview$ViewHolderRecyclerViewAmazonAd_ViewBinding(
    AdapterDealOverview.ViewHolderRecyclerViewAmazonAd target, View source) {
    this.target = target;

    // The field is only located here. Its adapter and layout manager are attached later, in
    // AdapterDealOverview.onBindViewHolder.
    target.rvAmazonAd = Utils.findRequiredViewAsType(source, R.id.fragment_deal_overview_rv_amazon_ad, "field 'rvAmazonAd'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterDealOverview.ViewHolderRecyclerViewAmazonAd target = this.target;
    // unbind works only once, because this check turns a repeated call into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvAmazonAd = null;
  }
}
