/*
 * A dialog that collects a unit name and keeps itself open until an injected validator reports
 * success. newInstance puts the title into the fragment arguments and stores the validator in a
 * companion field common to all instances. onCreateDialog builds a Material alert around the
 * inflated binding, with an OK button whose builder callback is empty. onStart swaps that button's
 * listener for onSaveClicked. onSaveClicked trims the entered text, passes it to the validator,
 * and then dismisses the dialog or sets an error message on the edit text. Call newInstance first,
 * since the lateinit validator must be set before any click.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.binding.CreateUnitDialogBinding
import callbacks.UnitValidator
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class AddUnitDialog : DialogFragment() {

    companion object {
        /**
         * Overwritten by each newInstance call and read by every instance; it throws
         * UninitializedPropertyAccessException if read before the first call.
         */
        private lateinit var lstnDialogCreateUnit: UnitValidator

        fun newInstance(title: String?, lstnDialogCreateUnit: UnitValidator): AddUnitDialog {
            val frag = AddUnitDialog()
            val args = Bundle()
            args.putString("title", title)
            frag.arguments = args
            this.lstnDialogCreateUnit = lstnDialogCreateUnit
            return frag
        }

        @Suppress("UNUSED_PARAMETER")
        private fun onPositiveClicked(dialog: DialogInterface, which: Int) {
            // Empty on purpose: the button's click is replaced in onStart so the dialog
            // stays open while the input is invalid.
        }

        /**
         * Only SUCCESS closes the dialog; EMPTY_INPUT and EXISTS_ALREADY mark the field, and any
         * other result does nothing visible.
         */
        private fun onSaveClicked(dialog: AddUnitDialog, parent: View) {
            val unit = dialog.binding.editText.text.toString().trim()

            val result = lstnDialogCreateUnit.validateUnit(unit)

            if (result == EnumReturnValue.SUCCESS) {
                dialog.dismiss()
            }

            if (result == EnumReturnValue.EMPTY_INPUT) {
                dialog.binding.editText.error = dialog.getString(R.string.enter_unit)
                return
            }

            if (result == EnumReturnValue.EXISTS_ALREADY) {
                dialog.binding.editText.error = dialog.getString(R.string.already_added)
                return
            }
        }
    }

    private var _binding: CreateUnitDialogBinding? = null
    /**
     * The !! fails with NullPointerException if this is read before onCreateDialog or after
     * onDestroyView.
     */
    val binding: CreateUnitDialogBinding get() = _binding!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = CreateUnitDialogBinding.inflate(LayoutInflater.from(context))
        val title = requireArguments().getString("title")

        val builder = MaterialAlertDialogBuilder(requireContext(), ThemeDialogStyles.getThemeDialogStyle(requireContext()))
        builder.setView(binding.root)
        builder.setTitle(title)

        // Add action buttons
        builder.setPositiveButton(android.R.string.ok) { dialog, which -> onPositiveClicked(dialog, which) }

        return builder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this._binding = null
    }

    override fun onStart() {
        super.onStart()

        // The positive button is created when super.onStart shows the dialog, which is why it is
        // looked up here.
        val alertDialog = dialog as AlertDialog?
        if (alertDialog != null) {
            // Get the alert dialog buttons reference
            val positiveButton = alertDialog.getButton(Dialog.BUTTON_POSITIVE)

            // Override click behaviour.
            positiveButton.setOnClickListener {
                // Validate the entered unit name
                onSaveClicked(this@AddUnitDialog, it)
            }
        }
    }
}
