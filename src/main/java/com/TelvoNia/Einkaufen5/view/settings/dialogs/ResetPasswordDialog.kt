/*
 * Shows a Material alert dialog whose text field is prefilled with the saved email and, on
 * confirm, passes the trimmed text to the listener given to create. The listener is stored in the
 * companion object, so every instance shares it and each call to create replaces it.
 */
package com.TelvoNia.Einkaufen5.view.settings.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import app.binding.SendResetPasswordEmailDialogBinding
import callbacks.EmailListener
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ResetPasswordDialog : DialogFragment() {

    private var binding: SendResetPasswordEmailDialogBinding? = null

    companion object {
        /**
         * Held statically rather than per instance, so the most recent create call decides which
         * listener receives the email.
         */
        private var sendListener: EmailListener? = null

        private fun setSendListener(listener: EmailListener?) {
            sendListener = listener
        }

        fun create(listener: EmailListener?): ResetPasswordDialog {
            setSendListener(listener)
            return ResetPasswordDialog()
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = SendResetPasswordEmailDialogBinding.inflate(LayoutInflater.from(requireActivity()))

        val builder: MaterialAlertDialogBuilder =
            MaterialAlertDialogBuilder(
                requireActivity(),
                ThemeDialogStyles.getThemeDialogStyle(requireActivity())
            )

        builder.setTitle(R.string.forgot_password)
        builder.setView(binding!!.root)
        builder.setPositiveButton(getString(R.string.send_email_to_reset_password)) { _, _ ->
            dismiss()
            sendListener?.onEmailEntered(binding!!.edt.text.toString().trim())
        }

        fillEmail()

        return builder.create()
    }

    private fun fillEmail() {
        // Fill in email textbox with saved email.
        binding!!.edt.setText(AppPreferences.getInstance(requireActivity()).email)
        // Puts the cursor after the last character, e.g. at index 9 for a nine-character address,
        // so typing appends to the saved email.
        binding!!.edt.setSelection(binding!!.edt.length())
        binding!!.edt.requestFocus()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Released so the inflated view tree is not kept by the fragment after its view is
        // destroyed.
        binding = null
    }
}
