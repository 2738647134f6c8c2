/*
 * Shows a themed dialog with an inflated layout and OK and Skip buttons, reports the choice to a
 * SyncListener and then closes itself. newInstance stores the listener, onCreateDialog builds the
 * dialog and registers a show listener, and once the dialog is shown each button gets its own
 * click handler. OK calls onSyncStarted and Skip calls onSyncFinished.
 */
package com.TelvoNia.Einkaufen5.view.settings.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.binding.DialogPromptUserChatConversationNotifBinding
import callbacks.SyncListener
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class OkSkipDialog : DialogFragment() {
    private var _binding: DialogPromptUserChatConversationNotifBinding? = null
    val binding get() = _binding!!

    private lateinit var okButton: Button
    private lateinit var skipButton: Button

    /**
     * getButton returns null until the dialog is shown, so the click handlers are attached from
     * the show listener rather than right after create.
     */
    private fun setupButtons(alertDialog: AlertDialog) {
        alertDialog.setOnShowListener { di ->
            onDialogShown(
                alertDialog,
                di,
            )
        }
    }

    private fun onDialogShown(
        dialog: AlertDialog,
        di: DialogInterface,
    ) {
        // Ok pressed
        okButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // A handler set on the button itself replaces the dialog's default one, so the dialog no
        // longer closes by itself; each handler calls dismiss after notifying the listener.
        okButton.setOnClickListener { view: View ->
            onOkClicked(view)
        }

        // Skip pressed
        skipButton = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        skipButton.setOnClickListener { view: View ->
            onSkipClicked(
                view,
            )
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogPromptUserChatConversationNotifBinding.inflate(LayoutInflater.from(context))

        val builder =
            MaterialAlertDialogBuilder(
                requireContext(),
                ThemeDialogStyles.getThemeDialogStyle(
                    requireContext(),
                ),
            )
        builder.setView(binding.root)

        builder.setPositiveButton(
            getString(android.R.string.ok),
            null,
        )
        builder.setNegativeButton(getString(R.string.skip), null)

        val alertDialog = builder.create()

        setupButtons(alertDialog)

        return alertDialog
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    private fun onOkClicked(view: View) {
        listener.onSyncStarted()

        dismiss()
    }

    private fun onSkipClicked(view: View) {
        listener.onSyncFinished()

        dismiss()
    }

    companion object Factory {
        /**
         * Held in the companion, so every instance of this class shares one listener and each
         * newInstance call replaces it; it must be set before a button is pressed.
         */
        private lateinit var listener: SyncListener

        fun newInstance(lstnDialog: SyncListener): OkSkipDialog {
            val f = OkSkipDialog()
            listener = lstnDialog

            return f
        }
    }
}
