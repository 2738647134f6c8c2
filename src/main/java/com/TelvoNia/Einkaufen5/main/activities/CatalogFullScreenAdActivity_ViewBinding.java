/*
 * Wires CatalogFullScreenAdActivity's toolbar, exit button and catalog image fields to views found
 * under a root view, and clears them on unbind. findRequiredViewAsType throws, naming the field,
 * if an id is missing or has the wrong type. unbind works only once: it nulls target first, so a
 * second call throws IllegalStateException.
 */
package com.TelvoNia.Einkaufen5.main.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class CatalogFullScreenAdActivity_ViewBinding implements Unbinder {
  private CatalogFullScreenAdActivity target;

  @UiThread
  public CatalogFullScreenAdActivity_ViewBinding(CatalogFullScreenAdActivity target) {
    // The window's decor view is the root of the whole window, so ids from the activity's content
    // layout are found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CatalogFullScreenAdActivity_ViewBinding(CatalogFullScreenAdActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_catalog_full_screen_ad_toolbar, "field 'toolbar'", Toolbar.class);
    target.bExit = Utils.findRequiredViewAsType(source, R.id.activity_catalog_full_screen_ad_button_exit, "field 'bExit'", Button.class);
    target.ivCatalog = Utils.findRequiredViewAsType(source, R.id.activity_catalog_full_screen_ad_iv_catalog_preview, "field 'ivCatalog'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatalogFullScreenAdActivity target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.bExit = null;
    target.ivCatalog = null;
  }
}
