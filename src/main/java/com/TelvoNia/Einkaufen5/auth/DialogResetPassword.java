/*
 * Shows a dialog asking for an email address and passes a valid one to the hosting activity's
 * onPasswordReset; the sign-in dialog opens it from its forgot-password link with a title in the
 * arguments. onCreateDialog binds the single field, prefills it with the email AppPreferences
 * holds, and defers the reset button's handler until the dialog is shown. An invalid address
 * therefore only shows a toast and keeps the dialog open.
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
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.auth.AuthActionListener;

public class DialogResetPassword extends DialogFragment {

    @BindView(R.id.dialog_account_reset_pw_email)
    EditText mEditTextMail;

    private final static String ARG_TITLE = "arg_title";
    private AuthActionListener listener;
    private Unbinder unbinder;

    private Button resetButton;


    public static DialogResetPassword newInstance(String title) {
        DialogResetPassword dialog = new DialogResetPassword();

        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);

        dialog.setArguments(args);

        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog;

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.dialog_account_reset_password, null);
        // Binding must come before prefillMail, which writes into mEditTextMail.
        unbinder = ButterKnife.bind(this, v);

        String title = getArguments().getString(ARG_TITLE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeAlertDialogAuth);
        builder.setTitle(title);
        builder.setView(v);
        builder.setPositiveButton(getString(R.string.auth_dialog_btn_reset_password), null);

        dialog = builder.create();

        setupDialog(dialog);

        prefillMail();

        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException unless the activity implements AuthActionListener;
        // sendResetEmail calls through this field.
        listener = (AuthActionListener) activity;
    }

    private void setupDialog(AlertDialog dialog) {
        // The click listener is set after showing so the dialog stays open when validation fails
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                // Kept in resetButton; the button can only be fetched once the dialog is showing.
                resetButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                resetButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A valid address is sent and the dialog closes, so one tap asks once.
                        if (validateEmail()) {
                            sendResetEmail();
                            dismiss();
                        }
                    }
                });
            }
        });
    }

    private void prefillMail() {
        // Sets the field from getEmail with no hasCredentials check, unlike the sign-in dialog's
        // prefill.
        mEditTextMail.setText(AppPreferences.getInstance(getActivity()).getEmail());
    }

    private void sendResetEmail() {
        // Passes the text untrimmed; validation also ran on untrimmed text, so only text that
        // matched the pattern exactly reaches the listener.
        listener.onPasswordReset(mEditTextMail.getText().toString());
    }

    /**
     * There is a single check, so the result is true exactly when isEmailValid passes.
     */
    private boolean validateEmail() {
        boolean validated = false;

        if (!isEmailValid()) {
            Toast.makeText(getActivity(), getString(R.string.auth_account_email_not_valid), Toast.LENGTH_SHORT).show();
        } else {
            validated = true;
        }


        return validated;
    }

    private boolean isEmailValid() {
        // matches() needs the whole text to fit the pattern, so a trailing space in a typed or
        // prefilled address makes this fail.
        return Patterns.EMAIL_ADDRESS.matcher(mEditTextMail.getText().toString()).matches();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears mEditTextMail through the binding; calling this twice would throw.
        unbinder.unbind();
    }
}
