/*
 * Connects an EditIngredientSuper activity's view fields to the views under a root view, and
 * clears those fields again later. The one-argument constructor searches from the window's decor
 * view. The two-argument constructor fetches each view by its resource id with
 * Utils.findRequiredViewAsType, which also checks that the view is of the stated class. unbind
 * nulls every field and can run only once.
 */
package com.TelvoNia.Einkaufen5.recipe.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class EditIngredientSuper_ViewBinding implements Unbinder {
  /**
   * Holds the activity being bound. unbind sets it to null, and that null is how a second unbind
   * is detected.
   */
  private EditIngredientSuper target;

  @UiThread
  public EditIngredientSuper_ViewBinding(EditIngredientSuper target) {
    // Searches the whole window content, so setContentView must already have been called on the
    // target before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditIngredientSuper_ViewBinding(EditIngredientSuper target, View source) {
    this.target = target;

    // The quoted field description only labels the error raised when a required view is missing or
    // has the wrong type.
    target.edtName = Utils.findRequiredViewAsType(source, R.id.add_ingredient_edt_name, "field 'edtName'", AutoCompleteTextView.class);
    target.edtQty = Utils.findRequiredViewAsType(source, R.id.add_ingredient_edt_quantity, "field 'edtQty'", EditText.class);
    target.bAddUnit = Utils.findRequiredViewAsType(source, R.id.add_ingredient_imgBtn_unit, "field 'bAddUnit'", ImageView.class);
    target.sUnit = Utils.findRequiredViewAsType(source, R.id.add_ingredient_spinner_unit, "field 'sUnit'", Spinner.class);
    target.ivQty = Utils.findRequiredViewAsType(source, R.id.add_ingredient_icon_quantity, "field 'ivQty'", ImageView.class);
    target.mFloatLabelLayoutQty = Utils.findRequiredViewAsType(source, R.id.add_ingredient_fl_quantity, "field 'mFloatLabelLayoutQty'", TextInputLayout.class);
    target.bSubtractQty = Utils.findRequiredViewAsType(source, R.id.add_ingredient_view_subtract, "field 'bSubtractQty'", ImageView.class);
    target.bAddQty = Utils.findRequiredViewAsType(source, R.id.add_ingredient_view_add, "field 'bAddQty'", ImageView.class);
    target.viewCancel = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_cancel, "field 'viewCancel'", ImageView.class);
    target.viewCreate = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_create, "field 'viewCreate'", Button.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.add_ingredient_btn_next, "field 'btnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared, so the views can still be released after this
    // binding has let go of the target.
    EditIngredientSuper target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference lets the views be freed even while the activity object itself
    // stays reachable.
    target.edtName = null;
    target.edtQty = null;
    target.bAddUnit = null;
    target.sUnit = null;
    target.ivQty = null;
    target.mFloatLabelLayoutQty = null;
    target.bSubtractQty = null;
    target.bAddQty = null;
    target.viewCancel = null;
    target.viewCreate = null;
    target.mToolbarTitle = null;
    target.btnNext = null;
  }
}
