/*
 * Binds the settings activity's toolbar and root view by resource id; Utils.findRequiredView
 * raises an error if either view is missing. unbind clears both fields.
 */
package com.TelvoNia.Einkaufen5.settings.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class PreferenceDynamic_ViewBinding implements Unbinder {
  private PreferenceDynamic target;

  @UiThread
  public PreferenceDynamic_ViewBinding(PreferenceDynamic target) {
    // The search starts at the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PreferenceDynamic_ViewBinding(PreferenceDynamic target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.activity_settings_toolbar, "field 'mToolbar'", Toolbar.class);
    target.rootView = Utils.findRequiredView(source, R.id.activity_settings_root, "field 'rootView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PreferenceDynamic target = this.target;
    // unbind can succeed only once; target is nulled, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.rootView = null;
  }
}
