/*
 * Assigns WearInfo's toolbar field from the layout and sets it back to null in unbind. The lookup
 * throws if the id is missing or the view is not a Toolbar.
 */
package com.TelvoNia.Einkaufen5.main.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class WearInfo_ViewBinding implements Unbinder {
  private WearInfo target;

  @UiThread
  public WearInfo_ViewBinding(WearInfo target) {
    // Searches the activity's decor view, so this constructor must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WearInfo_ViewBinding(WearInfo target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.wear_info_toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WearInfo target = this.target;
    // unbind works once; a second call throws because the stored target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
  }
}
