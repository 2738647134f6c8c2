/*
 * Connects a Management object to the views under a root view and later releases them. It fills
 * the same six fields as the fragment binding, with the same ids and the same list order. The
 * one-argument constructor searches from the target's window decor view, so the whole window is
 * covered, while the two-argument constructor accepts any root. unbind nulls the fields once and
 * rejects a second call.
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

public class Management_ViewBinding implements Unbinder {
  /**
   * Kept until unbind; null afterwards marks the binding as cleared.
   */
  private Management target;

  /**
   * Uses the window's decor view as root, so the target's content must already be set, or the
   * required lookups below will throw.
   */
  @UiThread
  public Management_ViewBinding(Management target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Management_ViewBinding(Management target, View source) {
    this.target = target;

    // A missing id or a mismatched view type makes the lookup throw, naming the field.
    target.mRevealView = Utils.findRequiredViewAsType(source, R.id.mgmt_reveal_view, "field 'mRevealView'", RevealBackgroundView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.mgmt_toolbar, "field 'mToolbar'", Toolbar.class);
    // Position in each list is the index the target's code relies on, from all items at 0 to
    // reminders at 5.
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
    // Rows are looked up as plain View with no type check, since only their visibility matters.
    target.listItemViews = Utils.listOf(
        Utils.findRequiredView(source, R.id.mgmt_item_all_items, "field 'listItemViews'"),
        Utils.findRequiredView(source, R.id.mgmt_item_all_categories, "field 'listItemViews'"),
        Utils.findRequiredView(source, R.id.mgmt_item_all_units, "field 'listItemViews'"),
        Utils.findRequiredView(source, R.id.mgmt_item_all_shops, "field 'listItemViews'"),
        Utils.findRequiredView(source, R.id.mgmt_item_all_barcodes, "field 'listItemViews'"),
        Utils.findRequiredView(source, R.id.mgmt_item_reminders, "field 'listItemViews'"));
  }

  /**
   * Nulls target first, so a repeated call fails with the exception above rather than clearing the
   * fields twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    Management target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing the view references lets the view tree be collected independently of the target.
    target.mRevealView = null;
    target.mToolbar = null;
    target.listImageViews = null;
    target.listTextViews = null;
    target.listLayoutChildren = null;
    target.listItemViews = null;
  }
}
