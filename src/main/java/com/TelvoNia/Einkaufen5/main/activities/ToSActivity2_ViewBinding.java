/*
 * Connects ToSActivity2's accept button, description text and divider to views found by id, and
 * clears them in unbind. The divider is looked up as a plain View, so any view type with that id
 * is accepted. The button and the text view must match their classes.
 */
package com.TelvoNia.Einkaufen5.main.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class ToSActivity2_ViewBinding implements Unbinder {
  private ToSActivity2 target;

  @UiThread
  public ToSActivity2_ViewBinding(ToSActivity2 target) {
    // Uses the decor view as the search root, so this constructor must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ToSActivity2_ViewBinding(ToSActivity2 target, View source) {
    this.target = target;

    target.btnAccept = Utils.findRequiredViewAsType(source, R.id.activity_tos_btn_accept, "field 'btnAccept'", Button.class);
    target.tvDescription = Utils.findRequiredViewAsType(source, R.id.activity_tos_tv_description, "field 'tvDescription'", TextView.class);
    target.viewDivider = Utils.findRequiredView(source, R.id.activity_tos_view_divider, "field 'viewDivider'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ToSActivity2 target = this.target;
    // unbind is one-shot: target is cleared on the first call, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnAccept = null;
    target.tvDescription = null;
    target.viewDivider = null;
  }
}
