/*
 * Binds DialogAccountEditPassword's new, confirmation and current password fields from the
 * dialog's inflated root view, and clears them when the dialog's onDestroyView calls unbind.
 */
package com.TelvoNia.Einkaufen5.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class DialogAccountEditPassword_ViewBinding implements Unbinder {
  private DialogAccountEditPassword target;

  @UiThread
  public DialogAccountEditPassword_ViewBinding(DialogAccountEditPassword target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not an EditText, so a
    // layout mismatch surfaces when onCreateDialog binds.
    target.mEditTextPasswordNew = Utils.findRequiredViewAsType(source, R.id.dialog_account_edit_pw_new, "field 'mEditTextPasswordNew'", EditText.class);
    target.mEditTextPasswordNewConfirm = Utils.findRequiredViewAsType(source, R.id.dialog_account_edit_pw_new_confirm, "field 'mEditTextPasswordNewConfirm'", EditText.class);
    target.mEditTextPasswordCurrent = Utils.findRequiredViewAsType(source, R.id.dialog_account_edit_pw_current, "field 'mEditTextPasswordCurrent'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogAccountEditPassword target = this.target;
    // unbind may run only once; target is cleared before the fields, so a repeated call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTextPasswordNew = null;
    target.mEditTextPasswordNewConfirm = null;
    target.mEditTextPasswordCurrent = null;
  }
}
