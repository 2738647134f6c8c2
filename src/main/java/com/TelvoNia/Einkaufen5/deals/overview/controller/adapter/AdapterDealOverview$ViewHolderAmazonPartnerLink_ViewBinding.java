/*
 * Fills and clears the view fields of AdapterDealOverview.ViewHolderAmazonPartnerLink. The
 * constructor looks up the card and the text view by id in the inflated item view, and unbind sets
 * both back to null.
 */
package com.TelvoNia.Einkaufen5.deals.overview.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AdapterDealOverview$ViewHolderAmazonPartnerLink_ViewBinding implements Unbinder {
  private AdapterDealOverview.ViewHolderAmazonPartnerLink target;

  @UiThread
  public AdapterDealOverview$ViewHolderAmazonPartnerLink_ViewBinding(
    AdapterDealOverview.ViewHolderAmazonPartnerLink target, View source) {
    this.target = target;

    target.cardView = Utils.findRequiredViewAsType(source, R.id.view_amazon_partner_link_root_layout, "field 'cardView'", CardView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.view_amazon_partner_link_tv, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterDealOverview.ViewHolderAmazonPartnerLink target = this.target;
    // Copying target to a local first lets the fields be cleared after this.target is nulled. A
    // second unbind finds null here and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.tv = null;
  }
}
