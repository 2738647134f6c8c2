/*
 * Fills the activity's toolbar and button fields by id from a root view, which defaults to the
 * window's decor view, and clears them again in unbind. A view that is missing or of the wrong
 * type makes construction fail, and a second unbind throws.
 */
package com.TelvoNia.Einkaufen5.main.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AmazonPollActivity_ViewBinding implements Unbinder {
  private AmazonPollActivity target;

  @UiThread
  public AmazonPollActivity_ViewBinding(AmazonPollActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AmazonPollActivity_ViewBinding(AmazonPollActivity target, View source) {
    this.target = target;

    // The quoted field name is only used in the exception message when the view is missing or has
    // an unexpected type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.activity_amazon_poll_toolbar, "field 'mToolbar'", Toolbar.class);
    target.bNo = Utils.findRequiredViewAsType(source, R.id.activity_amazon_poll_button_no, "field 'bNo'", Button.class);
    target.bYes = Utils.findRequiredViewAsType(source, R.id.activity_amazon_poll_button_yes, "field 'bYes'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AmazonPollActivity target = this.target;
    // Nulling target makes any later unbind call land here and throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.bNo = null;
    target.bYes = null;
  }
}
