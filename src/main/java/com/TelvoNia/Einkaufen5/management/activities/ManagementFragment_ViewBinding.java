/*
 * Connects a ManagementFragment to the views of its layout and later releases them. The
 * constructor looks up each id under the given root view, checks its type, and writes the result
 * straight into the fragment's fields. It builds the four lists in the order items, categories,
 * units, shops, barcodes, reminders, which the fragment's index-based code expects. unbind clears
 * those fields and may be called only once.
 */
package com.TelvoNia.Einkaufen5.management.activities;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.views.RevealBackgroundView;

public class ManagementFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and held until unbind; null afterwards marks the binding as cleared.
   */
  private ManagementFragment target;

  @UiThread
  public ManagementFragment_ViewBinding(ManagementFragment target, View source) {
    this.target = target;

    // Every lookup is required: ButterKnife throws if an id is missing under source or the view
    // has a different type, and names the field in the message.
    target.mRevealView = Utils.findRequiredViewAsType(source, R.id.mgmt_reveal_view, "field 'mRevealView'", RevealBackgroundView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mgmt_toolbar, "field 'mToolbar'", Toolbar.class);
    // The element order fixes the index the fragment uses, from position 0 for all items to
    // position 5 for reminders; the same order is used for the other lists.
    target.listImageViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.management_imgview_hint_all_items, "field 'listImageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.management_imgview_hint_all_categories, "field 'listImageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.management_imgview_hint_all_units, "field 'listImageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.management_imgview_hint_all_shops, "field 'listImageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.management_imgview_hint_all_barcodes, "field 'listImageViews'", ImageView.class), 
        Utils.findRequiredViewAsType(source, R.id.management_imgview_hint_reminders, "field 'listImageViews'", ImageView.class));
    target.listTextViews = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.management_tv_title_all_items, "field 'listTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.management_tv_title_all_categories, "field 'listTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.management_tv_title_all_units, "field 'listTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.management_tv_title_all_shops, "field 'listTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.management_tv_title_all_barcodes, "field 'listTextViews'", TextView.class), 
        Utils.findRequiredViewAsType(source, R.id.management_tv_title_reminders, "field 'listTextViews'", TextView.class));
    target.listLayoutChildren = Utils.listOf(
        Utils.findRequiredViewAsType(source, R.id.child_view_all_items, "field 'listLayoutChildren'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.child_view_all_categories, "field 'listLayoutChildren'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.child_view_all_units, "field 'listLayoutChildren'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.child_view_all_shops, "field 'listLayoutChildren'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.child_view_all_barcodes, "field 'listLayoutChildren'", LinearLayout.class), 
        Utils.findRequiredViewAsType(source, R.id.child_view_reminders, "field 'listLayoutChildren'", LinearLayout.class));
    // The rows are only hidden or shown, so they are looked up as plain View without a type check.
    target.listItemViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.mgmt_item_all_items, "field 'listItemViews'"),
        Utils.findRequiredView(source, R.id.mgmt_item_all_categories, "field 'listItemViews'"),
        Utils.findRequiredView(source, R.id.mgmt_item_all_units, "field 'listItemViews'"),
        Utils.findRequiredView(source, R.id.mgmt_item_all_shops, "field 'listItemViews'"),
        Utils.findRequiredView(source, R.id.mgmt_item_all_barcodes, "field 'listItemViews'"),
        Utils.findRequiredView(source, R.id.mgmt_item_reminders, "field 'listItemViews'"));
  }

  /**
   * Clears target before touching the fields, so a second call hits the null check and throws
   * instead of passing silently.
   */
  @Override
  @CallSuper
  public void unbind() {
    ManagementFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping these references lets the views be collected while the fragment object itself lives
    // on.
    target.mRevealView = null;
    target.mToolbar = null;
    target.listImageViews = null;
    target.listTextViews = null;
    target.listLayoutChildren = null;
    target.listItemViews = null;
  }
}
