/*
 * Looks up the FAQ row's button and stores it in ViewHolderFaq.bOk when constructed, then drops
 * that reference in unbind.
 */
package com.TelvoNia.Einkaufen5.deals.scondoo.controller.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class AdapterScondooAbstract$ViewHolderFaq_ViewBinding implements Unbinder {
  private AdapterScondooAbstract.ViewHolderFaq target;

  @UiThread
  public AdapterScondooAbstract$ViewHolderFaq_ViewBinding(AdapterScondooAbstract.ViewHolderFaq target, View source) {
    this.target = target;

    target.bOk = Utils.findRequiredViewAsType(source, R.id.view_faq_scondoo_btn, "field 'bOk'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdapterScondooAbstract.ViewHolderFaq target = this.target;
    // target is set to null before the field is cleared, so a second unbind call throws instead of
    // running twice. This binding can never point at a holder again afterwards.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.bOk = null;
  }
}
