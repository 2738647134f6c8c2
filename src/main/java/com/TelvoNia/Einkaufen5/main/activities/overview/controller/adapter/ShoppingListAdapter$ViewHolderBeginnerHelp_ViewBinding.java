/*
 * ButterKnife binding for ShoppingListAdapter.ViewHolderBeginnerHelp that fills its single banner
 * image from the inflated row and clears it on unbind.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class ShoppingListAdapter$ViewHolderBeginnerHelp_ViewBinding implements Unbinder {
  private ShoppingListAdapter.ViewHolderBeginnerHelp target;

  @UiThread
  public ShoppingListAdapter$ViewHolderBeginnerHelp_ViewBinding(
      ShoppingListAdapter.ViewHolderBeginnerHelp target, View source) {
    this.target = target;

    // Throws if the banner id is missing or is not an ImageView, so the holder never binds without
    // its image view.
    target.imageViewBeginnerHelp = Utils.findRequiredViewAsType(source, R.id.row_overview_shopping_list_beginner_help_img, "field 'imageViewBeginnerHelp'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingListAdapter.ViewHolderBeginnerHelp target = this.target;
    // A repeated unbind throws, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewBeginnerHelp = null;
  }
}
