/*
 * Shows a themed notice dialog from an inflated layout with OK and Skip buttons and passes the
 * choice to a SyncListener before it closes. newInstance keeps the listener, onCreateDialog builds
 * the dialog and registers a show listener, and the buttons are wired only after the dialog is
 * shown. OK reports onSyncStarted and Skip reports onSyncFinished.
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
import app.binding.OkSkipNoticeBinding
import callbacks.SyncListener
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class OkSkipNoticeDialog : DialogFragment() {
    private var _binding: OkSkipNoticeBinding? = null
    val binding get() = _binding!!

    private lateinit var okButton: Button
    private lateinit var skipButton: Button

    /**
     * The buttons do not exist before the dialog is shown, because getButton returns null until
     * then, so wiring waits for the show listener.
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
        // Setting the listener on the button bypasses the dialog's own automatic closing, which is
        // why each handler ends with dismiss.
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
        _binding = OkSkipNoticeBinding.inflate(LayoutInflater.from(context))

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
         * Static in the companion: all instances of this class share it, the latest newInstance
         * call wins, and it must be set before either button is used.
         */
        private lateinit var listener: SyncListener

        fun newInstance(lstnDialog: SyncListener): OkSkipNoticeDialog {
            val f = OkSkipNoticeDialog()
            listener = lstnDialog

            return f
        }
    }
}
