/*
 * Dialog fragment that collects a new mail address, its confirmation and the current password. The
 * OK button's click handler is attached when the dialog is shown. A click runs isInputValid, and
 * only if every check passes does submitMail hand the new mail to the host activity through the
 * AuthActionListener captured in onAttach. Views are bound in onCreateDialog and released in
 * onDestroyView.
 */
package com.TelvoNia.Einkaufen5.auth;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.utils.auth.AuthActionListener;

/**
 * Dialog to edit mail
 */
public class DialogAccountEditMail extends DialogFragment {

    /**
     * Bundle key for the title; onCreateDialog reads it, so instances must come from newInstance
     * or getArguments() is null.
     */
    private static final String ARG_TITLE = "arg_title";

    private Unbinder unbinder;
    @BindView(R.id.dialog_account_edit_mail_new)EditText mEditTextMailNew;
    @BindView(R.id.dialog_account_edit_mail_new_confirm)EditText mEditTextMailNewConfirm;
    @BindView(R.id.dialog_account_edit_mail_password)EditText mEditTextMailPassword;

    private Button positiveButton;

    private AuthActionListener callback;

    public static DialogAccountEditMail newInstance(String title) {
        DialogAccountEditMail dialog = new DialogAccountEditMail();

        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        dialog.setArguments(args);

        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because the AlertDialog supplies the container through setView.
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_account_edit_mail, null);
        unbinder = ButterKnife.bind(this, rootView);

        String title = getArguments().getString(ARG_TITLE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeAlertDialogAuth);
        builder.setTitle(title);
        builder.setView(rootView);
        // A null listener is given here and the real one is set in onShow, because a listener
        // given to the builder would dismiss the dialog on every click, even with invalid input.
        builder.setPositiveButton(getString(android.R.string.ok), null);

        AlertDialog alertDialog = builder.create();
        setupShowListener(alertDialog);

        return alertDialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement AuthActionListener, otherwise this cast throws
        // ClassCastException when the dialog attaches.
        callback = (AuthActionListener) activity;
    }

    /**
     * Provide access to Button instanced
     * Sets OnClickListener within onShow()
     * @param alertDialog AlertDialog
     */
    private void setupShowListener(final AlertDialog alertDialog) {
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // getButton returns null until the dialog is shown, which is why this runs in the
                // show listener.
                positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isInputValid()) {
                            submitMail();
                        }
                    }
                });
            }
        });
    }

    /**
     * Send new mail back to activity
     */
    private void submitMail() {
        // Only the new mail is passed on; the password field is checked for content but not
        // forwarded.
        String mail = mEditTextMailNew.getText().toString();
        callback.onMailChange(mail);
    }

    /**
     * Validate input
     * @return true if all fields are valid
     */
    private boolean isInputValid() {
        boolean result = false;
        // Mail new correct format
        if (!isMailValid()) {
            Toast.makeText(getActivity(), getString(R.string.auth_account_email_not_valid), Toast.LENGTH_SHORT).show();
        }
        // Mails match
        else if (!mailsMatch()) {
            Toast.makeText(getActivity(), getString(R.string.auth_account_emails_do_not_match), Toast.LENGTH_SHORT).show();
        }
        // Password must be filled
        else if (!passwordFilled()) {
            Toast.makeText(getActivity(), getString(R.string.auth_account_password_required), Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * @return true if new mail matches confirmed mail
     */
    private boolean mailsMatch() {
        return mEditTextMailNew.getText().toString().equals(mEditTextMailNewConfirm.getText().toString());
    }

    /**
     * @return true if current password is filled
     */
    private boolean passwordFilled() {
        return mEditTextMailPassword.getText().toString().length() != 0;
    }

    /**
     * @return true if mail matches specific mail pattern
     */
    private boolean isMailValid() {
        CharSequence target = mEditTextMailNew.getText().toString();
        // matches() requires the whole text to fit Android's EMAIL_ADDRESS pattern; an empty field
        // fails here.
        return Patterns.EMAIL_ADDRESS.matcher(target).matches();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unbinder.unbind();
    }
}
