/*
 * Binds the EditThemeSuper view fields to views found under a root view, and can clear them again.
 * The one-argument constructor searches the activity window's decor view, so it only finds views
 * once the content view is set and the category stub is inflated. unbind drops every reference and
 * may run only once per binding.
 */
package com.TelvoNia.Einkaufen5.settings.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class EditThemeSuper_ViewBinding implements Unbinder {
  private EditThemeSuper target;

  @UiThread
  public EditThemeSuper_ViewBinding(EditThemeSuper target) {
    // Uses the decor view as the search root, which covers the whole content view of the activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditThemeSuper_ViewBinding(EditThemeSuper target, View source) {
    this.target = target;

    // Looked up with plain findViewById, so a missing divider leaves the field null, matching its
    // @Nullable annotation.
    target.viewDivider = source.findViewById(R.id.row_shopping_list_category_view_divider);
    // From here on each lookup throws IllegalStateException if the view is missing or has the
    // wrong type; the quoted field name only appears in that error message.
    target.imgViewIndicator = Utils.findRequiredViewAsType(source, R.id.row_shopping_list_category_iv_indicator, "field 'imgViewIndicator'", ImageView.class);
    target.tvCategory = Utils.findRequiredViewAsType(source, R.id.row_shopping_list_tv_category, "field 'tvCategory'", TextView.class);
    target.tvItem = Utils.findRequiredViewAsType(source, R.id.row_shopping_list_tv_name, "field 'tvItem'", TextView.class);
    target.tvUnit = Utils.findRequiredViewAsType(source, R.id.row_shopping_list_tv_unit, "field 'tvUnit'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.row_shopping_list_tv_price, "field 'tvPrice'", TextView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.row_shopping_list_tv_qty, "field 'tvQuantity'", TextView.class);
    target.tvBoughtItem = Utils.findRequiredViewAsType(source, R.id.edit_theme_tvBoughtItem, "field 'tvBoughtItem'", TextView.class);
    target.relLayoutBackground = Utils.findRequiredViewAsType(source, R.id.fragment_shopping_list_layout_content, "field 'relLayoutBackground'", RelativeLayout.class);
    target.mToolbarBottom = Utils.findRequiredViewAsType(source, R.id.activity_edit_theme_toolbar_bottom, "field 'mToolbarBottom'", Toolbar.class);
    target.mToolbarTop = Utils.findRequiredViewAsType(source, R.id.activity_edit_theme_toolbar_top, "field 'mToolbarTop'", Toolbar.class);
    target.tvTabRecipe = Utils.findRequiredViewAsType(source, R.id.toolbar_tab_imitation_tab_recipe, "field 'tvTabRecipe'", TextView.class);
    target.tvTabShoppingList = Utils.findRequiredViewAsType(source, R.id.toolbar_tab_imitation_tab_shopping_list, "field 'tvTabShoppingList'", TextView.class);
    target.tvTabTodo = Utils.findRequiredViewAsType(source, R.id.toolbar_tab_imitation_tab_todo, "field 'tvTabTodo'", TextView.class);
    target.tvTabRecipeImageView = Utils.findRequiredViewAsType(source, R.id.toolbar_tab_imitation_tab_recipe_iv, "field 'tvTabRecipeImageView'", ImageView.class);
    target.tvTabShoppingListImageView = Utils.findRequiredViewAsType(source, R.id.toolbar_tab_imitation_tab_shopping_list_iv, "field 'tvTabShoppingListImageView'", ImageView.class);
    target.tvTabTodoImageView = Utils.findRequiredViewAsType(source, R.id.toolbar_tab_imitation_tab_todo_iv, "field 'tvTabTodoImageView'", ImageView.class);
    target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.edit_theme_snackbar_container, "field 'snackbarContainer'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditThemeSuper target = this.target;
    // A second call finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a later unbind call fails quickly instead of nulling
    // fields again.
    this.target = null;

    // Dropping these references lets the views be released together with the layout once the
    // activity no longer holds them.
    target.viewDivider = null;
    target.imgViewIndicator = null;
    target.tvCategory = null;
    target.tvItem = null;
    target.tvUnit = null;
    target.tvPrice = null;
    target.tvQuantity = null;
    target.tvBoughtItem = null;
    target.relLayoutBackground = null;
    target.mToolbarBottom = null;
    target.mToolbarTop = null;
    target.tvTabRecipe = null;
    target.tvTabShoppingList = null;
    target.tvTabTodo = null;
    target.tvTabRecipeImageView = null;
    target.tvTabShoppingListImageView = null;
    target.tvTabTodoImageView = null;
    target.snackbarContainer = null;
  }
}
