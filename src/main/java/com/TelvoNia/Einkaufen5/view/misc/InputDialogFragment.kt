/*
 * Shows a password-entry dialog whose OK button closes it and passes the trimmed input to a
 * listener. newInstance stores the listener in a companion field shared by all instances, so it
 * must run before the dialog is shown. onCreateDialog inflates the binding, which onPositiveClick
 * later reads and onDestroyView clears.
 */
package com.TelvoNia.Einkaufen5.view.misc

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import app.binding.DialogEnterCurrentPasswordBinding
import callbacks.PasswordChangeListener
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class InputDialogFragment : DialogFragment() {
    /**
     * Set in onCreateDialog and nulled in onDestroyView, so it is only usable in between.
     */
    private var binding: DialogEnterCurrentPasswordBinding? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogEnterCurrentPasswordBinding.inflate(LayoutInflater.from(context))
        val builder =
            MaterialAlertDialogBuilder(
                requireActivity(),
                ThemeDialogStyles.getThemeDialogStyle(requireActivity()),
            )
        builder.setView(binding!!.root)
        builder.setPositiveButton(
            getString(android.R.string.ok),
        ) { dialogInterface, i -> onPositiveClick(this, dialogInterface, i) }
        return builder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        /**
         * Not saved in fragment arguments; each newInstance call replaces it for every instance.
         */
        private var listener: PasswordChangeListener? = null

        fun newInstance(lstnDialog: PasswordChangeListener): InputDialogFragment {
            val fragment = InputDialogFragment()
            listener = lstnDialog
            return fragment
        }

        private fun onPositiveClick(
            inputDialogFragment: InputDialogFragment,
            dialogInterface: DialogInterface,
            i: Int,
        ) {
            // User has pressed ok-button.
            inputDialogFragment.dismiss()
            // With no listener set, OK just closes the dialog and the input is dropped.
            if (listener != null) {
                // Leading and trailing whitespace is trimmed, so " abc " is reported as "abc"; the
                // second argument is always null.
                listener!!.onPasswordChange(
                    inputDialogFragment.binding!!.editText.text
                        .toString()
                        .trim(),
                    null,
                )
            }
        }
    }
}
