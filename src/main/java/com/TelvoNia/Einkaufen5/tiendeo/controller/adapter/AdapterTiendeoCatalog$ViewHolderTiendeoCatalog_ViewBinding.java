/*
 * Looks up the card root, the two page image views and the validity text of a catalog row by id
 * and stores them in the holder's fields, so the adapter can bind images and text without
 * searching the view tree on each bind. unbind nulls the same four fields so the row's views can
 * be released, and it works only once.
 */
package com.TelvoNia.Einkaufen5.tiendeo.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AdapterTiendeoCatalog$ViewHolderTiendeoCatalog_ViewBinding implements Unbinder {
  private AdapterTiendeoCatalog.ViewHolderTiendeoCatalog target;

  @UiThread
  public AdapterTiendeoCatalog$ViewHolderTiendeoCatalog_ViewBinding(AdapterTiendeoCatalog.ViewHolderTiendeoCatalog target,
      View source) {
    this.target = target;

    // The quoted field name is used only in the exception message thrown when an id is absent or
    // the view is not of the given class.
    target.root = Utils.findRequiredViewAsType(source, R.id.row_tiendeo_catalog_root, "field 'root'", CardView.class);
    target.ivPage1 = Utils.findRequiredViewAsType(source, R.id.row_tiendeo_catalog_iv_page_1, "field 'ivPage1'", ImageView.class);
    target.ivPage2 = Utils.findRequiredViewAsType(source, R.id.row_tiendeo_catalog_iv_page_2, "field 'ivPage2'", ImageView.class);
    target.tvValidUntil = Utils.findRequiredViewAsType(source, R.id.row_tiendeo_catalog_tv_valid_until, "field 'tvValidUntil'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterTiendeoCatalog.ViewHolderTiendeoCatalog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.ivPage1 = null;
    target.ivPage2 = null;
    target.tvValidUntil = null;
  }
}
