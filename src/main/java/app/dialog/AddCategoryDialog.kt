/*
 * A dialog that asks for a category name and closes only once an injected validator accepts it.
 * newInstance stores the title in the arguments bundle and the validator in a companion field
 * shared by every instance. onCreateDialog inflates the binding and builds a Material alert whose
 * OK handler does nothing. onStart then puts its own click listener on that button. A press runs
 * onSaveClicked, which trims the text, asks the validator, and either dismisses the dialog or puts
 * an error on the field. newInstance must run before any save click, because the validator field
 * is lateinit.
 */
package app.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.binding.CreateCategoryBinding
import callbacks.CategoryValidator
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class AddCategoryDialog : DialogFragment() {

    companion object {
        /**
         * Set only in newInstance and shared by all instances, so the most recent call wins;
         * reading it earlier throws UninitializedPropertyAccessException.
         */
        private lateinit var lstnDialogCreateCategory: CategoryValidator

        fun newInstance(title: String?, lstnDialogCreateCategory: CategoryValidator): AddCategoryDialog {
            val frag = AddCategoryDialog()
            val args = Bundle()
            args.putString("title", title)
            frag.arguments = args
            this.lstnDialogCreateCategory = lstnDialogCreateCategory
            return frag
        }

        @Suppress("UNUSED_PARAMETER")
        private fun onPositiveClicked(dialog: DialogInterface, which: Int) {
            // Empty on purpose: the button's click is replaced in onStart so the dialog
            // stays open while the input is invalid.
        }

        /**
         * A validator result other than the three checked below leaves the dialog open with no
         * error shown.
         */
        private fun onSaveClicked(dialog: AddCategoryDialog, parent: View) {
            val category = dialog.binding.edt.text.toString().trim()

            val result = lstnDialogCreateCategory.validateCategory(category)

            // On SUCCESS the later checks cannot match, so the method ends after dismissing.
            if (result == EnumReturnValue.SUCCESS) {
                dialog.dismiss()
            }

            if (result == EnumReturnValue.EMPTY_INPUT) {
                dialog.binding.edt.error = dialog.getString(R.string.enter_category)
                return
            }

            if (result == EnumReturnValue.EXISTS_ALREADY) {
                dialog.binding.edt.error = dialog.getString(R.string.already_added)
                return
            }
        }
    }

    private var _binding: CreateCategoryBinding? = null
    /**
     * Usable only between onCreateDialog and onDestroyView; outside that window the !! throws
     * NullPointerException.
     */
    val binding: CreateCategoryBinding get() = _binding!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = CreateCategoryBinding.inflate(LayoutInflater.from(context))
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

        // AlertDialog buttons exist only once the dialog is shown, which super.onStart does, so
        // the listener is attached here rather than in onCreateDialog.
        val alertDialog = dialog as AlertDialog?
        if (alertDialog != null) {
            // Get the alert dialog buttons reference
            val positiveButton = alertDialog.getButton(Dialog.BUTTON_POSITIVE)

            // Override click behaviour.
            positiveButton.setOnClickListener {
                // Validate the entered category name
                onSaveClicked(this@AddCategoryDialog, it)
            }
        }
    }
}
