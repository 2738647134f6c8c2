/*
 * Connects the toolbar, recycler view, content layout and floating action button of AllBarcodes to
 * its fields, and disconnects them again. The one-argument constructor searches the activity's
 * window decor view. Every lookup is required, so a missing id or a wrong view class fails during
 * binding. unbind() clears the four fields once; calling it again throws.
 */
package com.TelvoNia.Einkaufen5.management.activities.allBarcodes;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AllBarcodes_ViewBinding implements Unbinder {
  private AllBarcodes target;

  @UiThread
  public AllBarcodes_ViewBinding(AllBarcodes target) {
    // The window's decor view is the root for all four id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AllBarcodes_ViewBinding(AllBarcodes target, View source) {
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.all_barcodes_toolbar, "field 'mToolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.base_layout_content_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.layoutList = Utils.findRequiredViewAsType(source, R.id.fragment_shopping_list_layout_content, "field 'layoutList'", RelativeLayout.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.all_barcodes_fab, "field 'mFab'", FloatingActionButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllBarcodes target = this.target;
    // Guards against a second unbind; the target reference is dropped first, so any later call
    // reaches this throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.recyclerView = null;
    target.layoutList = null;
    target.mFab = null;
  }
}
