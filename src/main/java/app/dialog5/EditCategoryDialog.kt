/*
 * Shows a dialog for renaming a category whose id and current name come from a bundle. newInstance
 * keeps the id, name and rename callback in companion-level state that all instances share, and
 * passes only the title through fragment arguments. onCreateDialog inflates the binding and
 * prefills the name. onStart then takes over the OK button's click handling, so the callback's
 * result decides whether the dialog closes or shows an error on the field.
 */
package app.dialog5

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.binding.EditCategoryBinding
import callbacks.CategoryRenameCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Dialog for renaming an existing category.
 */
class EditCategoryDialog : DialogFragment() {

    private var binding: EditCategoryBinding? = null
    /**
     * Valid only between onCreateDialog and onDestroyView, which clears binding; reading it
     * outside that span throws.
     */
    val mBinding get() = binding!!


    companion object Factory {

        /**
         * These live in the companion, so a later newInstance call overwrites them for any dialog
         * already open.
         */
        private lateinit var categoryId: String
        private lateinit var categoryName: String
        private lateinit var editListener: CategoryRenameCallback

        private fun hasInput() = ::categoryId.isInitialized

        fun newInstance(
            title: String?,
            incomingBundle: Bundle,
            lstnDialogEditCategory: CategoryRenameCallback
        ): EditCategoryDialog {

            incomingBundle.let {
                // Both keys must hold non-null strings, or the !! throws.
                setCategoryId(it.getString("id")!!)
                setCategoryName(it.getString("name")!!)
            }

            setEditListener(lstnDialogEditCategory)

            return EditCategoryDialog().apply {
                val bundle = Bundle()
                bundle.putString("title", title)
                arguments = bundle
            }
        }

        private fun setCategoryId(toSet: String) {
            categoryId = toSet
        }

        private fun setCategoryName(toSet: String) {
            categoryName = toSet
        }

        private fun setEditListener(toSet: CategoryRenameCallback) {
            editListener = toSet
        }


        private fun onOkClick(
            di: DialogInterface,
            i: Int
        ) {
            // Override in onStart
        }

        /**
         * The input is trimmed before the callback sees it. The dialog stays open on every result
         * except SUCCESS, and only EMPTY_INPUT and EXISTS_ALREADY put an error on the field.
         */
        private fun onSaveClick(
            fragment: EditCategoryDialog,
            view: View
        ) {
            val result = editListener.renameCategory(
                fragment.mBinding.edt.text.toString().trim(),
                categoryId
            )

            if (result == EnumReturnValue.SUCCESS) {
                fragment.dismiss()
            }
            if (result == EnumReturnValue.EMPTY_INPUT) {
                fragment.mBinding.edt.error = fragment.getString(
                    R.string.enter_category
                )
            }
            if (result == EnumReturnValue.EXISTS_ALREADY) {
                fragment.mBinding.edt.error = fragment.getString(
                    R.string.already_added
                )
            }
        }


    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        binding = EditCategoryBinding.inflate(LayoutInflater.from(context))

        // Restored in a new process, the dialog has lost its category and listener, so it closes.
        if (hasInput()) prefillFields() else dismiss()

        val title = requireArguments().getString("title")

        val dialog = MaterialAlertDialogBuilder(
            requireContext(),
            ThemeDialogStyles.getThemeDialogStyle(requireContext())
        )

        dialog.setView(mBinding.root)

        dialog.setTitle(title)
        // Registers the OK button so that onStart can fetch it; the builder's own handling would
        // dismiss the dialog on any click.
        dialog.setPositiveButton(android.R.string.ok
        ) { di, i -> onOkClick(di, i) }

        return dialog.create()

    }


    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()

        val d = dialog as AlertDialog?
        if (d != null) {
            val positiveButton: Button =
                d.getButton(AlertDialog.BUTTON_POSITIVE)
            // Setting the button's listener directly stops the automatic dismiss, so invalid input
            // keeps the dialog open.
            positiveButton.setOnClickListener { onSaveClick(this@EditCategoryDialog, it) }
        }
    }


    private fun prefillFields() {
        mBinding.edt.setText(categoryName)
        // Puts the cursor after the prefilled name.
        mBinding.edt.setSelection(categoryName.length)
    }


}
