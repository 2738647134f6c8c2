/*
 * Binds the activity's toolbar and list fields to their views by id, and sets both back to null on
 * unbind.
 */
package com.TelvoNia.Einkaufen5.deals.scondoo.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class ScondooDealsActivity_ViewBinding implements Unbinder {
  private ScondooDealsActivity target;

  @UiThread
  public ScondooDealsActivity_ViewBinding(ScondooDealsActivity target) {
    // Uses the window's decor view as the root in which the views are searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScondooDealsActivity_ViewBinding(ScondooDealsActivity target, View source) {
    this.target = target;

    // Looks up each view by id and casts it to the field's type; the quoted field name is used in
    // the error raised when the view is missing.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.activity_scondoo_deals_toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.activity_scondoo_deals_rv, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScondooDealsActivity target = this.target;
    // A second unbind throws, because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
