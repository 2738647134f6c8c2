/*
 * Looks up the TextView with id row_tiendeo_catalog_header_shop_type_name_tv and assigns it to
 * ViewHolderShopTypeNameHeader's tvShopTypeNameHeader, the view bindShopTypeNameHeader writes
 * into; unbind sets the field back to null.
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
 * {@link com.TelvoNia.Einkaufen5.deals.tiendeo.controller.adapter.AdapterTiendeoCatalog.ViewHolderShopTypeNameHeader}
 * ViewBinding
 */
public class AdapterTiendeoCatalog$ViewHolderShopTypeNameHeader_ViewBinding implements Unbinder {
  private AdapterTiendeoCatalog.ViewHolderShopTypeNameHeader target;

  @UiThread
  public AdapterTiendeoCatalog$ViewHolderShopTypeNameHeader_ViewBinding(
      AdapterTiendeoCatalog.ViewHolderShopTypeNameHeader target, View source) {
    this.target = target;

    // A missing id or a view of another class makes this call throw, with the quoted field name in
    // the message.
    target.tvShopTypeNameHeader = Utils.findRequiredViewAsType(source, R.id.row_tiendeo_catalog_header_shop_type_name_tv, "field 'tvShopTypeNameHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterTiendeoCatalog.ViewHolderShopTypeNameHeader target = this.target;
    // unbind may be called only once; target is nulled here, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvShopTypeNameHeader = null;
  }
}
