/*
 * Connects RecipeAdapter.ViewHolder to its row layout. The constructor resolves each of the seven
 * views by id into the holder's package-visible fields, and unbind sets them back to null. It runs
 * from ButterKnife.bind in the holder's constructor, before the animator and popup that use these
 * views are built.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class RecipeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private RecipeAdapter.ViewHolder target;

  @UiThread
  public RecipeAdapter$ViewHolder_ViewBinding(RecipeAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, if the id is absent or the view is of
    // another type. So the row layout must contain all seven ids with matching widget classes.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.row_overview_recipe_title, "field 'tvName'", TextView.class);
    target.uncheckedView = Utils.findRequiredViewAsType(source, R.id.row_overview_recipe_unchecked_view, "field 'uncheckedView'", ImageView.class);
    target.checkedView = Utils.findRequiredViewAsType(source, R.id.row_overview_recipe_checked_view, "field 'checkedView'", ImageView.class);
    target.checkedViewIcon = Utils.findRequiredViewAsType(source, R.id.row_overview_recipe_checked_view_icon, "field 'checkedViewIcon'", ImageView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.row_overview_recipe_background, "field 'background'", RelativeLayout.class);
    target.moreView = Utils.findRequiredViewAsType(source, R.id.row_overview_recipe_more, "field 'moreView'", ImageView.class);
    target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.row_overview_recipe_flipper, "field 'mViewFlipper'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecipeAdapter.ViewHolder target = this.target;
    // target is cleared before the fields, so a repeated unbind throws IllegalStateException
    // instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.uncheckedView = null;
    target.checkedView = null;
    target.checkedViewIcon = null;
    target.background = null;
    target.moreView = null;
    target.mViewFlipper = null;
  }
}
