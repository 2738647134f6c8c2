/*
 * Shows a create-account dialog and passes a valid email and password to the hosting activity's
 * onSignUpUser. The title travels in the fragment arguments; onCreateDialog binds the two fields,
 * builds the AlertDialog and defers wiring its create button until the dialog is shown. Each click
 * validates the email, then the password, and submits only when both pass, without dismissing.
 * Unlike the sign-in dialog, nothing is prefilled.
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
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.utils.auth.AuthActionListener;

public class DialogAccountSignUp extends DialogFragment {

    @BindView(R.id.dialog_create_account_edt_mail)
    EditText mEditTextMail;
    @BindView(R.id.dialog_create_account_edt_pw)
    EditText mEditTextPassword;

    private static final String ARG_TITLE = "arg_title";

    private AuthActionListener listener;
    private Unbinder unbinder;


    public static DialogAccountSignUp newInstance(String title) {
        DialogAccountSignUp dialog = new DialogAccountSignUp();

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
        View v = inflater.inflate(R.layout.dialog_account_create, null);
        // This must run before any access to mEditTextMail or mEditTextPassword; the returned
        // Unbinder is kept for onDestroyView.
        unbinder = ButterKnife.bind(this, v);

        String title = getArguments().getString(ARG_TITLE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeAlertDialogAuth);
        builder.setTitle(title);
        builder.setView(v);
        builder.setPositiveButton(R.string.auth_dialog_btn_create, null);

        dialog = builder.create();

        setupDialog(dialog);


        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException unless the activity implements AuthActionListener;
        // submit calls through this field.
        listener = (AuthActionListener) activity;
    }

    private void setupDialog(AlertDialog dialog) {
        // The click listener is set after showing so the dialog stays open when validation fails
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A failed validation only shows a toast, so the user can correct the
                        // input in the dialog, which stays open.
                        if (validateSignUp()) {
                            submit();
                        }
                    }
                });
            }
        });
    }

    /**
     * Reports only the first failing check; for example, "name@" with a long password shows the
     * email message and never checks the password.
     */
    private boolean validateSignUp() {
        boolean validated = false;


        if (!isEmailValid(mEditTextMail.getText().toString().trim())) {
            Toast.makeText(getActivity(), getString(R.string.auth_account_email_not_valid), Toast.LENGTH_SHORT).show();
        } else if (!isPasswordValid()) {
            Toast.makeText(getActivity(), getString(R.string.auth_account_password_not_valid), Toast.LENGTH_SHORT).show();
        } else {
            validated = true;
        }

        return validated;
    }

    private boolean isPasswordValid() {
        // Requires at least 8 characters after trimming; a 7-character password triggers the
        // password-not-valid toast.
        return mEditTextPassword.getText().toString().trim().length() >= 8;
    }

    private boolean isEmailValid(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void submit() {
        String mail = mEditTextMail.getText().toString().trim();
        String password = mEditTextPassword.getText().toString().trim();

        listener.onSignUpUser(mail, password);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Clears the view fields bound in onCreateDialog; a second call would throw from the
        // binding's unbind.
        unbinder.unbind();
    }
}
