/*
 * Connects the four toolbar views of AllBarcodesEdit to its annotated fields, and disconnects them
 * again. The one-argument constructor searches the activity's window decor view. Each lookup is
 * required, so a missing id or a view of another type makes binding fail. unbind() nulls the
 * fields and may run only once per binding object.
 */
package com.TelvoNia.Einkaufen5.management.activities.allBarcodes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AllBarcodesEdit_ViewBinding implements Unbinder {
  private AllBarcodesEdit target;

  @UiThread
  public AllBarcodesEdit_ViewBinding(AllBarcodesEdit target) {
    // Uses the whole window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllBarcodesEdit_ViewBinding(AllBarcodesEdit target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar, "field 'mToolbar'", Toolbar.class);
    target.viewCancel = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_cancel, "field 'viewCancel'", ImageView.class);
    target.viewCreate = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_create, "field 'viewCreate'", Button.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.done_discard_toolbar_title, "field 'tvTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllBarcodesEdit target = this.target;
    // A second call finds target already cleared and throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.viewCancel = null;
    target.viewCreate = null;
    target.tvTitle = null;
  }
}
