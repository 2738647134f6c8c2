/*
 * Looks up the toolbar and line chart of a PriceTrend activity by resource id and stores them in
 * its fields, then clears them on unbind. Lookup throws, naming the field, if a view is missing or
 * has another type.
 */
package com.TelvoNia.Einkaufen5.management.activities.allItems;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;
import com.github.mikephil.charting.charts.LineChart;

public class PriceTrend_ViewBinding implements Unbinder {
  private PriceTrend target;

  @UiThread
  public PriceTrend_ViewBinding(PriceTrend target) {
    // Binds against the window's decor view, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PriceTrend_ViewBinding(PriceTrend target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.price_trend_toolbar, "field 'mToolbar'", Toolbar.class);
    target.chart = Utils.findRequiredViewAsType(source, R.id.price_trend_chart, "field 'chart'", LineChart.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PriceTrend target = this.target;
    // Target is nulled on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.chart = null;
  }
}
