/*
 * Binds DealOverviewFragment's recycler view and toolbar. The constructor finds each id in the
 * inflated layout and casts it to the field's type. unbind clears both fields and its own
 * reference, and refuses a second call.
 */
package com.TelvoNia.Einkaufen5.scondoo.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class DealOverviewFragment_ViewBinding implements Unbinder {
  private DealOverviewFragment target;

  @UiThread
  public DealOverviewFragment_ViewBinding(DealOverviewFragment target, View source) {
    this.target = target;

    // Both ids are required; a layout lacking either view makes construction fail.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_deal_overview_rv, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_deal_overview_toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DealOverviewFragment target = this.target;
    // target is cleared right after this check, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
  }
}
