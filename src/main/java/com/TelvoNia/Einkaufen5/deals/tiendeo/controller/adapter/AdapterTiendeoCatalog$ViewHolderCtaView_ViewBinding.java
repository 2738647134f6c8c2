/*
 * Connects ViewHolderCtaView's tvCta field to the TextView with id row_tiendeo_catalog_cta_tv in
 * the row view, and unbind disconnects it again.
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
 * {@link com.TelvoNia.Einkaufen5.deals.tiendeo.controller.adapter.AdapterTiendeoCatalog.ViewHolderCtaView}
 * ViewBinding
 */
public class AdapterTiendeoCatalog$ViewHolderCtaView_ViewBinding implements Unbinder {
  private AdapterTiendeoCatalog.ViewHolderCtaView target;

  @UiThread
  public AdapterTiendeoCatalog$ViewHolderCtaView_ViewBinding(AdapterTiendeoCatalog.ViewHolderCtaView target, View source) {
    this.target = target;

    // findRequiredViewAsType raises an error naming "field 'tvCta'" when the id is missing or the
    // view is not a TextView.
    target.tvCta = Utils.findRequiredViewAsType(source, R.id.row_tiendeo_catalog_cta_tv, "field 'tvCta'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterTiendeoCatalog.ViewHolderCtaView target = this.target;
    // target is nulled before the field is cleared, so a second unbind call finds it null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCta = null;
  }
}
