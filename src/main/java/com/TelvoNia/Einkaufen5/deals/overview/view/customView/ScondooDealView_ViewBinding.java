/*
 * Connects a ScondooDealView's fields to its child views by id and later clears them. The
 * constructor looks up each of the nine ids under the source view and stores the result in the
 * matching field. unbind sets every field back to null and works once per binding instance.
 */
package com.TelvoNia.Einkaufen5.deals.overview.view.customView;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class ScondooDealView_ViewBinding implements Unbinder {
  private ScondooDealView target;

  @UiThread
  public ScondooDealView_ViewBinding(ScondooDealView target) {
    // The view is its own search root, since its children were inflated directly into it.
    this(target, target);
  }

  @UiThread
  public ScondooDealView_ViewBinding(ScondooDealView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type. The quoted
    // field text names the field in that error.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.view_deal_scondoo_iv, "field 'imageView'", ImageView.class);
    target.textViewName = Utils.findRequiredViewAsType(source, R.id.view_deal_scondoo_tv_name, "field 'textViewName'", TextView.class);
    target.textViewTagline = Utils.findRequiredViewAsType(source, R.id.view_deal_scondoo_tv_tagline, "field 'textViewTagline'", TextView.class);
    target.textViewMore = Utils.findRequiredViewAsType(source, R.id.view_deal_scondoo_tv_more, "field 'textViewMore'", TextView.class);
    target.buttonReceipt = Utils.findRequiredViewAsType(source, R.id.view_deal_scondoo_btn_upload, "field 'buttonReceipt'", Button.class);
    target.buttonAdd = Utils.findRequiredViewAsType(source, R.id.view_deal_scondoo_btn_add, "field 'buttonAdd'", Button.class);
    target.viewSavings = Utils.findRequiredViewAsType(source, R.id.view_deal_scondoo_savings, "field 'viewSavings'", ScondooSavingsView.class);
    target.textViewNoToRedeem = Utils.findRequiredViewAsType(source, R.id.view_deal_scondoo_tv_no_to_redeem, "field 'textViewNoToRedeem'", TextView.class);
    target.textViewDate = Utils.findRequiredViewAsType(source, R.id.view_deal_scondoo_tv_date, "field 'textViewDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ScondooDealView target = this.target;
    // A second unbind fails loudly rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is cleared before the fields, so this binding no longer holds the view
    // even while the fields are being reset.
    this.target = null;

    target.imageView = null;
    target.textViewName = null;
    target.textViewTagline = null;
    target.textViewMore = null;
    target.buttonReceipt = null;
    target.buttonAdd = null;
    target.viewSavings = null;
    target.textViewNoToRedeem = null;
    target.textViewDate = null;
  }
}
