/*
 * Looks up the direction row's checkbox, text view and content layout in the inflated view and
 * assigns them to the holder. unbind clears them again and may run only once.
 */
package com.TelvoNia.Einkaufen5.recipe.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AdapterDirection$ViewHolder_ViewBinding implements Unbinder {
  private AdapterDirection.ViewHolder target;

  @UiThread
  public AdapterDirection$ViewHolder_ViewBinding(AdapterDirection.ViewHolder target, View source) {
    this.target = target;

    // Each lookup fails when the id is absent or the view has another type, so the row layout must
    // contain all three views.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.row_standard_management_menu_checkbox, "field 'checkBox'", CheckBox.class);
    target.tDirection = Utils.findRequiredViewAsType(source, R.id.row_standard_management_menu_tv_name, "field 'tDirection'", TextView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.row_standard_management_content, "field 'layoutContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Capturing the target and nulling the field first makes a repeated unbind throw
    // IllegalStateException.
    AdapterDirection.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.tDirection = null;
    target.layoutContent = null;
  }
}
