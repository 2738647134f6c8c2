/*
 * Sets DialogResetPassword's single email field from the view with that id in the dialog layout
 * and clears it on unbind.
 */
package com.TelvoNia.Einkaufen5.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class DialogResetPassword_ViewBinding implements Unbinder {
    private DialogResetPassword target;

    @UiThread
    public DialogResetPassword_ViewBinding(DialogResetPassword target, View source) {
        this.target = target;

        // Throws, naming mEditTextMail, if the view is missing or is not an EditText.
        target.mEditTextMail = Utils.findRequiredViewAsType(source, R.id.dialog_account_reset_pw_email, "field 'mEditTextMail'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogResetPassword target = this.target;
        // A null target means the bindings were already cleared, so a repeated unbind fails
        // immediately.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditTextMail = null;
    }
}
