/*
 * Binds the three view fields of AdapterDealOverview.ViewHolderTiendeo, the clickable root card
 * and two catalog image views, to the views with matching ids, and nulls all three on unbind.
 */
package com.TelvoNia.Einkaufen5.deals.overview.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AdapterDealOverview$ViewHolderTiendeo_ViewBinding implements Unbinder {
  private AdapterDealOverview.ViewHolderTiendeo target;

  @UiThread
  public AdapterDealOverview$ViewHolderTiendeo_ViewBinding(AdapterDealOverview.ViewHolderTiendeo target,
      View source) {
    this.target = target;

    // Each lookup is required, so the layout must contain all three ids with these view types, or
    // building the holder throws.
    target.root = Utils.findRequiredViewAsType(source, R.id.view_tiendeo_deal_overview_root, "field 'root'", CardView.class);
    target.ivCatalog1 = Utils.findRequiredViewAsType(source, R.id.view_tiendeo_deal_overview_iv_catalog_1, "field 'ivCatalog1'", ImageView.class);
    target.ivCatalog2 = Utils.findRequiredViewAsType(source, R.id.view_tiendeo_deal_overview_iv_catalog_2, "field 'ivCatalog2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterDealOverview.ViewHolderTiendeo target = this.target;
    // A second unbind throws here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.ivCatalog1 = null;
    target.ivCatalog2 = null;
  }
}
