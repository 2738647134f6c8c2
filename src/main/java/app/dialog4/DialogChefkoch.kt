package app.dialog4

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import androidx.fragment.app.DialogFragment
import app.binding.DialogChefkochTutBinding
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Explains how to import a recipe: open the recipe site in its app or in the browser and share
 * the recipe's link with this app.
 */
class DialogChefkoch : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val binding = DialogChefkochTutBinding.inflate(LayoutInflater.from(context))
        binding.btnApp.setOnClickListener { openSite() }
        binding.btnBrowser.setOnClickListener { openSite() }

        return MaterialAlertDialogBuilder(requireContext(), ThemeDialogStyles.getThemeDialogStyle(requireContext()))
            .setView(binding.root)
            .setPositiveButton(android.R.string.ok, null)
            .create()
    }

    private fun openSite() {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.chefkoch.de")))
        dismiss()
    }

    companion object {
        fun newInstance(): DialogChefkoch = DialogChefkoch()
    }
}
