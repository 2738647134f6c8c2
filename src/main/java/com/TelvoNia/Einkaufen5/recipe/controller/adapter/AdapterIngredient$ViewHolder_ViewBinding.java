/*
 * Looks up the ingredient row's checkbox, quantity, unit and name text views and content layout in
 * the inflated view and assigns them to the holder. unbind clears them again and may run only
 * once.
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

public class AdapterIngredient$ViewHolder_ViewBinding implements Unbinder {
  private AdapterIngredient.ViewHolder target;

  @UiThread
  public AdapterIngredient$ViewHolder_ViewBinding(AdapterIngredient.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is absent or its view has another type, so the row
    // layout must contain all five views.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.row_recipe_checkbox, "field 'checkBox'", CheckBox.class);
    target.tQty = Utils.findRequiredViewAsType(source, R.id.row_recipe_ingredient_qty, "field 'tQty'", TextView.class);
    target.tUnit = Utils.findRequiredViewAsType(source, R.id.row_recipe_ingredient_unit, "field 'tUnit'", TextView.class);
    target.tName = Utils.findRequiredViewAsType(source, R.id.row_recipe_ingredient_name, "field 'tName'", TextView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.row_recipe_layout_content, "field 'layoutContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterIngredient.ViewHolder target = this.target;
    // Capturing the target and nulling the field first makes a repeated unbind throw
    // IllegalStateException rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.tQty = null;
    target.tUnit = null;
    target.tName = null;
    target.layoutContent = null;
  }
}
