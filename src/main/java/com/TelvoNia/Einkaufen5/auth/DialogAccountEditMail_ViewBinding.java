/*
 * Binds DialogAccountEditMail's three EditText fields from the dialog's inflated root view and
 * nulls them on unbind; the dialog calls unbind from onDestroyView.
 */
package com.TelvoNia.Einkaufen5.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class DialogAccountEditMail_ViewBinding implements Unbinder {
  private DialogAccountEditMail target;

  @UiThread
  public DialogAccountEditMail_ViewBinding(DialogAccountEditMail target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not an EditText, so a
    // changed layout fails as soon as onCreateDialog binds.
    target.mEditTextMailNew = Utils.findRequiredViewAsType(source, R.id.dialog_account_edit_mail_new, "field 'mEditTextMailNew'", EditText.class);
    target.mEditTextMailNewConfirm = Utils.findRequiredViewAsType(source, R.id.dialog_account_edit_mail_new_confirm, "field 'mEditTextMailNewConfirm'", EditText.class);
    target.mEditTextMailPassword = Utils.findRequiredViewAsType(source, R.id.dialog_account_edit_mail_password, "field 'mEditTextMailPassword'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DialogAccountEditMail target = this.target;
    // A second unbind throws, since target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEditTextMailNew = null;
    target.mEditTextMailNewConfirm = null;
    target.mEditTextMailPassword = null;
  }
}
