/*
 * Shows a themed sync prompt from an inflated layout with OK and Skip buttons and tells a
 * SyncListener which one was chosen before it closes. newInstance records the listener,
 * onCreateDialog creates the dialog and registers a show listener, and the button handlers are
 * attached once the dialog appears. OK leads to onSyncStarted and Skip leads to onSyncFinished.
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
import app.binding.PromptUserSyncNotifBinding
import callbacks.SyncListener
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class OkSkipPromptDialog : DialogFragment() {
    private var _binding: PromptUserSyncNotifBinding? = null
    val binding get() = _binding!!

    private lateinit var okButton: Button
    private lateinit var skipButton: Button

    /**
     * getButton yields null until the dialog has been shown, so the handlers are set inside the
     * show listener.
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
        // A listener placed on the button replaces the dialog's default click handling, so the
        // dialog stays open unless the handler calls dismiss, as both do after notifying the
        // listener.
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
        _binding = PromptUserSyncNotifBinding.inflate(LayoutInflater.from(context))

        val builder =
            MaterialAlertDialogBuilder(
                requireContext(),
                ThemeDialogStyles.getThemeDialogStyle(requireContext()),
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
         * Shared by all instances of this class because it sits in the companion; each newInstance
         * overwrites it, and it must be set before a button press.
         */
        private lateinit var listener: SyncListener

        fun newInstance(lstnDialog: SyncListener): OkSkipPromptDialog {
            val f = OkSkipPromptDialog()
            listener = lstnDialog

            return f
        }
    }
}
