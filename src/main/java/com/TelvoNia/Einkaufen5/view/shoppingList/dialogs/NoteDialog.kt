/*
 * Shows a read-only note under a title, with an OK button that just closes the dialog. Both
 * strings are kept in the fragment arguments, so a recreated dialog rebuilds the same content
 * without any shared state.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import app.binding.DialogDisplayNoteBinding
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class NoteDialog : DialogFragment() {

    private var _binding: DialogDisplayNoteBinding? = null
    private val binding get() = _binding!!

    companion object Factory {

        /**
         * * DialogTitle as parameter
         * * Note as parameter
         */
        fun newInstance(
            title: String?, note: String?
        ): NoteDialog {
            val dialog = NoteDialog()

            val args = Bundle()
            args.putString("title", title)
            args.putString("note", note)
            dialog.arguments = args
            return dialog
        }
    }

    /**
     * Does nothing itself; pressing OK still closes the dialog, since the alert dialog dismisses
     * after a button listener runs.
     */
    private fun onOkClicked(di: DialogInterface, i: Int) {
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Setup binding.
        this._binding = DialogDisplayNoteBinding.inflate(LayoutInflater.from(context))

        // Dialog title.
        val title = requireArguments().getString("title")

        // A null note sets null text, which a TextView shows as empty.
        val note = requireArguments().getString("note")
        binding.tv.text = note


        val ab = MaterialAlertDialogBuilder(requireContext(), ThemeDialogStyles.getThemeDialogStyle(requireContext()))
        ab.setView(binding.root)
        ab.setTitle(title)
        ab.setPositiveButton(getString(android.R.string.ok)) { di, i -> onOkClicked(di, i) }

        return ab.create()
    }

    /**
     * Drops the binding so the getter throws instead of reaching a released view.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
