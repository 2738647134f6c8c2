/*
 * Shows a themed dialog with six buttons for an account that already exists, and routes each press
 * to a DialogActions callback or to a help page in the browser. The callbacks arrive only through
 * the secondary constructor, so a fragment that the framework recreates with the no-argument
 * constructor lacks them and closes in onStart. Click handlers are bound right after inflating,
 * before the dialog is built.
 */
package com.TelvoNia.Einkaufen5.view.settings.dialogs

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.DialogFragment
import app.binding.DialogUserAccountExistsAlreadyBinding
import callbacks.DialogActions
import com.TelvoNia.Einkaufen5.util.LanguageChecker
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class UserAccountExistsDialog() : DialogFragment() {
    private lateinit var lstnDialogUserAccountExistsAlready: DialogActions

    constructor(lstnDialogUserAccountExistsAlready: DialogActions) : this() {
        this.lstnDialogUserAccountExistsAlready = lstnDialogUserAccountExistsAlready
    }

    private var _binding: DialogUserAccountExistsAlreadyBinding? = null
    private val binding get() = _binding!!

    /**
     * What runs on each press: btnDeleteLocal closes the dialog and calls onSecondaryAction,
     * btnDeleteCloud closes it and calls onPrimaryAction, btnCreateLocalBackup calls
     * onNeutralAction, btnHelpCenter opens a help page, btnContactSupport calls onDismissAction,
     * and btnCancel closes it and calls onCancel.
     */
    private fun bindClickListeners() {
        binding.btnDeleteLocal.setOnClickListener { view: View ->
            onLoginClicked(view)
        }
        binding.btnDeleteCloud.setOnClickListener { view: View ->
            onRegisterClicked(view)
        }
        binding.btnCreateLocalBackup.setOnClickListener { view: View ->
            onSyncClicked(view)
        }
        binding.btnHelpCenter.setOnClickListener { view: View ->
            onTroubleshootClicked(view)
        }
        binding.btnContactSupport.setOnClickListener { view: View ->
            onDeleteClicked(view)
        }
        binding.btnCancel.setOnClickListener { view: View ->
            onCancelClicked(view)
        }
        // The root gets a handler that does nothing, so taps on the content area trigger no
        // action.
        binding.root.setOnClickListener { view: View ->
            onRootClicked(view)
        }
    }

    private fun onLoginClicked(view: View) {
        dismiss()

        lstnDialogUserAccountExistsAlready.onSecondaryAction()
    }

    private fun onRegisterClicked(view: View) {
        dismiss()

        lstnDialogUserAccountExistsAlready.onPrimaryAction()
    }

    /**
     * Leaves the dialog open, unlike the login and register handlers; onDeleteClicked also leaves
     * it open.
     */
    private fun onSyncClicked(view: View) {
        lstnDialogUserAccountExistsAlready.onNeutralAction()
    }

    private fun onTroubleshootClicked(view: View) {
        // Chooses the German or the English help page from LanguageChecker.isGerman; startActivity
        // throws if no app can open the link.
        if (LanguageChecker.isGerman()) {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://help.shoppingapp.example/de/faq/troubleshoot3/"),
                ),
            )
        } else {
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://help.shoppingapp.example/en/faq/troubleshoot3/"),
                ),
            )
        }
    }

    private fun onDeleteClicked(view: View) {
        lstnDialogUserAccountExistsAlready.onDismissAction()
    }

    private fun onCancelClicked(view: View) {
        dismiss()

        lstnDialogUserAccountExistsAlready.onCancel()
    }

    @Suppress("UnusedPrivateMember")
    private fun onRootClicked(view: View) {
//        Do nothing
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding =
            DialogUserAccountExistsAlreadyBinding.inflate(
                LayoutInflater.from(context),
            )
        bindClickListeners()

        val builder =
            MaterialAlertDialogBuilder(
                requireContext(),
                ThemeDialogStyles.getThemeDialogStyle(requireContext()),
            )
        builder.setView(binding.root)

        return builder.create()
    }

    override fun onStart() {
        super.onStart()
        // Recreated by the framework, the dialog has lost the caller's actions, so it closes.
        if (!::lstnDialogUserAccountExistsAlready.isInitialized) dismiss()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }
}
