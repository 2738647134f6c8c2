/*
 * ButterKnife binding for ShoppingListAdapter.ViewHolderAmazonProductAdOverview: it fills the root
 * layout, title text and product image from the inflated row, and unbind clears all three.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class ShoppingListAdapter$ViewHolderAmazonProductAdOverview_ViewBinding implements Unbinder {
  private ShoppingListAdapter.ViewHolderAmazonProductAdOverview target;

  @UiThread
  public ShoppingListAdapter$ViewHolderAmazonProductAdOverview_ViewBinding(
      ShoppingListAdapter.ViewHolderAmazonProductAdOverview target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type; the message names the
    // field, for example 'rootLayout', to point at the failing binding.
    target.rootLayout = Utils.findRequiredViewAsType(source, R.id.row_amazon_overview_ad_root_layout, "field 'rootLayout'", RelativeLayout.class);
    target.tvProductTitle = Utils.findRequiredViewAsType(source, R.id.row_amazon_overview_ad_tv_product_title, "field 'tvProductTitle'", TextView.class);
    target.ivProductImage = Utils.findRequiredViewAsType(source, R.id.row_amazon_overview_ad_iv_product, "field 'ivProductImage'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingListAdapter.ViewHolderAmazonProductAdOverview target = this.target;
    // Calling unbind twice throws, since the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootLayout = null;
    target.tvProductTitle = null;
    target.ivProductImage = null;
  }
}
