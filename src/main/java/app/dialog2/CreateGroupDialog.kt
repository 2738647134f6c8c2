/*
 * The binding is inflated in onCreateDialog, read by the OK handler and cleared in onDestroyView.
 * Closing the dialog any way other than OK leaves the preference unchanged.
 */
package app.dialog2

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import app.binding.DialogCreateGroupInfoBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Info dialog about creating a group; its check box stores that the info should not be shown again.
 */
class CreateGroupDialog : DialogFragment() {

    private var _binding: DialogCreateGroupInfoBinding? = null
    /**
     * Throws if read before onCreateDialog or after onDestroyView, so it may only be used while
     * the dialog's view exists.
     */
    private val binding get() = _binding!!

    companion object {

        fun newInstance(): CreateGroupDialog = CreateGroupDialog()

        /**
         * Declared as a private extension inside the companion so it can reach the instance's
         * private binding; dialogInterface and which are not used, and an unchecked box writes
         * nothing.
         */
        private fun CreateGroupDialog.saveHintPreference(
            dialogInterface: DialogInterface,
            which: Int,
        ) {
            if (binding.checkBox.isChecked) {
                AppPreferences.getInstance(requireContext())
                    .setNeverShowGroupInfoAgain(true)
            }
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogCreateGroupInfoBinding.inflate(LayoutInflater.from(context))
        val title = getString(R.string.create_group)

        val theme = ThemeDialogStyles.getThemeDialogStyle(requireContext())

        return MaterialAlertDialogBuilder(requireContext(), theme).apply {
            setView(binding.root)
            setTitle(title)
            setPositiveButton(getString(android.R.string.ok)) { dialogInterface, which ->
                saveHintPreference(dialogInterface, which)
            }
        }.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
