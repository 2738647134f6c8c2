/*
 * Shows a themed dialog whose only content is an inflated layout with one text view, and lets a
 * caller set or replace its message after creation. The binding exists from onCreateDialog until
 * onDestroyView, and both setters rely on it.
 */
package com.TelvoNia.Einkaufen5.view.settings.dialogs

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import app.binding.DialogProgressAnimBinding
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class MessageDialog : DialogFragment() {
    private var _binding: DialogProgressAnimBinding? = null
    private val binding get() = _binding!!

    /**
     * Call this only while the binding exists, after onCreateDialog and before onDestroyView; at
     * any other time the !! in binding throws.
     */
    fun setMessageResource(stringResource: Int) {
        binding.tv.setText(stringResource)
    }

    fun setMessage(s: String?) {
        binding.tv.text = s
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogProgressAnimBinding.inflate(LayoutInflater.from(context))

        val builder =
            MaterialAlertDialogBuilder(
                requireContext(),
                ThemeDialogStyles.getThemeDialogStyle(requireContext()),
            )
        builder.setView(binding.root)

        return builder.create()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    companion object Factory {
        fun newInstance(): MessageDialog = MessageDialog()
    }
}
