/*
 * Shows a titled confirmation dialog with a fixed content layout and calls a DoneCallback when the
 * user presses OK. The title travels in the fragment arguments. The callback sits in a companion
 * field that every instance shares and the latest newInstance call overwrites. Cancel dismisses
 * the dialog without calling anything.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import app.binding.DeleteItemInfoDialogBinding
import callbacks.DoneCallback
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ConfirmDialog : DialogFragment() {

    /**
     * Valid only from onCreateDialog until onDestroyView; the binding getter throws while it is
     * null.
     */
    private var _binding: DeleteItemInfoDialogBinding? = null
    private val binding get() = _binding!!

    companion object Factory {

        /**
         * Nullable, so newInstance(title, null) gives a dialog whose OK button just closes it.
         */
        private var confirmListener: DoneCallback? = null

        /**
         * * DialogTitle as parameter
         * * Listener as parameter
         */
        fun newInstance(
            title: String?,
            lstnDialog: DoneCallback?
        ): ConfirmDialog {
            val f1 = ConfirmDialog()
            confirmListener = lstnDialog

            // Supply title as an argument.
            val args = Bundle()
            args.putString("title", title)
            f1.arguments = args
            return f1
        }
    }

    private fun onOkClicked(di: DialogInterface, i: Int) {
        // Does nothing when no listener is set.
        confirmListener?.onDone()
    }

    /**
     * The dismiss is explicit here; OK relies on the alert dialog closing itself after a button
     * click.
     */
    private fun onCancelClicked(di: DialogInterface, i: Int) {
        dismiss()
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Setup binding.
        this._binding = DeleteItemInfoDialogBinding.inflate(LayoutInflater.from(context))

        // Retrieve dialog title ND.
        val title = requireArguments().getString("title")

        val ab = MaterialAlertDialogBuilder(requireContext(), ThemeDialogStyles.getThemeDialogStyle(requireContext()))
        ab.setView(this.binding.root)
        ab.setTitle(title)
        ab.setPositiveButton(getString(android.R.string.ok)) { di, i -> onOkClicked(di, i) }
        ab.setNegativeButton(getString(android.R.string.cancel)) { di, i -> onCancelClicked(di, i) }
        return ab.create()
    }


    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
