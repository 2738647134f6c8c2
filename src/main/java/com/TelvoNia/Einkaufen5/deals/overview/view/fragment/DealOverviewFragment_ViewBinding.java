/*
 * Generated binding that looks up the fragment's three views by id when constructed and sets them
 * back to null on unbind.
 */
package com.TelvoNia.Einkaufen5.deals.overview.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class DealOverviewFragment_ViewBinding implements Unbinder {
  private DealOverviewFragment target;

  @UiThread
  public DealOverviewFragment_ViewBinding(DealOverviewFragment target, View source) {
    this.target = target;

    // Each lookup throws if the view is missing or has another type, naming the field in the
    // message.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_deal_overview_rv, "field 'recyclerView'", RecyclerView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.fragment_deal_overview_toolbar, "field 'toolbar'", Toolbar.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.fragment_deal_overview_prgressbar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DealOverviewFragment target = this.target;
    // A second unbind throws because the first one nulls target. DealOverviewFragment calls it
    // once, from onDestroy.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.toolbar = null;
    target.progressBar = null;
  }
}
