package com.TelvoNia.Einkaufen5.view.settings.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import app.binding.EnterPasswordDialogBinding
import callbacks.PasswordChangeListener
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Shows a dialog where the user can enter his current and a new password.
 */

internal class CredentialsDialog: DialogFragment() {
    private var binding: EnterPasswordDialogBinding? = null

    private fun getBinding() = binding!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        this.binding = EnterPasswordDialogBinding.inflate(LayoutInflater.from(context))

        val ctx = requireContext()

        val style = ThemeDialogStyles.getThemeDialogStyle(ctx)
        val builder = MaterialAlertDialogBuilder(ctx,style)
        builder.setView(getBinding().root)

        builder.setPositiveButton(getString(android.R.string.ok)
        ) { _, _ ->
            dismiss()
            // Both passwords are trimmed and passed on unvalidated. The listener must be non-null
            // by the time OK is pressed, or this throws.
            credentialsListener!!.onPasswordChange(getBinding().currentPassword.text.toString().trim(),getBinding().newPassword.text.toString().trim())
        }

        return  builder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    companion object {
        // Receives the entered passwords.
        private var credentialsListener: PasswordChangeListener? = null

        /**
         * Creates the dialog and assigns the listener that receives the entered passwords.
         *
         * @param lstnDialog Listener to be assigned.
         */

        fun newInstance(lstnDialog: PasswordChangeListener?) : CredentialsDialog {
            val mDialog = CredentialsDialog()

            // The listener is stored in the companion, so every instance uses whichever listener
            // was passed most recently, including null.
            credentialsListener = lstnDialog

            return mDialog
        }
    }
}
