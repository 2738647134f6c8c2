/*
 * Finds the five views of one Amazon ad row inside a given root view and stores them in the
 * holder's fields, then nulls those fields again on unbind. A missing id or a view of the wrong
 * class makes the lookup fail at construction instead of later at bind time.
 */
package com.TelvoNia.Einkaufen5.deals.overview.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AdapterDealOverviewAmazonAd$ViewHolderAmazonAd_ViewBinding implements Unbinder
{
  /**
   * Kept only so unbind can reach the holder. Setting it to null is what marks the bindings as
   * cleared.
   */
  private AdapterDealOverviewAmazonAd.ViewHolderAmazonAd target;

  @UiThread
  public AdapterDealOverviewAmazonAd$ViewHolderAmazonAd_ViewBinding(
      AdapterDealOverviewAmazonAd.ViewHolderAmazonAd target, View source)
  {
    this.target = target;

    // The quoted field name is used in the error message if the id is absent from source or the
    // view has another class.
    target.ivProductImage = Utils.findRequiredViewAsType(source, R.id.view_amazon_ad_iv_product_image, "field 'ivProductImage'", ImageView.class);
    target.tvProductTitle = Utils.findRequiredViewAsType(source, R.id.view_amazon_ad_tv_product_title, "field 'tvProductTitle'", TextView.class);
    target.tvProductListPrice = Utils.findRequiredViewAsType(source, R.id.view_amazon_ad_tv_product_list_price, "field 'tvProductListPrice'", TextView.class);
    target.tvProductSalePrice = Utils.findRequiredViewAsType(source, R.id.view_amazon_ad_tv_product_sale_price, "field 'tvProductSalePrice'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.view_amazon_ad_card_view, "field 'cardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind()
  {
    AdapterDealOverviewAmazonAd.ViewHolderAmazonAd target = this.target;
    // A second unbind call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProductImage = null;
    target.tvProductTitle = null;
    target.tvProductListPrice = null;
    target.tvProductSalePrice = null;
    target.cardView = null;
  }
}
