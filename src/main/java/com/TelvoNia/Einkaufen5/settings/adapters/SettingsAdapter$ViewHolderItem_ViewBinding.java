/*
 * Connects a SettingsAdapter action-row holder's icon and text fields to the ImageView and
 * TextView with the matching ids in the row. Both lookups require the view to exist with the
 * stated type. unbind nulls the holder's fields and its own target, so a second call throws
 * IllegalStateException.
 */
package com.TelvoNia.Einkaufen5.settings.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class SettingsAdapter$ViewHolderItem_ViewBinding implements Unbinder {
  private SettingsAdapter.ViewHolderItem target;

  @UiThread
  public SettingsAdapter$ViewHolderItem_ViewBinding(SettingsAdapter.ViewHolderItem target, View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.row_settings_item_icon, "field 'icon'", ImageView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.row_settings_item_text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingsAdapter.ViewHolderItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.text = null;
  }
}
