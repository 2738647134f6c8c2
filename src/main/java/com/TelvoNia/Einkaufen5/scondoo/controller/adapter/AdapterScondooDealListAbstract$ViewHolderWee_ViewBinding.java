/*
 * Binds the bRegister button of ViewHolderWee from its inflated row and clears it on unbind.
 */
package com.TelvoNia.Einkaufen5.scondoo.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AdapterScondooDealListAbstract$ViewHolderWee_ViewBinding implements Unbinder {
  private AdapterScondooDealListAbstract.ViewHolderWee target;

  @UiThread
  public AdapterScondooDealListAbstract$ViewHolderWee_ViewBinding(
      AdapterScondooDealListAbstract.ViewHolderWee target, View source) {
    this.target = target;

    // Throws IllegalStateException if view_wee_ad_btn_register is missing or is not a Button, so
    // the inflated layout must contain that id.
    target.bRegister = Utils.findRequiredViewAsType(source, R.id.view_wee_ad_btn_register, "field 'bRegister'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterScondooDealListAbstract.ViewHolderWee target = this.target;
    // Nulling target first makes any later unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bRegister = null;
  }
}
