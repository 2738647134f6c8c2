/*
 * Connects the row views of an AdapterSelectIngredientsToMove.ViewHolder to its fields and later
 * clears them again. The constructor looks up each view by id in the row and stores it in the
 * target. unbind drops the target and sets every view field back to null, and it may be called
 * only once.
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

public class AdapterSelectIngredientsToMove$ViewHolder_ViewBinding implements Unbinder {
  private AdapterSelectIngredientsToMove.ViewHolder target;

  @UiThread
  public AdapterSelectIngredientsToMove$ViewHolder_ViewBinding(
      AdapterSelectIngredientsToMove.ViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row or the view has a different type; the
    // quoted field name appears in that error message.
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.row_recipe_checkbox, "field 'checkBox'", CheckBox.class);
    target.tQty = Utils.findRequiredViewAsType(source, R.id.row_recipe_ingredient_qty, "field 'tQty'", TextView.class);
    target.tUnit = Utils.findRequiredViewAsType(source, R.id.row_recipe_ingredient_unit, "field 'tUnit'", TextView.class);
    target.tName = Utils.findRequiredViewAsType(source, R.id.row_recipe_ingredient_name, "field 'tName'", TextView.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.row_recipe_layout_content, "field 'layoutContent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterSelectIngredientsToMove.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, because the first call cleared it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.checkBox = null;
    target.tQty = null;
    target.tUnit = null;
    target.tName = null;
    target.layoutContent = null;
  }
}
