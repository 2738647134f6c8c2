/*
 * Binds CatalogNewsActivity's toolbar and exit button to views under a root view, and on unbind
 * nulls them so the activity no longer holds those views. A missing id or a view of the wrong type
 * makes findRequiredViewAsType throw, naming the field.
 */
package com.TelvoNia.Einkaufen5.main.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class CatalogNewsActivity_ViewBinding implements Unbinder {
  private CatalogNewsActivity target;

  @UiThread
  public CatalogNewsActivity_ViewBinding(CatalogNewsActivity target) {
    // Uses the whole window's decor view as the root when no source view is given.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CatalogNewsActivity_ViewBinding(CatalogNewsActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_catalog_news_toolbar, "field 'toolbar'", Toolbar.class);
    target.bExit = Utils.findRequiredViewAsType(source, R.id.activity_catalog_news_button_exit, "field 'bExit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CatalogNewsActivity target = this.target;
    // target is nulled on the first unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.bExit = null;
  }
}
