/*
 * Connects a SettingsAdapter header holder's text field to the header row's TextView, found by id,
 * and clears it on unbind. The lookup requires a view with that id and of type TextView in the
 * row. A second unbind throws, since target is already null.
 */
package com.TelvoNia.Einkaufen5.settings.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class SettingsAdapter$ViewHolderHeader_ViewBinding implements Unbinder {
  private SettingsAdapter.ViewHolderHeader target;

  @UiThread
  public SettingsAdapter$ViewHolderHeader_ViewBinding(SettingsAdapter.ViewHolderHeader target, View source) {
    this.target = target;

    target.text = Utils.findRequiredViewAsType(source, R.id.row_settings_header_text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsAdapter.ViewHolderHeader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.text = null;
  }
}
