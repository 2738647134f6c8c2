/*
 * Connects RecipeActivity's six annotated view fields to the views with matching ids under a root
 * view, and clears them again later. The one-argument constructor searches the window's decor
 * view, so it only works after the content view is set. Each lookup fails if its id is missing or
 * has the wrong type, and the error names the field. unbind sets every field to null and can run
 * only once.
 */
package com.TelvoNia.Einkaufen5.recipe.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.views.LockableViewPager;

public class RecipeActivity_ViewBinding implements Unbinder {
  private RecipeActivity target;

  @UiThread
  public RecipeActivity_ViewBinding(RecipeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RecipeActivity_ViewBinding(RecipeActivity target, View source) {
    this.target = target;

    target.adBannerLayout = Utils.findRequiredViewAsType(source, R.id.ad_banner_layout, "field 'adBannerLayout'", LinearLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.fragment_recipe_viewpager, "field 'viewPager'", LockableViewPager.class);
    target.slidingTabLayout = Utils.findRequiredViewAsType(source, R.id.fragment_recipe_sliding_tabs, "field 'slidingTabLayout'", TabLayout.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.recipe_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.recipe_fab, "field 'mFab'", FloatingActionButton.class);
    target.coordinatorLayoutBackground = Utils.findRequiredViewAsType(source, R.id.fragment_recipe_background, "field 'coordinatorLayoutBackground'", CoordinatorLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RecipeActivity target = this.target;
    // A second call throws, because the first call already cleared target; this is what limits
    // unbinding to once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.adBannerLayout = null;
    target.viewPager = null;
    target.slidingTabLayout = null;
    target.mToolbar = null;
    target.mFab = null;
    target.coordinatorLayoutBackground = null;
  }
}
