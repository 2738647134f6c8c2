/*
 * Dialog fragment that collects a new password, its confirmation and the current password. As in
 * the mail dialog, the OK handler is attached once the dialog is shown and runs isInputValid. Only
 * when all checks pass does it send the new password to the host activity through the
 * AuthActionListener cast in onAttach. Bindings made in onCreateDialog are released in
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
 * Dialog to edit password
 */
public class DialogAccountEditPassword extends DialogFragment {

    /**
     * Title key read back in onCreateDialog; use newInstance, since a fragment built any other way
     * has no arguments and the lookup fails.
     */
    private static final String ARG_TITLE = "arg_title";

    private Unbinder unbinder;
    @BindView(R.id.dialog_account_edit_pw_new)EditText mEditTextPasswordNew;
    @BindView(R.id.dialog_account_edit_pw_new_confirm)EditText mEditTextPasswordNewConfirm;
    @BindView(R.id.dialog_account_edit_pw_current)EditText mEditTextPasswordCurrent;

    private Button positiveButton;

    private AuthActionListener callback;

    public static DialogAccountEditPassword newInstance(String title) {
        DialogAccountEditPassword dialog = new DialogAccountEditPassword();

        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        dialog.setArguments(args);

        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View rootView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_account_edit_password, null);
        unbinder = ButterKnife.bind(this, rootView);

        String title = getArguments().getString(ARG_TITLE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeAlertDialogAuth);
        builder.setTitle(title);
        builder.setView(rootView);
        // Passing null keeps the builder from wiring an auto-dismissing listener; the checking
        // listener is set in onShow instead, so invalid input leaves the dialog open.
        builder.setPositiveButton(getString(android.R.string.ok), null);

        AlertDialog alertDialog = builder.create();
        setupShowListener(alertDialog);

        return alertDialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host activity does not implement AuthActionListener.
        callback = (AuthActionListener) activity;
    }

    /**
     * Provide access to Button instances
     * Sets OnClickListener within onShow()
     * @param alertDialog AlertDialog
     */
    private void setupShowListener(final AlertDialog alertDialog) {
        alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // The positive button exists only once the dialog is shown, so it is fetched here
                // rather than in onCreateDialog.
                positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                positiveButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (isInputValid()) {
                            submitPassword();
                        }
                    }
                });
            }
        });
    }

    /**
     * Send new password back to activity
     */
    private void submitPassword() {
        // Only the new password is forwarded; the current password is checked for content but
        // never leaves the dialog.
        String password = mEditTextPasswordNew.getText().toString();
        callback.onPasswordChange(password);
    }

    /**
     * Validate new password entered
     * @return true if all fields are valid
     */
    private boolean isInputValid() {
        // The first failing check decides the single toast. A 6-character new password reports
        // invalid even if the confirmation differs, and the current-password check is reached only
        // when the new password and its confirmation already match.
        boolean result = false;
        // Must match certain criteria
        if (!isNewPasswordValid()) {
            Toast.makeText(getActivity(), getString(R.string.auth_account_password_not_valid), Toast.LENGTH_SHORT).show();
        }
        // Passwords must match
        else if (!passwordsMatch()) {
          Toast.makeText(getActivity(), getString(R.string.auth_account_passwords_do_not_match), Toast.LENGTH_SHORT).show();
        }
        // Current password must be filled
        else if (!isCurrentPasswordFilled()) {
            Toast.makeText(getActivity(), getString(R.string.auth_account_password_required), Toast.LENGTH_SHORT).show();
        } else {
            result = true;
        }
        return result;
    }

    /**
     * @return true if new password has at least one character and at least eight characters
     */
    private boolean isNewPasswordValid() {
        // A length of at least 8 is what decides the result; "abcd123" (7 characters) fails and
        // "abcd1234" (8) passes.
        return mEditTextPasswordNew.getText().toString().length() != 0 && mEditTextPasswordNew.getText().length() >= 8;
    }

    /**
     * @return true if new password matches confirmed new password
     */
    private boolean passwordsMatch() {
        // The two texts are compared exactly, so a trailing space in the confirmation makes them
        // differ.
        return mEditTextPasswordNew.getText().toString().equals(mEditTextPasswordNewConfirm.getText().toString());
    }

    /**
     * @return true if current password is filled
     */
    private boolean isCurrentPasswordFilled() {
        // Any non-empty text counts; the current password's content is not checked further.
        return mEditTextPasswordCurrent.getText().toString().length() != 0;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.unbinder.unbind();
    }
}
