/*
 * Shows an OK-only information dialog whose text gives a time range for restoring a backup, built
 * from a minimum and a maximum number of minutes. newInstance puts both numbers into the fragment
 * arguments, so they survive the fragment being recreated, and onCreateDialog reads them back into
 * the text.
 */
package com.TelvoNia.Einkaufen5.view.settings.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import app.binding.RestoreBackupEstimationInfoBinding
import androidx.fragment.app.DialogFragment
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class RestoreEstimateDialog : DialogFragment() {
    private var _binding: RestoreBackupEstimationInfoBinding? = null
    private val binding get() = _binding!!

    /**
     * Ignores which button was pressed and only closes the fragment.
     */
    private fun onOkClicked(
        di: DialogInterface,
        i: Int,
    ) {
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = RestoreBackupEstimationInfoBinding.inflate(LayoutInflater.from(context))

        // The format receives the minimum first and the maximum second, so newInstance(5, 15)
        // fills in 5 and then 15. A key missing from the arguments reads as 0, and a dialog
        // created without arguments makes requireArguments throw.
        binding.tv1.text =
            String.format(
                getString(R.string.dialog_restore_backup_estimation_info_1),
                requireArguments().getInt("minMinutes"),
                requireArguments().getInt("maxMinutes"),
            )

        val builder1 =
            MaterialAlertDialogBuilder(
                requireContext(),
                ThemeDialogStyles.getThemeDialogStyle(
                    requireContext(),
                ),
            )

        builder1.setPositiveButton(getString(android.R.string.ok)) { di, i ->
            onOkClicked(
                di,
                i,
            )
        }

        builder1.setView(binding.root)

        return builder1.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    companion object Factory {
        fun newInstance(
            minMinutes: Int,
            maxMinutes: Int,
        ): RestoreEstimateDialog {
            val args =
                Bundle().apply {
                    putInt("minMinutes", minMinutes)
                    putInt("maxMinutes", maxMinutes)
                }

            val f = RestoreEstimateDialog()
            f.arguments = args

            return f
        }
    }
}
