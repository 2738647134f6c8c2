/*
 * Screen that shows the signed-in user's mail, with controls to change the mail, change the
 * password or reset the password. Each control opens a dialog fragment. The edit dialogs call back
 * into this activity through AuthActionListener, and the activity hands the entered value to the
 * inherited mFirebaseClient. The sign-up and sign-in callbacks are left empty here.
 */
package com.TelvoNia.Einkaufen5.auth;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.main.activities.base.BaseActivity;
import com.TelvoNia.Einkaufen5.utils.auth.AuthActionListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class AccountMgmtActivity extends BaseActivity implements AuthActionListener {

    @BindView(R.id.activity_acc_mgmt_edit_mail) ImageView mImageViewEditMail;
    @BindView(R.id.activity_acc_mgmt_toolbar) Toolbar mToolbar;
    @BindView(R.id.activity_acc_mgmt_tv_mail) TextView mTextViewMail;
    @BindView(R.id.activity_acc_mgmt_edit_password) ImageView mImageViewEditPassword;
    @BindView(R.id.activity_acc_mgmt_tv_reset_password) TextView mTextViewResetPassword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initialize, because ButterKnife.bind looks up the
        // annotated views in it and fails if any is missing.
        setContentView(R.layout.activity_account_management);

        initialize();
    }

    private void initialize() {
        // The Unbinder returned here is not kept, so these bindings last for the activity's
        // lifetime.
        ButterKnife.bind(this);

        setupToolbar();
        setupClickListeners();
        showUserMail();
        forceFirebaseClientSetup();
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        // getSupportActionBar is non-null here because the toolbar was installed on the previous
        // line.
        getSupportActionBar().setTitle(getString(R.string.auth_acc_mgmt_title));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    private void showUserMail() {
        // If no FirebaseUser is returned, the mail view keeps its layout text.
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        if (user != null) {
            mTextViewMail.setText(user.getEmail());
        }
    }

    private void setupClickListeners() {
        mImageViewEditMail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditMailDialog();
            }
        });
        mImageViewEditPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEditPasswordDialog();
            }
        });
        mTextViewResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showResetPasswordDialog();
            }
        });
    }

    /**
     * Each dialog is shown with its class name as the fragment tag and receives only its title;
     * the edit dialogs return their input through the AuthActionListener callbacks below.
     */
    private void showResetPasswordDialog() {
        String title = getString(R.string.auth_dialog_forgot_password_title);
        DialogResetPassword dialogResetPassword = DialogResetPassword.newInstance(title);
        dialogResetPassword.show(getSupportFragmentManager(), DialogResetPassword.class.getName());
    }

    private void showEditPasswordDialog() {
        String title = getString(R.string.auth_dialog_edit_password_title);
        DialogAccountEditPassword dialogAccountEditPassword = DialogAccountEditPassword.newInstance(title);
        dialogAccountEditPassword.show(getSupportFragmentManager(), DialogAccountEditPassword.class.getName());
    }

    /**
     * Show DialogFragment to edit mail
     */
    private void showEditMailDialog() {
        String title = getString(R.string.auth_dialog_edit_mail_title);

        DialogAccountEditMail dialogAccountEditMail = DialogAccountEditMail.newInstance(title);
        dialogAccountEditMail.show(getSupportFragmentManager(), DialogAccountEditMail.class.getName());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // The toolbar's up arrow, enabled in setupToolbar, behaves like the back button; other
        // items go to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    @Override
    public void onSignUpUser(String mail, String password) {}

    @Override
    public void onSignInUser(String mail, String password) {}

    /**
     * Called by DialogAccountEditMail after its checks pass, with only the new mail, which is
     * passed to mFirebaseClient unchanged.
     */
    @Override
    public void onMailChange(String mail) {
        mFirebaseClient.updateEmail(mail);
    }

    /**
     * Called by DialogAccountEditPassword after its checks pass, with the new password only; the
     * current password is not forwarded.
     */
    @Override
    public void onPasswordChange(String password) {
        mFirebaseClient.updatePassword(password);
    }

    @Override
    public void onPasswordReset(String mail) {
        mFirebaseClient.resetPassword(mail);
    }
}
