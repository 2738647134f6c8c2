/*
 * Performs the view lookups that ButterKnife.bind runs for DialogRate: the constructor finds each
 * view by id in the inflated layout, casts it and assigns it to the dialog's package-visible
 * fields. unbind clears those fields and the target reference, and can succeed only once; a second
 * call throws IllegalStateException.
 */
package com.TelvoNia.Einkaufen5.main.activities.overview.view.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class DialogRate_ViewBinding implements Unbinder {
  private DialogRate target;

  @UiThread
  public DialogRate_ViewBinding(DialogRate target, View source) {
    this.target = target;

    // findRequiredViewAsType fails if the id is absent or the view has another type; the quoted
    // field name appears in that error.
    target.buttonRate = Utils.findRequiredViewAsType(source, R.id.dialog_rate_btn_rate, "field 'buttonRate'", Button.class);
    target.buttonNever = Utils.findRequiredViewAsType(source, R.id.dialog_rate_btn_never, "field 'buttonNever'", TextView.class);
    target.buttonLater = Utils.findRequiredViewAsType(source, R.id.dialog_rate_btn_later, "field 'buttonLater'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogRate target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonRate = null;
    target.buttonNever = null;
    target.buttonLater = null;
  }
}
