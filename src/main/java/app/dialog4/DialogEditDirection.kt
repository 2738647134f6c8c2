package app.dialog4

import android.app.Dialog
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Edits the text of one recipe direction. The new text goes back to the fragment that showed the
 * dialog as the fragment result "request_key_dialog_edit_direction", together with the old
 * direction's id and sort order.
 */
class DialogEditDirection : DialogFragment() {
    private lateinit var editText: EditText

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        editText = EditText(requireContext())
        val oldName = requireArguments().getString("name")
        if (oldName != null) {
            editText.setText(oldName)
            editText.setSelection(oldName.length)
        }

        return MaterialAlertDialogBuilder(requireContext(), ThemeDialogStyles.getThemeDialogStyle(requireContext()))
            .setTitle(requireArguments().getString("title"))
            .setView(editText)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    override fun onStart() {
        super.onStart()
        // Replaces the button's listener so that empty input keeps the dialog open.
        (dialog as AlertDialog?)?.getButton(Dialog.BUTTON_POSITIVE)?.setOnClickListener {
            val newName = editText.text.toString().trim()
            if (newName.isEmpty()) {
                editText.error = getString(R.string.enter_a_name)
                return@setOnClickListener
            }
            parentFragmentManager.setFragmentResult(
                "request_key_dialog_edit_direction",
                bundleOf(
                    "result_new_direction_name" to newName,
                    "result_old_direction_id" to requireArguments().getString("id"),
                    "result_sort_order" to requireArguments().getInt("sortOrder"),
                ),
            )
            dismiss()
        }
    }

    companion object {
        fun newInstance(title: String, args: Bundle): DialogEditDirection {
            val dialog = DialogEditDirection()
            dialog.arguments = Bundle(args).apply { putString("title", title) }
            return dialog
        }
    }
}
