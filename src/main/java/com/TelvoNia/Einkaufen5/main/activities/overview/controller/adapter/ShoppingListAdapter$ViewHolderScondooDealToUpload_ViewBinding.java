/*
 * ButterKnife binding for ShoppingListAdapter.ViewHolderScondooDealToUpload: it fills the reminder
 * text and the two buttons from the inflated row, and unbind clears all three.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class ShoppingListAdapter$ViewHolderScondooDealToUpload_ViewBinding implements Unbinder {
  private ShoppingListAdapter.ViewHolderScondooDealToUpload target;

  @UiThread
  public ShoppingListAdapter$ViewHolderScondooDealToUpload_ViewBinding(
      ShoppingListAdapter.ViewHolderScondooDealToUpload target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has another type; the message names the
    // field, such as 'bRedeem', so a layout mismatch shows which view failed.
    target.tvReminderText = Utils.findRequiredViewAsType(source, R.id.row_overview_shopping_list_scondoo_deal_to_upload_tv, "field 'tvReminderText'", TextView.class);
    target.bRedeem = Utils.findRequiredViewAsType(source, R.id.row_overview_shopping_list_scondoo_deal_to_upload_btn_redeem, "field 'bRedeem'", Button.class);
    target.bRemoveReminder = Utils.findRequiredViewAsType(source, R.id.row_overview_shopping_list_scondoo_deal_to_upload_btn_remove_reminder, "field 'bRemoveReminder'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShoppingListAdapter.ViewHolderScondooDealToUpload target = this.target;
    // A repeated unbind throws, since target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvReminderText = null;
    target.bRedeem = null;
    target.bRemoveReminder = null;
  }
}
