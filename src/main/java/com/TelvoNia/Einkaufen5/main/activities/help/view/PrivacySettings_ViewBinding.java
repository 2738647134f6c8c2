/*
 * Assigns PrivacySettings.rootView the view with id activity_privacy_settings_root_layout and
 * clears it again on unbind. The one-argument constructor searches the window's decor view, and
 * findRequiredView fails when the id is absent. unbind works only once; a second call finds target
 * null and throws IllegalStateException.
 */
package com.TelvoNia.Einkaufen5.main.activities.help.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class PrivacySettings_ViewBinding implements Unbinder {
  private PrivacySettings target;

  @UiThread
  public PrivacySettings_ViewBinding(PrivacySettings target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PrivacySettings_ViewBinding(PrivacySettings target, View source) {
    this.target = target;

    target.rootView = Utils.findRequiredView(source, R.id.activity_privacy_settings_root_layout, "field 'rootView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    PrivacySettings target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
  }
}
