/*
 * Looks up the TextView with id row_tiendeo_catalog_header_shop_name_tv in the row view and stores
 * it in ViewHolderShopNameHeader's tvShopNameHeader, which bindShopNameHeader later writes the
 * shop name into; unbind clears the field.
 */
package com.TelvoNia.Einkaufen5.deals.tiendeo.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

/**
 * {@link com.TelvoNia.Einkaufen5.deals.tiendeo.controller.adapter.AdapterTiendeoCatalog.ViewHolderShopNameHeader}
 * ViewBinding
 */
public class AdapterTiendeoCatalog$ViewHolderShopNameHeader_ViewBinding implements Unbinder {
  private AdapterTiendeoCatalog.ViewHolderShopNameHeader target;

  @UiThread
  public AdapterTiendeoCatalog$ViewHolderShopNameHeader_ViewBinding(
      AdapterTiendeoCatalog.ViewHolderShopNameHeader target, View source) {
    this.target = target;

    // Throws with the quoted field name if the id is missing or is not a TextView.
    target.tvShopNameHeader = Utils.findRequiredViewAsType(source, R.id.row_tiendeo_catalog_header_shop_name_tv, "field 'tvShopNameHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterTiendeoCatalog.ViewHolderShopNameHeader target = this.target;
    // Nulling target before clearing makes any later unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShopNameHeader = null;
  }
}
