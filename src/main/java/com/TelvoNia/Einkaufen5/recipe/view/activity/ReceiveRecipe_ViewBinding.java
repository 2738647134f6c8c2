/*
 * Looks up each bound view of a ReceiveRecipe activity by resource id, assigns it to the matching
 * field, and clears those fields on unbind. The one-argument constructor searches from the
 * window's decor view, so the layout must be set first. Each lookup fails if the view is missing
 * or is not of the stated class. unbind can run only once; a later call throws
 * IllegalStateException.
 */
package com.TelvoNia.Einkaufen5.recipe.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class ReceiveRecipe_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind, and that null is the marker that makes a second unbind throw.
   */
  private ReceiveRecipe target;

  @UiThread
  public ReceiveRecipe_ViewBinding(ReceiveRecipe target) {
    // Searches the whole window content, so this constructor must run only after ReceiveRecipe has
    // called setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReceiveRecipe_ViewBinding(ReceiveRecipe target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.receive_recipe_progressBar, "field 'progressBar'", ProgressBar.class);
    target.btnFinish = Utils.findRequiredViewAsType(source, R.id.receive_recipe_button1, "field 'btnFinish'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.receive_recipe_textView1, "field 'tvTitle'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.receive_recipe_textView2, "field 'tvDesc'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.receive_recipe_toolbar, "field 'mToolbar'", Toolbar.class);
    target.mContentContainer = Utils.findRequiredViewAsType(source, R.id.receive_recipe_content_container, "field 'mContentContainer'", ViewGroup.class);
    target.mAppInviteContainer = Utils.findRequiredViewAsType(source, R.id.app_invite_container, "field 'mAppInviteContainer'", ViewGroup.class);
    target.mButtonInvite = Utils.findRequiredViewAsType(source, R.id.app_invite_button, "field 'mButtonInvite'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReceiveRecipe target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are, so the binding holds no reference to the activity afterwards.
    this.target = null;

    // Releasing each view reference lets the views be freed even if the activity object is still
    // held elsewhere.
    target.progressBar = null;
    target.btnFinish = null;
    target.tvTitle = null;
    target.tvDesc = null;
    target.mToolbar = null;
    target.mContentContainer = null;
    target.mAppInviteContainer = null;
    target.mButtonInvite = null;
  }
}
