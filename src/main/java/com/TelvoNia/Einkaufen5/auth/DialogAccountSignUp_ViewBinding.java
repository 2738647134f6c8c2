/*
 * Assigns DialogAccountSignUp's mail and password fields from views found by id in the dialog
 * layout and nulls them on unbind, so the fragment holds no view references after its view is
 * destroyed.
 */
package com.TelvoNia.Einkaufen5.auth;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.TelvoNia.Einkaufen5.R;

public class DialogAccountSignUp_ViewBinding implements Unbinder {
    private DialogAccountSignUp target;

    @UiThread
    public DialogAccountSignUp_ViewBinding(DialogAccountSignUp target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the layout lacks the id or holds a view of
        // another type.
        target.mEditTextMail = Utils.findRequiredViewAsType(source, R.id.dialog_create_account_edt_mail, "field 'mEditTextMail'", EditText.class);
        target.mEditTextPassword = Utils.findRequiredViewAsType(source, R.id.dialog_create_account_edt_pw, "field 'mEditTextPassword'", EditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogAccountSignUp target = this.target;
        // A null target marks the bindings as already cleared, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEditTextMail = null;
        target.mEditTextPassword = null;
    }
}
