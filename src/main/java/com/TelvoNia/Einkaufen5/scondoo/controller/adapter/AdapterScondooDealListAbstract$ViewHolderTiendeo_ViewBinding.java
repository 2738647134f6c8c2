/*
 * Binds the card root and the two catalog image views of ViewHolderTiendeo from
 * view_tiendeo_deal_overview, then releases all three on unbind. The constructor runs from
 * ButterKnife.bind inside the holder's constructor. target keeps the holder until unbind clears
 * it, and a second unbind throws.
 */
package com.TelvoNia.Einkaufen5.scondoo.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AdapterScondooDealListAbstract$ViewHolderTiendeo_ViewBinding implements Unbinder {
  private AdapterScondooDealListAbstract.ViewHolderTiendeo target;

  @UiThread
  public AdapterScondooDealListAbstract$ViewHolderTiendeo_ViewBinding(
      AdapterScondooDealListAbstract.ViewHolderTiendeo target, View source) {
    this.target = target;

    // Lookups run in field order, so the first missing or mistyped id stops binding with an
    // exception and leaves the later fields unset.
    target.root = Utils.findRequiredViewAsType(source, R.id.view_tiendeo_deal_overview_root, "field 'root'", CardView.class);
    target.ivCatalog1 = Utils.findRequiredViewAsType(source, R.id.view_tiendeo_deal_overview_iv_catalog_1, "field 'ivCatalog1'", ImageView.class);
    target.ivCatalog2 = Utils.findRequiredViewAsType(source, R.id.view_tiendeo_deal_overview_iv_catalog_2, "field 'ivCatalog2'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterScondooDealListAbstract.ViewHolderTiendeo target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.ivCatalog1 = null;
    target.ivCatalog2 = null;
  }
}
