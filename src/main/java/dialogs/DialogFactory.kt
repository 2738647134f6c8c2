package dialogs

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import callbacks.UnitRenameCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText

/**
 * Builds the dialog for renaming a unit.
 */
object DialogFactory {

    fun createDialog(title: String?, incomingBundle: Bundle, listener: UnitRenameCallback): DialogFragment {
        return UnitEditDialog().apply {
            arguments = Bundle(incomingBundle).apply { putString("title", title) }
            this.listener = listener
        }
    }

    /**
     * A field prefilled with the unit's name. The dialog stays open with an error on the field
     * until the listener reports SUCCESS.
     */
    class UnitEditDialog : DialogFragment() {
        var listener: UnitRenameCallback? = null
        private lateinit var edt: TextInputEditText

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val name = requireArguments().getString("name").orEmpty()
            edt = TextInputEditText(requireContext())
            edt.setSingleLine()
            edt.setText(name)
            edt.setSelection(name.length)

            return MaterialAlertDialogBuilder(requireContext(), ThemeDialogStyles.getThemeDialogStyle(requireContext()))
                .setView(edt)
                .setTitle(requireArguments().getString("title"))
                .setPositiveButton(android.R.string.ok, null)
                .create()
        }

        override fun onStart() {
            super.onStart()
            (dialog as AlertDialog?)?.getButton(AlertDialog.BUTTON_POSITIVE)?.setOnClickListener {
                when (listener?.renameUnit(edt.text.toString().trim(), requireArguments().getString("id")!!)) {
                    EnumReturnValue.SUCCESS -> dismiss()
                    EnumReturnValue.EMPTY_INPUT -> edt.error = getString(R.string.enter_unit)
                    EnumReturnValue.EXISTS_ALREADY -> edt.error = getString(R.string.already_added)
                    else -> {}
                }
            }
        }
    }
}
