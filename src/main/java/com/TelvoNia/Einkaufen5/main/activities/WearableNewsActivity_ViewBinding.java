/*
 * Assigns the activity's annotated view fields by looking up each id in a source view and checking
 * it against the field's type, and clears those fields again on unbind. The one-argument
 * constructor uses the activity window's decor view as the source, so it has to run after the
 * layout has been set. The target is held until unbind, which nulls every field and refuses a
 * second call.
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

public class WearableNewsActivity_ViewBinding implements Unbinder {
  private WearableNewsActivity target;

  @UiThread
  public WearableNewsActivity_ViewBinding(WearableNewsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WearableNewsActivity_ViewBinding(WearableNewsActivity target, View source) {
    this.target = target;

    // The quoted field name is used only in the error raised when a view with this id is missing
    // or has a different type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.activity_wearable_news_toolbar, "field 'mToolbar'", Toolbar.class);
    target.bExit = Utils.findRequiredViewAsType(source, R.id.activity_wearable_news_button_exit, "field 'bExit'", Button.class);
    target.bRecommend = Utils.findRequiredViewAsType(source, R.id.activity_wearable_news_button_recommend, "field 'bRecommend'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.activity_wearable_news_tv_title, "field 'tvTitle'", TextView.class);
    target.tvEmail = Utils.findRequiredViewAsType(source, R.id.activity_wearable_news_tv_email, "field 'tvEmail'", TextView.class);
    target.tvAmazonLink = Utils.findRequiredViewAsType(source, R.id.activity_wearable_news_tv_text2, "field 'tvAmazonLink'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WearableNewsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference before the fields means that a second unbind fails at the null check
    // above instead of running again.
    this.target = null;

    target.mToolbar = null;
    target.bExit = null;
    target.bRecommend = null;
    target.tvTitle = null;
    target.tvEmail = null;
    target.tvAmazonLink = null;
  }
}
