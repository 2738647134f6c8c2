/*
 * Shows a sign-in dialog with email and password fields and hands valid credentials to the hosting
 * activity, which must implement AuthActionListener. newInstance packs a title and a
 * login-required flag into the fragment arguments, and onCreateDialog reads them back, binds the
 * layout views, prefills from AppPreferences and builds an AlertDialog whose positive button is
 * wired only once the dialog is shown. A click runs validateSignIn, and only when both checks pass
 * does signIn trim the fields and call onSignInUser. The forgot-password link opens
 * DialogResetPassword and closes this dialog, and the views bound in onCreateDialog are released
 * in onDestroyView.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.utils.AppPreferences;
import com.TelvoNia.Einkaufen5.utils.auth.AuthActionListener;

public class DialogAccountSignIn extends DialogFragment {

    private final static String ARG_LOGIN_REQUIRED = "arg_login_required";
    private final static String ARG_TITLE = "arg_title";

    @BindView(R.id.dialog_account_sign_in_mail)
    EditText mEditTextMail;
    @BindView(R.id.dialog_account_sign_in_password)
    EditText mEditTextPassword;
    @BindView(R.id.dialog_account_login_forgot_pw)
    TextView mTextViewForgotPassword;

    @BindView(R.id.dialog_account_sign_in_required_notice)
    TextView mTextViewRequiredNotice;

    private AuthActionListener listener;
    private Unbinder unbinder;

    private Button signInButton;


    /**
     * Arguments go through the fragment's Bundle rather than instance fields so they survive the
     * fragment being recreated; lockCredentials is stored under ARG_LOGIN_REQUIRED.
     */
    public static DialogAccountSignIn newInstance(String title, boolean lockCredentials) {
        DialogAccountSignIn dialog = new DialogAccountSignIn();

        Bundle args = new Bundle();
        args.putString(ARG_TITLE, title);
        args.putBoolean(ARG_LOGIN_REQUIRED, lockCredentials);

        dialog.setArguments(args);

        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog;

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.dialog_account_sign_in, null);
        unbinder = ButterKnife.bind(this, v);

        // When login is required, the notice is shown and the mail field is disabled, so the user
        // can only enter a password for the prefilled address; otherwise the notice is removed
        // from the layout with GONE.
        mTextViewRequiredNotice.setVisibility(getArguments().getBoolean(ARG_LOGIN_REQUIRED) ? View.VISIBLE : View.GONE);
        mEditTextMail.setEnabled(!getArguments().getBoolean(ARG_LOGIN_REQUIRED));

        String title = getArguments().getString(ARG_TITLE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.ThemeAlertDialogAuth);
        builder.setTitle(title);
        builder.setView(v);
        // Passing null leaves the button with no handler when the dialog is built; setupDialog
        // attaches the real one after show.
        builder.setPositiveButton(getString(R.string.auth_dialog_sign_in), null);

        dialog = builder.create();

        setupDialog(dialog);

        // Each field is filled only when AppPreferences reports stored credentials; with none,
        // both stay empty.
        prefillMail();
        prefillPassword();

        if (getArguments().getBoolean(ARG_LOGIN_REQUIRED)) {
            prefillMail();
        }


        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The cast throws ClassCastException if the hosting activity does not implement
        // AuthActionListener; signIn calls through this field.
        listener = (AuthActionListener) activity;
    }

    private void setupDialog(AlertDialog dialog) {
        // The click listener is set after showing so the dialog stays open when validation fails
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialogInterface) {
                // getButton only returns the button once the dialog is showing, so it is looked up
                // here and kept in signInButton.
                signInButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
                signInButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A failed check shows a toast and leaves the dialog open; a passed check
                        // calls signIn without dismissing here.
                        if (validateSignIn()) {
                            signIn();
                        }

                    }
                });
            }
        });

        mTextViewForgotPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reset dialog is shown through the activity's fragment manager before this
                // one is dismissed, so it is not tied to this fragment.
                showResetPasswordDialog();

                dismiss();
            }
        });
    }

    private void prefillMail() {
        if (AppPreferences.getInstance(getActivity()).hasCredentials()) {
            mEditTextMail.setText(AppPreferences.getInstance(getActivity()).getEmail());
        }
    }

    private void prefillPassword() {
        if (AppPreferences.getInstance(getActivity()).hasCredentials()) {
            mEditTextPassword.setText(AppPreferences.getInstance(getActivity()).getCipher());
        }
    }

    private void showResetPasswordDialog() {
        DialogResetPassword dialog = DialogResetPassword.newInstance(getString(R.string.auth_dialog_forgot_password_title));
        dialog.show(getActivity().getSupportFragmentManager(), DialogResetPassword.class.getName());
    }

    private void signIn() {
        // Both values are trimmed the same way the validators trimmed them, so surrounding spaces
        // are never passed to the listener.
        String mail = mEditTextMail.getText().toString().trim();
        String password = mEditTextPassword.getText().toString().trim();

        listener.onSignInUser(mail, password);
    }

    /**
     * Checks mail before password and reports only the first failure as a toast; for example, an
     * invalid address with a 3-character password shows only the email message.
     */
    private boolean validateSignIn() {
        boolean valiadted = false;

        if (!isMailValid()) {
            Toast.makeText(getActivity(), getString(R.string.auth_account_email_not_valid), Toast.LENGTH_SHORT).show();
        } else if (!isPasswordValid()) {
            Toast.makeText(getActivity(), getString(R.string.auth_account_password_required), Toast.LENGTH_SHORT).show();
        } else {
            valiadted = true;
        }

        return valiadted;
    }

    /**
     * Length is counted after trimming, so " abc1234 " (7 characters once trimmed) fails, while
     * any 8 characters pass.
     */
    private boolean isPasswordValid() {
        return mEditTextPassword.getText().toString().trim().length() >= 8;
    }

    private boolean isMailValid() {
        // Uses the platform's Patterns.EMAIL_ADDRESS on the trimmed text; matches() needs the
        // whole string to fit, so an empty field fails.
        return Patterns.EMAIL_ADDRESS.matcher(mEditTextMail.getText().toString().trim()).matches();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Releases the bindings made in onCreateDialog; the binding nulls the view fields and
        // throws if unbind runs a second time.
        unbinder.unbind();
    }
}
