/*
 * Binds the toolbar and the RecyclerView of `TiendeoCatalogActivity` to their layout ids, and
 * clears them again on unbind. The one-argument constructor searches the window's decor view; the
 * two-argument one searches any given root.
 */
package com.TelvoNia.Einkaufen5.tiendeo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class TiendeoCatalogActivity_ViewBinding implements Unbinder {
  private TiendeoCatalogActivity target;

  @UiThread
  public TiendeoCatalogActivity_ViewBinding(TiendeoCatalogActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TiendeoCatalogActivity_ViewBinding(TiendeoCatalogActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_tiendo_catalog_toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_tiendo_catalog_rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TiendeoCatalogActivity target = this.target;
    // `target` is nulled on the first call, so a second unbind fails fast instead of clearing the
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the bound fields, so the activity keeps no references to its views after unbind.
    target.toolbar = null;
    target.recyclerView = null;
  }
}
