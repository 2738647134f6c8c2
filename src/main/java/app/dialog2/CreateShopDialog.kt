/*
 * Shows a text field in an alert dialog and keeps it open until the shop validator accepts the
 * trimmed input. The validator sits in a companion field set by newInstance, and the title travels
 * in the arguments bundle. onStart replaces the OK button's click handling, so a failed check can
 * put an error on the field instead of closing the dialog.
 */
package app.dialog2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.binding.CreateShopDialogBinding
import callbacks.ShopValidator
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Dialog for entering a shop name, which is checked by the given [ShopValidator].
 */
class CreateShopDialog : DialogFragment() {

    private var _binding: CreateShopDialogBinding? = null

    companion object {

        /**
         * Shared by all instances through the companion, so the latest newInstance call decides
         * which validator every open dialog of this class uses.
         */
        private lateinit var lstnDialogCreateShop: ShopValidator

        fun newInstance(title: String?, lstnDialogCreateShop: ShopValidator): CreateShopDialog {
            val dialog = CreateShopDialog()

            val args = Bundle()
            args.putString("title", title)

            dialog.arguments = args

            this.lstnDialogCreateShop = lstnDialogCreateShop
            return dialog
        }

        private fun CreateShopDialog.onOkClicked(
            dialogInterface: DialogInterface,
            which: Int,
        ) {
            // Nothing to do here.
        }

        /**
         * Example outcomes: SUCCESS dismisses the dialog, EMPTY_INPUT sets the enter_store error,
         * EXISTS_ALREADY sets the already_added error, and any other value leaves the dialog open
         * with no message.
         */
        private fun CreateShopDialog.onSubmitClicked(view: View) {
            if (!Companion::lstnDialogCreateShop.isInitialized) {
                dismiss()
                return
            }
            val response = lstnDialogCreateShop.validateShop(_binding!!.edt.text.toString().trim())
            if (response === EnumReturnValue.SUCCESS) {
                dismiss()
            }
            if (response === EnumReturnValue.EMPTY_INPUT) {
                _binding!!.edt.error = getString(R.string.enter_store)
            } else if (response === EnumReturnValue.EXISTS_ALREADY) {
                _binding!!.edt.error = getString(R.string.already_added)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = CreateShopDialogBinding.inflate(LayoutInflater.from(context))
        val title = requireArguments().getString("title")

        val theme = ThemeDialogStyles.getThemeDialogStyle(requireContext())

        return MaterialAlertDialogBuilder(requireContext(), theme).apply {
            setView(_binding!!.root)
            setTitle(title)
            setPositiveButton(android.R.string.ok) { dialogInterface, which ->
                onOkClicked(dialogInterface, which)
            }
        }.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        (this.dialog as AlertDialog?)?.apply {
            // A listener set directly on the button replaces the default click handling, which
            // would dismiss the dialog on every press. The button exists only once the dialog is
            // shown, which is the case by onStart.
            getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
                onSubmitClicked(it)
            }
        }
    }
}
