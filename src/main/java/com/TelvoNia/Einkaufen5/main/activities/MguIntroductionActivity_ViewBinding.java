/*
 * Binds the toolbar and exit button of MguIntroductionActivity's layout to its fields and clears
 * both again on unbind. Each lookup fails if the id is missing or the view has another type. The
 * one-argument constructor uses the window's decor view as the root to search.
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

public class MguIntroductionActivity_ViewBinding implements Unbinder {
  private MguIntroductionActivity target;

  @UiThread
  public MguIntroductionActivity_ViewBinding(MguIntroductionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MguIntroductionActivity_ViewBinding(MguIntroductionActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_mgu_introduction_toolbar, "field 'toolbar'", Toolbar.class);
    target.bExit = Utils.findRequiredViewAsType(source, R.id.activity_mgu_introduction_button_exit, "field 'bExit'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MguIntroductionActivity target = this.target;
    // unbind may run only once. target is nulled before the fields are cleared, so a second call
    // throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.bExit = null;
  }
}
