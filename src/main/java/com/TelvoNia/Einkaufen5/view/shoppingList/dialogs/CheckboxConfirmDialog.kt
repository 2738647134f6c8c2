/*
 * Asks the user to confirm an action and offers a checkbox that stops this info from being shown
 * again. newInstance keeps the title in the fragment arguments, so it survives recreation. The
 * DoneCallback goes into a companion field that all instances share and the latest newInstance
 * call overwrites. On OK, onOkClicked first stores the checkbox choice in AppSettings and then
 * calls the callback; Cancel only dismisses.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import app.binding.DialogInfoTidyUpShoppingListBinding
import callbacks.DoneCallback
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class CheckboxConfirmDialog : DialogFragment() {

    /**
     * Set in onCreateDialog and cleared in onDestroyView; reading binding outside that span
     * throws.
     */
    private var _binding: DialogInfoTidyUpShoppingListBinding? = null
    private val binding get() = _binding!!

    companion object Factory {

        private var confirmListener: DoneCallback? = null

        /**
         * * DialogTitle as parameter
         * * Listener as parameter
         */
        fun newInstance(
            title: String?,
            lstnDialog: DoneCallback?
        ): CheckboxConfirmDialog {
            val p_ = CheckboxConfirmDialog()
            confirmListener = lstnDialog

            // Supply title as an argument.
            val args = Bundle()
            args.putString("title", title)
            p_.arguments = args
            return p_
        }
    }

    /**
     * No dismiss call is needed here, because the alert dialog closes itself after a button
     * listener runs.
     */
    private fun onOkClicked(di: DialogInterface, i: Int) {
        // Check if checkbox clicked.
        if (binding.checkBox.isChecked){
            // Don't show this info again.
            AppSettings.getInstance(requireContext()).setNeverShowClearInfoAgain(true)
        }

        // Runs after the setting is stored, so the callback already sees the new value; skipped
        // when the listener is null.
        confirmListener?.onDone()
    }

    private fun onCancelClicked(di: DialogInterface, i: Int) {
        dismiss()
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Setup binding.
        this._binding = DialogInfoTidyUpShoppingListBinding.inflate(LayoutInflater.from(context))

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
