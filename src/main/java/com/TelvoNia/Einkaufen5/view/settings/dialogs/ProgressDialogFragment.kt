package com.TelvoNia.Einkaufen5.view.settings.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import app.binding.DialogProgressAnimBinding
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * A progress dialog with a message, shown while long work runs. showMessage works once the dialog
 * is created, for example after showNow.
 */
class ProgressDialogFragment : DialogFragment() {
    private var _binding: DialogProgressAnimBinding? = null
    private val binding get() = _binding!!

    fun showMessage(stringResource: Int) {
        binding.tv.setText(stringResource)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogProgressAnimBinding.inflate(LayoutInflater.from(context))

        return MaterialAlertDialogBuilder(
            requireContext(),
            ThemeDialogStyles.getThemeDialogStyle(requireContext()),
        ).setView(binding.root).create()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        fun create(): ProgressDialogFragment = ProgressDialogFragment()
    }
}
