/*
 * Fills the four views ViewHolderTiendeoCatalog exposes: the card root, the two page ImageViews
 * and the validity TextView, each found by id in the row view and checked against its expected
 * class. bindCatalogItem reads these fields, and unbind resets all four to null.
 */
package com.TelvoNia.Einkaufen5.deals.tiendeo.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

/**
 * {@link com.TelvoNia.Einkaufen5.deals.tiendeo.controller.adapter.AdapterTiendeoCatalog.ViewHolderTiendeoCatalog}
 * ViewBinding
 */
public class AdapterTiendeoCatalog$ViewHolderTiendeoCatalog_ViewBinding implements Unbinder {
  private AdapterTiendeoCatalog.ViewHolderTiendeoCatalog target;

  @UiThread
  public AdapterTiendeoCatalog$ViewHolderTiendeoCatalog_ViewBinding(
      AdapterTiendeoCatalog.ViewHolderTiendeoCatalog target, View source) {
    this.target = target;

    // Any lookup whose id is absent or whose view has the wrong class throws, naming the field in
    // the message, so the holder is never built half-filled.
    target.root = Utils.findRequiredViewAsType(source, R.id.row_tiendeo_catalog_root, "field 'root'", CardView.class);
    target.ivPage1 = Utils.findRequiredViewAsType(source, R.id.row_tiendeo_catalog_iv_page_1, "field 'ivPage1'", ImageView.class);
    target.ivPage2 = Utils.findRequiredViewAsType(source, R.id.row_tiendeo_catalog_iv_page_2, "field 'ivPage2'", ImageView.class);
    target.tvValidUntil = Utils.findRequiredViewAsType(source, R.id.row_tiendeo_catalog_tv_valid_until, "field 'tvValidUntil'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterTiendeoCatalog.ViewHolderTiendeoCatalog target = this.target;
    // target is cleared before the fields, so a repeated unbind throws rather than touching a
    // cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.ivPage1 = null;
    target.ivPage2 = null;
    target.tvValidUntil = null;
  }
}
