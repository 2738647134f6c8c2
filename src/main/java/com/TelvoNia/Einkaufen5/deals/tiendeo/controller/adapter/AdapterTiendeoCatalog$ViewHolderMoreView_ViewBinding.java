/*
 * Supplies the views ViewHolderMoreView needs: the constructor finds the row's CardView and
 * TextView by id and assigns them to cardView and tv. unbind sets both back to null so the holder
 * stops referencing them.
 */
package com.TelvoNia.Einkaufen5.deals.tiendeo.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

/**
 * {@link com.TelvoNia.Einkaufen5.deals.tiendeo.controller.adapter.AdapterTiendeoCatalog.ViewHolderMoreView}
 * ViewBinding
 */
public class AdapterTiendeoCatalog$ViewHolderMoreView_ViewBinding implements Unbinder {
  private AdapterTiendeoCatalog.ViewHolderMoreView target;

  @UiThread
  public AdapterTiendeoCatalog$ViewHolderMoreView_ViewBinding(AdapterTiendeoCatalog.ViewHolderMoreView target,
      View source) {
    this.target = target;

    // Each lookup fails when its id is absent or the view has another class, and the quoted field
    // name goes into that error message.
    target.cardView = Utils.findRequiredViewAsType(source, R.id.row_tiendeo_catalog_more_root, "field 'cardView'", CardView.class);
    target.tv = Utils.findRequiredViewAsType(source, R.id.row_tiendeo_catalog_more_tv, "field 'tv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterTiendeoCatalog.ViewHolderMoreView target = this.target;
    // Works once only; target is cleared first, so a repeated call throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardView = null;
    target.tv = null;
  }
}
