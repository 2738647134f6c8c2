/*
 * Binds DialogDealInfo's three annotated view fields. The constructor looks each id up in the
 * inflated source view and casts it to the field's type. unbind nulls those fields again, so the
 * dialog no longer holds the views.
 */
package com.TelvoNia.Einkaufen5.scondoo.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class DialogDealInfo_ViewBinding implements Unbinder {
  private DialogDealInfo target;

  @UiThread
  public DialogDealInfo_ViewBinding(DialogDealInfo target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the field in the message, when the id is missing from
    // the layout.
    target.textViewDealInfo = Utils.findRequiredViewAsType(source, R.id.dialog_deal_info_tv, "field 'textViewDealInfo'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.dialog_deal_info_iv, "field 'imageView'", ImageView.class);
    target.textViewDealInfoTitle = Utils.findRequiredViewAsType(source, R.id.dialog_deal_info_tv_title, "field 'textViewDealInfoTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogDealInfo target = this.target;
    // target is cleared on the first call, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textViewDealInfo = null;
    target.imageView = null;
    target.textViewDealInfoTitle = null;
  }
}
