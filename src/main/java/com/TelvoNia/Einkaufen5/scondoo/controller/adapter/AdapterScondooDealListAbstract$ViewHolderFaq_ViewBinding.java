/*
 * Binds the bOk button of ViewHolderFaq from its inflated view and clears it on unbind, with the
 * same constructor-then-unbind sequence as the other holder bindings in this package.
 */
package com.TelvoNia.Einkaufen5.scondoo.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AdapterScondooDealListAbstract$ViewHolderFaq_ViewBinding implements Unbinder {
  private AdapterScondooDealListAbstract.ViewHolderFaq target;

  @UiThread
  public AdapterScondooDealListAbstract$ViewHolderFaq_ViewBinding(
      AdapterScondooDealListAbstract.ViewHolderFaq target, View source) {
    this.target = target;

    target.bOk = Utils.findRequiredViewAsType(source, R.id.view_faq_scondoo_btn, "field 'bOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterScondooDealListAbstract.ViewHolderFaq target = this.target;
    // A repeated unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bOk = null;
  }
}
