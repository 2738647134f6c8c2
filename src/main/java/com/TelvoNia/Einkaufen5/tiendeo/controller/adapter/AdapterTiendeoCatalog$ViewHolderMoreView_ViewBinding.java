/*
 * Wires the two view fields of the adapter's "more catalogs" row holder to views found by id in an
 * inflated row, and clears them again on unbind. The constructor runs on the UI thread before the
 * holder is used, and unbind may run only once.
 */
package com.TelvoNia.Einkaufen5.tiendeo.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AdapterTiendeoCatalog$ViewHolderMoreView_ViewBinding implements Unbinder {
  private AdapterTiendeoCatalog.ViewHolderMoreView target;

  @UiThread
  public AdapterTiendeoCatalog$ViewHolderMoreView_ViewBinding(AdapterTiendeoCatalog.ViewHolderMoreView target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field when the id is missing or the view
    // has another type.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.row_tiendeo_catalog_more_root, "field 'cardView'", CardView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.row_tiendeo_catalog_more_tv, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterTiendeoCatalog.ViewHolderMoreView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.tv = null;
  }
}
