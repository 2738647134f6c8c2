/*
 * Connects DialogAccountSignIn's four view fields to views found by id in the inflated layout, and
 * clears them again on unbind. An instance serves as the Unbinder that the dialog keeps from
 * ButterKnife.bind, so the fields are set before onCreateDialog uses them.
 */
package com.TelvoNia.Einkaufen5.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class DialogAccountSignIn_ViewBinding implements Unbinder {
    private DialogAccountSignIn target;

    @UiThread
    public DialogAccountSignIn_ViewBinding(DialogAccountSignIn target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an exception naming the field if the id is missing or the
        // view has another type, instead of leaving the field null.
        target.mEditTextMail = Utils.findRequiredViewAsType(source, R.id.dialog_account_sign_in_mail, "field 'mEditTextMail'", EditText.class);
        target.mEditTextPassword = Utils.findRequiredViewAsType(source, R.id.dialog_account_sign_in_password, "field 'mEditTextPassword'", EditText.class);
        target.mTextViewForgotPassword = Utils.findRequiredViewAsType(source, R.id.dialog_account_login_forgot_pw, "field 'mTextViewForgotPassword'", TextView.class);
        target.mTextViewRequiredNotice = Utils.findRequiredViewAsType(source, R.id.dialog_account_sign_in_required_notice, "field 'mTextViewRequiredNotice'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogAccountSignIn target = this.target;
        // target doubles as the bound flag: null means unbind already ran, so a second call throws
        // rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the dialog's references to views that are being destroyed.
        target.mEditTextMail = null;
        target.mEditTextPassword = null;
        target.mTextViewForgotPassword = null;
        target.mTextViewRequiredNotice = null;
    }
}
