/*
 * Attaches a ShoppingListSuper's widget fields to the views in an inflated layout and detaches
 * them again. The constructor looks up each widget in the source view by resource id and stores
 * it, typed as the field's widget class, in the matching field of the target. unbind clears those
 * same fields and drops the target reference. Each binding is used once: the constructor runs
 * first, unbind may run at most once, and both are meant for the UI thread.
 */
package com.TelvoNia.Einkaufen5.shoppingList.shoppingListActivity.view.fragment.own;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class ShoppingListSuper_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by the first unbind; a null here is how a second unbind is
   * detected.
   */
  private ShoppingListSuper target;

  @UiThread
  public ShoppingListSuper_ViewBinding(ShoppingListSuper target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType fails if the id is missing from source or the view is
    // not of the given class, and puts the quoted field name in the message. So a layout lacking
    // any of these ids fails during binding rather than later.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.fragment_shopping_list_toolbar, "field 'mToolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_shopping_list_recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.edt = Utils.findRequiredViewAsType(source, R.id.fragment_shopping_list_edt, "field 'edt'", AutoCompleteTextView.class);
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.fragment_shopping_list_layout_progress, "field 'layoutProgress'", RelativeLayout.class);
    target.layoutContent = Utils.findRequiredViewAsType(source, R.id.fragment_shopping_list_layout_content, "field 'layoutContent'", RelativeLayout.class);
    target.layoutList = Utils.findRequiredViewAsType(source, R.id.fragment_shopping_list_layout_center, "field 'layoutList'", RelativeLayout.class);
    target.tvPriceTotal = Utils.findRequiredViewAsType(source, R.id.fragment_shopping_list_tv_price_total, "field 'tvPriceTotal'", TextView.class);
    target.tvPriceRemaining = Utils.findRequiredViewAsType(source, R.id.fragment_shopping_list_tv_price_remaining, "field 'tvPriceRemaining'", TextView.class);
    target.bAddSwitcher = Utils.findRequiredViewAsType(source, R.id.fragment_shopping_list_view_switcher_add, "field 'bAddSwitcher'", ViewSwitcher.class);
    target.bScan = Utils.findRequiredViewAsType(source, R.id.fragment_shopping_list_btn_scan, "field 'bScan'", ImageButton.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.fragment_shopping_list_progress_bar, "field 'progressBar'", SeekBar.class);
    target.layoutInput = Utils.findRequiredViewAsType(source, R.id.fragment_shopping_list_input, "field 'layoutInput'", LinearLayout.class);
    target.adBanner = Utils.findRequiredViewAsType(source, R.id.fragment_shopping_list_layout_ad, "field 'adBanner'", RelativeLayout.class);
    target.snackbarContainer = Utils.findRequiredViewAsType(source, R.id.fragment_shopping_list_snackbar_container, "field 'snackbarContainer'", CoordinatorLayout.class);
    target.adBannerLayout = Utils.findRequiredViewAsType(source, R.id.ad_banner_layout, "field 'adBannerLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingListSuper target = this.target;
    // A repeated unbind is treated as an error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so this binding no longer holds the fragment once unbinding
    // starts.
    this.target = null;

    // Nulling the widget fields lets the view hierarchy be released while the fragment object
    // lives on. Any fragment code that touches these fields after unbind sees null.
    target.mToolbar = null;
    target.recyclerView = null;
    target.edt = null;
    target.layoutProgress = null;
    target.layoutContent = null;
    target.layoutList = null;
    target.tvPriceTotal = null;
    target.tvPriceRemaining = null;
    target.bAddSwitcher = null;
    target.bScan = null;
    target.progressBar = null;
    target.layoutInput = null;
    target.adBanner = null;
    target.snackbarContainer = null;
    target.adBannerLayout = null;
  }
}
