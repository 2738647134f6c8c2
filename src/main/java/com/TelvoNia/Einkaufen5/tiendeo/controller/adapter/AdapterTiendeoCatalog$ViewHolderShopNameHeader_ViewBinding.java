/*
 * Binds the single header text view of the shop-name row holder from an inflated row and releases
 * it on unbind.
 */
package com.TelvoNia.Einkaufen5.tiendeo.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AdapterTiendeoCatalog$ViewHolderShopNameHeader_ViewBinding implements Unbinder {
  private AdapterTiendeoCatalog.ViewHolderShopNameHeader target;

  @UiThread
  public AdapterTiendeoCatalog$ViewHolderShopNameHeader_ViewBinding(AdapterTiendeoCatalog.ViewHolderShopNameHeader target,
      View source) {
    this.target = target;

    target.tvShopNameHeader = Utils.findRequiredViewAsType(source, R.id.row_tiendeo_catalog_header_shop_name_tv, "field 'tvShopNameHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterTiendeoCatalog.ViewHolderShopNameHeader target = this.target;
    // Clearing target first makes unbind one-shot: a second call sees null and throws instead of
    // touching the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShopNameHeader = null;
  }
}
