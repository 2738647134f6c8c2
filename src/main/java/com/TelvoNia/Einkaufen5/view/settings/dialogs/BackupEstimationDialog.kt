/*
 * Shows a dialog with a minimum and maximum estimated backup time in minutes. newInstance puts
 * both bounds into the fragment arguments, and onCreateDialog reads them back and formats them
 * into the message. The view binding lives only from onCreateDialog until onDestroyView.
 */
package com.TelvoNia.Einkaufen5.view.settings.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import app.binding.DialogBackupEstimationBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 *  Shows how long a backup will roughly take.
 */

internal class BackupEstimationDialog: DialogFragment() {
    private var binding: DialogBackupEstimationBinding? = null

    private fun getBinding() = binding!!

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        this.binding = DialogBackupEstimationBinding.inflate(LayoutInflater.from(context))

        // requireArguments throws if the dialog was not created through newInstance. The bounds
        // are passed in order, so newInstance(3, 5) gives the format string 3, then 5.
        getBinding().estimationTv.text = String.format(getString(R.string.dialog_create_backup_estimation_info_1), requireArguments().getInt("minMinutes"),requireArguments().getInt("maxMinutes"))

        val ctx = requireContext()

        val style = ThemeDialogStyles.getThemeDialogStyle(ctx)
        val builder = MaterialAlertDialogBuilder(ctx,style)

        builder.setPositiveButton(getString(android.R.string.ok)
        ) { _, _ -> dismiss() }
        builder.setView(getBinding().root)

        return  builder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding stops the destroyed view from being held, and getBinding would
        // throw after this.
        this.binding = null
    }

    companion object {
        /**
         * Creates the dialog with the estimated duration of the backup.
         *
         * @param minMinutes Minimum minutes the backup takes
         * @param maxMinutes Maximum minute the backup takes.
         */

        fun newInstance(minMinutes: Int,maxMinutes: Int) : BackupEstimationDialog {
            val mDialog = BackupEstimationDialog()

            val args = Bundle()
            args.putInt("minMinutes",minMinutes)
            args.putInt("maxMinutes",maxMinutes)
            // Arguments are kept when the system re-creates the fragment, which constructor
            // parameters would not be.
            mDialog.arguments = args

            return mDialog
        }
    }
}
