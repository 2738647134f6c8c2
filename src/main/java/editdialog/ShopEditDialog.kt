package editdialog

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.binding.EditShopDialogBinding
import callbacks.ShopRenameCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Dialog for renaming a shop. The shop's id and name travel in the arguments; the rename itself
 * is left to the listener, and the dialog stays open with an error on the field until the listener
 * reports SUCCESS.
 */
class ShopEditDialog : DialogFragment() {

    private var binding: EditShopDialogBinding? = null
    private var listener: ShopRenameCallback? = null

    companion object {
        fun newInstance(title: String?, incomingBundle: Bundle, listener: ShopRenameCallback): ShopEditDialog {
            return ShopEditDialog().apply {
                arguments = Bundle(incomingBundle).apply { putString("title", title) }
                this.listener = listener
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = EditShopDialogBinding.inflate(LayoutInflater.from(context))
        val name = requireArguments().getString("name").orEmpty()
        binding!!.edt.setText(name)
        binding!!.edt.setSelection(name.length)

        return MaterialAlertDialogBuilder(requireContext(), ThemeDialogStyles.getThemeDialogStyle(requireContext()))
            .setView(binding!!.root)
            .setTitle(requireArguments().getString("title"))
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    override fun onStart() {
        super.onStart()
        // A listener set on the shown button keeps the dialog open when the rename is refused.
        (dialog as AlertDialog?)?.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener {
            val edt = binding!!.edt
            when (listener?.renameShop(edt.text.toString().trim(), requireArguments().getString("id")!!)) {
                EnumReturnValue.SUCCESS -> dismiss()
                EnumReturnValue.EMPTY_INPUT -> edt.error = getString(R.string.enter_store)
                EnumReturnValue.EXISTS_ALREADY -> edt.error = getString(R.string.already_added)
                else -> {}
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
