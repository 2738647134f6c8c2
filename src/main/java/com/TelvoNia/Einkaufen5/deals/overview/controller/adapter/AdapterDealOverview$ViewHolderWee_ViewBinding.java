/*
 * Sets and later clears the register button field of AdapterDealOverview.ViewHolderWee, whose
 * click handler the adapter installs on every bind.
 */
package com.TelvoNia.Einkaufen5.deals.overview.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AdapterDealOverview$ViewHolderWee_ViewBinding implements Unbinder {
  private AdapterDealOverview.ViewHolderWee target;

  @UiThread
  public AdapterDealOverview$ViewHolderWee_ViewBinding(AdapterDealOverview.ViewHolderWee target,
      View source) {
    this.target = target;

    target.bRegister = Utils.findRequiredViewAsType(source, R.id.view_wee_ad_btn_register, "field 'bRegister'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterDealOverview.ViewHolderWee target = this.target;
    // Reading target into a local before nulling it lets the button field still be cleared, and it
    // makes any repeated unbind call fail.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bRegister = null;
  }
}
