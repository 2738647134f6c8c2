/*
 * Binds the seven views of RateFiveStarsActivity's layout to its fields by id and clears them on
 * unbind. Every lookup is required, so a missing id or wrong view class fails the constructor. The
 * one-argument constructor searches the activity window's decor view, so the content view must
 * already be set.
 */
package com.TelvoNia.Einkaufen5.main.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class RateFiveStarsActivity_ViewBinding implements Unbinder {
  private RateFiveStarsActivity target;

  @UiThread
  public RateFiveStarsActivity_ViewBinding(RateFiveStarsActivity target) {
    // The decor view is the root of the window's view tree, so every id in the inflated layout
    // lies beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RateFiveStarsActivity_ViewBinding(RateFiveStarsActivity target, View source) {
    this.target = target;

    // The quoted field name only feeds the error message thrown when the lookup fails.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.rate_five_stars_toolbar, "field 'mToolbar'", Toolbar.class);
    target.bExit = Utils.findRequiredViewAsType(source, R.id.rate_five_stars_button_exit, "field 'bExit'", Button.class);
    target.bRate = Utils.findRequiredViewAsType(source, R.id.rate_five_stars_button_rate, "field 'bRate'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.rate_five_stars_tv_title, "field 'tvTitle'", TextView.class);
    target.tvLink1 = Utils.findRequiredViewAsType(source, R.id.rate_five_stars_tv_link1, "field 'tvLink1'", TextView.class);
    target.tvLink2 = Utils.findRequiredViewAsType(source, R.id.rate_five_stars_tv_link2, "field 'tvLink2'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.rate_five_stars_tv_email, "field 'tvEmail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RateFiveStarsActivity target = this.target;
    // unbind may run only once. target is nulled first, so a repeat call throws here instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, and any use of them would throw.
    target.mToolbar = null;
    target.bExit = null;
    target.bRate = null;
    target.tvTitle = null;
    target.tvLink1 = null;
    target.tvLink2 = null;
    target.tvEmail = null;
  }
}
