package com.TelvoNia.Einkaufen5.view.settings.dialogs

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.util.Patterns
import android.view.LayoutInflater
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.binding.DialogAccountSignInBinding
import callbacks.LoginCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Shows a dialog where the user can enter his email and a password.
 * If a password is provided by [AppSettings] it will be prefilled in this dialog.
 */

internal class SignInDialog: DialogFragment() {
    private var binding: DialogAccountSignInBinding? = null

    private lateinit var btnOk: Button

    /**
     * This throws if called before onCreateDialog or after onDestroyView, since the binding is
     * null outside that window.
     */
    fun getBinding(): DialogAccountSignInBinding = binding!!

    /**
     * Sets up listeners and validates formatting.
     * For [onCreateDialog].
     */

    private fun installOkListener(alertDialog: AlertDialog) {
        // The positive button can only be fetched once the dialog is shown. Replacing its click
        // listener also replaces the default auto-dismiss, so the dialog stays open while the
        // input is invalid.
        alertDialog.setOnShowListener { di ->
            btnOk = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)
            btnOk.setOnClickListener {
                if (validateInput()) {
                    submitCredentials()
                    // The dialog is dismissed only after valid credentials have been handed to the
                    // callback.
                    dismiss()
                }
            }
        }
    }

    /**
     * Checks if email, password are allowed.
     * For [installOkListener]
     * @return True if everything is fine, else false.
     */

    private fun validateInput(): Boolean {
        // Email is checked before password, so each press shows at most one toast.
        if (!isEmailValid()) {
            Toast.makeText(activity, getString(R.string.info_enter_valid_email_address), Toast.LENGTH_SHORT).show()
            return false
        }

        if (!isPasswordValid()) {
            Toast.makeText(activity, getString(R.string.enter_password), Toast.LENGTH_SHORT).show()
            return false
        }

        return true
    }

    /**
     * Gets input from GUI and sends it to callback.
     * For [installOkListener].
     */

    private fun submitCredentials() {
        // Values are trimmed exactly as in validation, so what was checked is what gets sent.
        val email: String = this.binding!!.edtEmail.text.toString().trim()
        val password: String = this.binding!!.edtPassword.text.toString().trim()

        lstnFirebaseDialog.onLogin(email,password)
    }

    /**
     * Checks if email is valid.
     * For [validateInput]
     *
     * @return True if valid, else false.
     */

    private fun isEmailValid(): Boolean {
        val incomingEmail: String = this.binding!!.edtEmail.text.toString().trim()
        return Patterns.EMAIL_ADDRESS.matcher(incomingEmail).matches()
    }

    /**
     * Checks if password is valid.
     * For [validateInput]
     *
     * @return True if it has 8 chars or longer, else false.
     */

    private fun isPasswordValid(): Boolean {
        val incomingPassword: String = this.binding!!.edtPassword.text.toString().trim()
        // Length is counted after trimming. "abc12345" passes with 8 chars, while "  abc1234  "
        // fails with 7.
        return incomingPassword.length >= 8
    }

    /**
     * Prefills the password from [AppSettings] in the dialog.
     */

    private fun prefillPassword() {
        val context: Context = requireContext()

        if (AppSettings.getInstance(context).isLoggedIn()) {
            // The field is filled only when logged in; otherwise it stays as inflated.
            this.binding!!.edtPassword.setText(AppSettings.getInstance(context).getCipher())
        }
    }

    /**
     * Prefills the username from [AppSettings] in the dialog.
     */

    private fun prefillEmail() {
        val context: Context = requireContext()

        if (AppSettings.getInstance(context).isLoggedIn()) {
            this.binding!!.edtEmail.setText(AppSettings.getInstance(context).getEmail())
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        this.binding = DialogAccountSignInBinding.inflate(LayoutInflater.from(context))

        val title: String = getString(R.string.login_required_title)

        val ctx: Context = requireContext()

        val style = ThemeDialogStyles.getThemeDialogStyle(ctx)
        val builder = MaterialAlertDialogBuilder(ctx,style)
        builder.setTitle(title)
        builder.setView(this.binding!!.root)

        // On positive button press
        builder.setPositiveButton(getString(R.string.sign_in), null)

        val alertDialog = builder.create()

        installOkListener(alertDialog)
        // Both prefills run after create but before show. The binding is already inflated at this
        // point, so the fields exist.
        prefillPassword()
        prefillEmail()

        // Email can only be edited when not logged in; otherwise the value checked and sent is
        // only what prefillEmail put there.
        this.binding!!.edtEmail.isEnabled = !AppSettings.getInstance(ctx).isLoggedIn()

        return  alertDialog
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this, getBinding throws until onCreateDialog inflates a new binding.
        this.binding = null
    }

    companion object {
        // Receives the entered credentials.
        private lateinit var lstnFirebaseDialog: LoginCallback

        /**
         * Creates the dialog and assigns the listener that receives the entered credentials.
         *
         * @param lstnFirebaseDialog Listener to be assigned.
         */

        fun newInstance(lstnFirebaseDialog: LoginCallback) : SignInDialog {

            val mDialog = SignInDialog()

            // The listener is stored in the companion, so all instances share it and the latest
            // newInstance call wins. Submitting before any call throws because it is lateinit.
            Companion.lstnFirebaseDialog = lstnFirebaseDialog

            return mDialog
        }
    }
}
