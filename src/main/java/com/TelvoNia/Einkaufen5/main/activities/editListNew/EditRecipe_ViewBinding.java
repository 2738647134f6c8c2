/*
 * Extends the shared binding so it also binds EditRecipe's scroll view, numeric fields and their
 * icons. The constructor lets the parent bind the common views first and then binds its own.
 * Unbind clears its own fields before handing over to the parent's unbind, so both sets end up
 * null.
 */
package com.TelvoNia.Einkaufen5.main.activities.editListNew;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class EditRecipe_ViewBinding extends EditListActivity_ViewBinding {
  /**
   * Kept apart from the parent's private target so this class can reach the fields that only
   * EditRecipe has.
   */
  private EditRecipe target;

  @UiThread
  public EditRecipe_ViewBinding(EditRecipe target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditRecipe_ViewBinding(EditRecipe target, View source) {
    super(target, source);

    this.target = target;

    target.editTextServings = Utils.findRequiredViewAsType(source, R.id.add_recipe_et_portions, "field 'editTextServings'", EditText.class);
    target.editTextPrepTime = Utils.findRequiredViewAsType(source, R.id.add_recipe_et_prep_time, "field 'editTextPrepTime'", EditText.class);
    target.editTextCookTime = Utils.findRequiredViewAsType(source, R.id.add_recipe_et_cook_time, "field 'editTextCookTime'", EditText.class);
    target.ivPortions = Utils.findRequiredViewAsType(source, R.id.add_recipe_icon_portions, "field 'ivPortions'", ImageView.class);
    target.ivPrepTime = Utils.findRequiredViewAsType(source, R.id.add_recipe_icon_prep_time, "field 'ivPrepTime'", ImageView.class);
    target.ivCookTime = Utils.findRequiredViewAsType(source, R.id.add_recipe_icon_cook_time, "field 'ivCookTime'", ImageView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.add_recipe_scroll_view, "field 'mScrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    EditRecipe target = this.target;
    // Checked here first, so a second unbind throws before any field is touched or the parent is
    // called.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextServings = null;
    target.editTextPrepTime = null;
    target.editTextCookTime = null;
    target.ivPortions = null;
    target.ivPrepTime = null;
    target.ivCookTime = null;
    target.mScrollView = null;

    // Clears the shared views and the parent's own target reference.
    super.unbind();
  }
}
