/*
 * Wires the five view fields of ViewHolderAmazonAd to views in its inflated row, and releases them
 * later. ButterKnife.bind, called in the holder's constructor, finds this class by the holder's
 * binary name plus _ViewBinding and runs this constructor. unbind undoes the assignments, and
 * target is the only state linking the two calls.
 */
package com.TelvoNia.Einkaufen5.scondoo.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AdapterScondooDealListAbstract$ViewHolderAmazonAd_ViewBinding implements Unbinder {
  private AdapterScondooDealListAbstract.ViewHolderAmazonAd target;

  @UiThread
  public AdapterScondooDealListAbstract$ViewHolderAmazonAd_ViewBinding(
      AdapterScondooDealListAbstract.ViewHolderAmazonAd target, View source) {
    this.target = target;

    // A missing id, or a view of another class, makes this throw IllegalStateException naming the
    // quoted field, so the row fails as soon as its holder is created.
    target.ivProductImage = Utils.findRequiredViewAsType(source, R.id.view_amazon_ad_iv_product_image, "field 'ivProductImage'", ImageView.class);
    target.tvProductTitle = Utils.findRequiredViewAsType(source, R.id.view_amazon_ad_tv_product_title, "field 'tvProductTitle'", TextView.class);
    target.tvProductListPrice = Utils.findRequiredViewAsType(source, R.id.view_amazon_ad_tv_product_list_price, "field 'tvProductListPrice'", TextView.class);
    target.tvProductSalePrice = Utils.findRequiredViewAsType(source, R.id.view_amazon_ad_tv_product_sale_price, "field 'tvProductSalePrice'", TextView.class);
    target.cardView = Utils.findRequiredViewAsType(source, R.id.view_amazon_ad_card_view, "field 'cardView'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterScondooDealListAbstract.ViewHolderAmazonAd target = this.target;
    // Clearing target before the fields makes a second unbind throw instead of quietly repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivProductImage = null;
    target.tvProductTitle = null;
    target.tvProductListPrice = null;
    target.tvProductSalePrice = null;
    target.cardView = null;
  }
}
