/*
 * ButterKnife binding for ShoppingListAdapter.ViewHolderShoppingList: when the holder's
 * constructor calls bind, it fills all nine row views from the inflated layout before the flip
 * listener and popup menu are built from them, and unbind sets each field back to null.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.views.HoloCircularProgressBar;

public class ShoppingListAdapter$ViewHolderShoppingList_ViewBinding implements Unbinder {
  private ShoppingListAdapter.ViewHolderShoppingList target;

  @UiThread
  public ShoppingListAdapter$ViewHolderShoppingList_ViewBinding(
      ShoppingListAdapter.ViewHolderShoppingList target, View source) {
    this.target = target;

    // Every lookup is required and throws if its id is missing or the view has another type, so
    // the holder's constructor can hand mProgressBar, tvProgress, checkedView and checkedViewIcon
    // to FourViewFlipListener without null checks.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.row_overview_shopping_list_title, "field 'tvName'", TextView.class);
    target.checkedView = Utils.findRequiredViewAsType(source, R.id.row_overview_shopping_list_checked_view, "field 'checkedView'", ImageView.class);
    target.checkedViewIcon = Utils.findRequiredViewAsType(source, R.id.row_overview_shopping_list_checked_view_icon, "field 'checkedViewIcon'", ImageView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, R.id.row_overview_shopping_list_progressbar, "field 'mProgressBar'", HoloCircularProgressBar.class);
    target.tvProgress = Utils.findRequiredViewAsType(source, R.id.row_overview_shopping_list_progress_text, "field 'tvProgress'", TextView.class);
    target.background = Utils.findRequiredViewAsType(source, R.id.row_overview_shopping_list_background, "field 'background'", RelativeLayout.class);
    target.moreView = Utils.findRequiredViewAsType(source, R.id.row_overview_shopping_list_more, "field 'moreView'", ImageView.class);
    target.tvPreview = Utils.findRequiredViewAsType(source, R.id.row_overview_shopping_list_preview, "field 'tvPreview'", TextView.class);
    // mViewFlipper is declared as a FrameLayout, so the layout view with this id must be a
    // FrameLayout or one of its subclasses.
    target.mViewFlipper = Utils.findRequiredViewAsType(source, R.id.row_overview_shopping_list_flipper, "field 'mViewFlipper'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingListAdapter.ViewHolderShoppingList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The null check makes a second unbind throw, because the first call cleared target.
    this.target = null;

    target.tvName = null;
    target.checkedView = null;
    target.checkedViewIcon = null;
    target.mProgressBar = null;
    target.tvProgress = null;
    target.background = null;
    target.moreView = null;
    target.tvPreview = null;
    target.mViewFlipper = null;
  }
}
