package com.TelvoNia.Einkaufen5.view.settings.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import app.binding.DialogDeleteAccountBinding
import callbacks.PasswordCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Shows a dialog where the user can enter his password when he wants to delete his account.
 */

internal class DeleteAccountDialog :  DialogFragment() {
    private var binding: DialogDeleteAccountBinding? = null

    private fun getBinding() = binding!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        this.binding = DialogDeleteAccountBinding.inflate(LayoutInflater.from(context))

        val ctx = requireContext()

        val style = ThemeDialogStyles.getThemeDialogStyle(ctx)
        val builder = MaterialAlertDialogBuilder(ctx,style)
        builder.setTitle(R.string.delete_account)
        builder.setView(getBinding().root)

        builder.setPositiveButton(getString(R.string.delete_account)
        ) { _, _ ->
            dismiss()
            // The password is trimmed but not validated. An empty field passes an empty string to
            // the listener.
            lstnDialogDeleteAccount.onPasswordEntered(getBinding().accountEditText.text.toString().trim())
        }

        return  builder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The binding is released with the view; getBinding throws after this point.
        this.binding = null
    }

    companion object {
        // Receives the entered password.
        private lateinit var lstnDialogDeleteAccount: PasswordCallback

        /**
         * Creates the dialog and assigns the listener that receives the entered password.
         *
         * @param lstnDialogDeleteAccount Listener to be assigned.
         */

        fun newInstance(lstnDialogDeleteAccount: PasswordCallback) : DeleteAccountDialog {

            val mDialog = DeleteAccountDialog()

            // The listener is shared by all instances, and the last newInstance call wins.
            // Pressing the button before any call throws because it is lateinit.
            Companion.lstnDialogDeleteAccount = lstnDialogDeleteAccount

            return mDialog
        }
    }
}
