/*
 * Extends the base binding to attach AddRecipe's recipe fields, icons, scroll view and ad banner.
 * The parent constructor binds the inherited views first from the same source view, and then this
 * class binds its own. unbind reverses that order, clearing the subclass fields before calling the
 * parent's unbind.
 */
package com.TelvoNia.Einkaufen5.main.activities.addListNew.view;

import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AddRecipe_ViewBinding extends AddListActivity_ViewBinding {
  /**
   * Kept apart from the parent's private target, which this class cannot see; each level uses its
   * own copy as its guard against a double unbind.
   */
  private AddRecipe target;

  @UiThread
  public AddRecipe_ViewBinding(AddRecipe target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddRecipe_ViewBinding(AddRecipe target, View source) {
    super(target, source);

    this.target = target;

    // A missing id or wrong view type makes construction throw with the field name in the message,
    // so activity_add_recipe must contain all of these views.
    target.editTextServings = Utils.findRequiredViewAsType(source, R.id.add_recipe_et_portions, "field 'editTextServings'", EditText.class);
    target.editTextPrepTime = Utils.findRequiredViewAsType(source, R.id.add_recipe_et_prep_time, "field 'editTextPrepTime'", EditText.class);
    target.editTextCookTime = Utils.findRequiredViewAsType(source, R.id.add_recipe_et_cook_time, "field 'editTextCookTime'", EditText.class);
    target.ivPortions = Utils.findRequiredViewAsType(source, R.id.add_recipe_icon_portions, "field 'ivPortions'", ImageView.class);
    target.ivPrepTime = Utils.findRequiredViewAsType(source, R.id.add_recipe_icon_prep_time, "field 'ivPrepTime'", ImageView.class);
    target.ivCookTime = Utils.findRequiredViewAsType(source, R.id.add_recipe_icon_cook_time, "field 'ivCookTime'", ImageView.class);
    target.mFloatLabelLayoutPrepTime = Utils.findRequiredViewAsType(source, R.id.add_recipe_fl_prep_time, "field 'mFloatLabelLayoutPrepTime'", TextInputLayout.class);
    target.mFloatLabelLayoutCookTime = Utils.findRequiredViewAsType(source, R.id.add_recipe_fl_cook_time, "field 'mFloatLabelLayoutCookTime'", TextInputLayout.class);
    target.mFloatLabelLayoutPortions = Utils.findRequiredViewAsType(source, R.id.add_recipe_fl_portions, "field 'mFloatLabelLayoutPortions'", TextInputLayout.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.add_recipe_scroll_view, "field 'mScrollView'", ScrollView.class);
    target.adBannerLayout = Utils.findRequiredViewAsType(source, R.id.ad_banner_layout, "field 'adBannerLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    AddRecipe target = this.target;
    // A second call fails here, before super.unbind is reached, so the parent's fields are not
    // touched again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTextServings = null;
    target.editTextPrepTime = null;
    target.editTextCookTime = null;
    target.ivPortions = null;
    target.ivPrepTime = null;
    target.ivCookTime = null;
    target.mFloatLabelLayoutPrepTime = null;
    target.mFloatLabelLayoutCookTime = null;
    target.mFloatLabelLayoutPortions = null;
    target.mScrollView = null;
    target.adBannerLayout = null;

    // Called last, so the inherited fields are cleared and the parent's own guard is reset as
    // well.
    super.unbind();
  }
}
