/*
 * Connects TellAFriendActivity's five view fields to the views of its layout and clears them again
 * later. The one-argument constructor searches the activity's whole decor view, so it must run
 * after the content view is set. The two-argument constructor searches a given root and fails if
 * any required id is missing or has the wrong type.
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

public class TellAFriendActivity_ViewBinding implements Unbinder {
  private TellAFriendActivity target;

  @UiThread
  public TellAFriendActivity_ViewBinding(TellAFriendActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TellAFriendActivity_ViewBinding(TellAFriendActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not the expected class. The quoted
    // text names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.tell_a_friend_toolbar, "field 'mToolbar'", Toolbar.class);
    target.bExit = Utils.findRequiredViewAsType(source, R.id.tell_a_friend_button_exit, "field 'bExit'", Button.class);
    target.bRecommend = Utils.findRequiredViewAsType(source, R.id.tell_a_friend_button_recommend, "field 'bRecommend'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tell_a_friend_tv_title, "field 'tvTitle'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tell_a_friend_tv_email, "field 'tvEmail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TellAFriendActivity target = this.target;
    // unbind works only once: the first call nulls target, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.bExit = null;
    target.bRecommend = null;
    target.tvTitle = null;
    target.tvEmail = null;
  }
}
