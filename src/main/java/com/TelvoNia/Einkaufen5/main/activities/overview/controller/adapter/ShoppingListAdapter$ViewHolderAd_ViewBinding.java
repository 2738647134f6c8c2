/*
 * ButterKnife binding for ShoppingListAdapter.ViewHolderAd: it looks up the banner image and the
 * cancel icon in the inflated row when bind runs, and unbind sets both back to null.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class ShoppingListAdapter$ViewHolderAd_ViewBinding implements Unbinder {
  private ShoppingListAdapter.ViewHolderAd target;

  @UiThread
  public ShoppingListAdapter$ViewHolderAd_ViewBinding(ShoppingListAdapter.ViewHolderAd target, View source) {
    this.target = target;

    // Both lookups throw if a view is missing or has another type, so the holder's constructor can
    // set listeners on imgCancel right after binding.
    target.imageViewAd = Utils.findRequiredViewAsType(source, R.id.row_overview_shopping_list_ad_image, "field 'imageViewAd'", ImageView.class);
    target.imgCancel = Utils.findRequiredViewAsType(source, R.id.row_overview_shopping_list_ad_img_cancel, "field 'imgCancel'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingListAdapter.ViewHolderAd target = this.target;
    // Guards against a second unbind, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageViewAd = null;
    target.imgCancel = null;
  }
}
