/*
 * Connects MainActivity's bottomBar field to the view with id activity_main_bottom_bar and later
 * clears it. The one-argument constructor searches the activity's decor view by handing it to the
 * two-argument constructor, and unbind may be called only once.
 */
package com.TelvoNia.Einkaufen5.main.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // Throws when no view with this id of that type exists in source.
    target.bottomBar = Utils.findRequiredViewAsType(source, R.id.activity_main_bottom_bar, "field 'bottomBar'", AHBottomNavigation.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bottomBar = null;
  }
}
