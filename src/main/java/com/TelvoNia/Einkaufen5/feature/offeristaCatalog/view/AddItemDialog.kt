/*
 * Collects an item's name, quantity, unit and price in a titled dialog and passes them to a
 * ItemInputListener stored by newInstance. The OK button and the Done action on the price
 * field both call submitItem. submitItem hands the trimmed text to the listener and uses the
 * returned EnumReturnValue to decide whether to close, flag the name field or show a failure
 * dialog. Editor actions and the OK click handler are wired in onStart, once the AlertDialog
 * exists and its button can be fetched.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import app.binding.DialogUserInputShoppingListItemBinding
import app.dialog3.DialogHelper
import input.ItemInputListener

class AddItemDialog : DialogFragment() {
    private var _binding: DialogUserInputShoppingListItemBinding? = null
    private val binding get() = _binding!!

    companion object {
        /**
         * Held in the companion, so all instances share the listener from the most recent
         * newInstance call.
         */
        private lateinit var lstnDialogUserInputShoppingListItem: ItemInputListener

        private fun hasListener() = ::lstnDialogUserInputShoppingListItem.isInitialized

        fun newInstance(
            incomingBundle: Bundle,
            title: String,
            lstnDialogUserInputShoppingListItem: ItemInputListener
        ): AddItemDialog {
            val frag = AddItemDialog()

            val args = Bundle()
            args.putAll(incomingBundle)
            // Written after putAll, so this replaces any "title" already in the incoming bundle.
            args.putString("title", title)

            frag.arguments = args
            this.lstnDialogUserInputShoppingListItem = lstnDialogUserInputShoppingListItem
            return frag
        }
    }

    private fun submitItem() {
        // Fields are trimmed first, so whitespace-only input reaches the listener as empty
        // strings.
        val errorCode = lstnDialogUserInputShoppingListItem.onSubmit(
            binding.nameEdit.text.toString().trim(),
            binding.qtyEdit.text.toString().trim(),
            binding.unitEdit.text.toString().trim(),
            binding.priceEdit.text.toString().trim()
        )

        when (errorCode) {
            EnumReturnValue.SUCCESS -> dismiss()
            // A duplicate still closes the dialog, after a long toast tells the user.
            EnumReturnValue.EXISTS_ALREADY -> {
                Toast.makeText(
                    requireContext(),
                    getString(R.string.already_on_list),
                    Toast.LENGTH_LONG
                ).show()
                dismiss()
            }
            // Keeps the dialog open with an error on the name field so the user can correct it.
            EnumReturnValue.EMPTY_INPUT -> binding.nameEdit.error = getString(R.string.enter_item_name)
            else -> {
                // Any other result keeps the dialog open and shows a generic failure dialog tagged
                // with this code string.
                DialogHelper.showActionFailedDialog(
                    requireActivity(), "d2vrvVqe"
                )
            }
        }
    }

    private fun setupEditorActions(dialog: AlertDialog) {
        // Next on name, quantity and unit puts the cursor at the end of the following field; Done
        // on price submits.
        binding.nameEdit.setOnEditorActionListener { textView, i, _ ->
            selectFirstFieldText(textView, i)
        }

        binding.qtyEdit.setOnEditorActionListener { textView, i, _ ->
            selectSecondFieldText(textView, i)
        }

        binding.unitEdit.setOnEditorActionListener { textView, i, _ ->
            selectThirdFieldText(textView, i)
        }

        binding.priceEdit.setOnEditorActionListener { textView, i, _ ->
            onDoneEditorAction(textView, i)
        }


        // When user click on OK button.
        val positiveButton = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // Replacing the click listener on the shown dialog skips AlertDialog's automatic dismiss,
        // so the dialog closes only where submitItem calls dismiss.
        positiveButton.setOnClickListener { view ->
            onSubmitClick(view)
        }
    }

    private fun selectFirstFieldText(
        @Suppress("UNUSED_PARAMETER") view: TextView,
        actionId: Int
    ): Boolean {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (binding.qtyEdit.text != null) {
                binding.qtyEdit.setSelection(binding.qtyEdit.text!!.length)
            }
        }
        // Returning false leaves the event to the default Next handling, which moves focus to the
        // following field.
        return false
    }

    private fun selectSecondFieldText(
        @Suppress("UNUSED_PARAMETER") view: TextView,
        actionId: Int
    ): Boolean {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (binding.unitEdit.text != null) {
                binding.unitEdit.setSelection(binding.unitEdit.text!!.length)
            }
        }
        return false
    }

    private fun selectThirdFieldText(
        @Suppress("UNUSED_PARAMETER") view: TextView,
        actionId: Int
    ): Boolean {
        if (actionId == EditorInfo.IME_ACTION_NEXT) {
            if (binding.priceEdit.text != null) {
                binding.priceEdit.setSelection(binding.priceEdit.text!!.length)
            }
        }
        return false
    }

    private fun onDoneEditorAction(
        @Suppress("UNUSED_PARAMETER") view: TextView,
        actionId: Int
    ): Boolean {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            submitItem()
            // Consumes Done so no default handling runs after the submit.
            return true
        }
        return false
    }

    private fun onSubmitClick(
        @Suppress("UNUSED_PARAMETER") view: View
    ) {
        submitItem()
    }

    /**
     * Required by setPositiveButton; the button's actual click handling is installed in onStart.
     */
    private fun onDialogOk(
        @Suppress("UNUSED_PARAMETER") di: DialogInterface,
        @Suppress("UNUSED_PARAMETER") i: Int
    ) {}


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        _binding = DialogUserInputShoppingListItemBinding.inflate(LayoutInflater.from(context))

        val dialogTitle = requireArguments().getString("title")

        val alert = MaterialAlertDialogBuilder(
            requireContext(),
            ThemeDialogStyles.getThemeDialogStyle(requireContext())
        )
        alert.setView(binding.root)
        alert.setTitle(dialogTitle)
        alert.setPositiveButton(android.R.string.ok) { dialog, i ->
            onDialogOk(
                dialog,
                i
            )
        }

        return alert.create()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val viewResult = super.onCreateView(inflater, container, savedInstanceState)

        // Show the keyboard as soon as the dialog shows up.
        this.dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)

        return viewResult
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // A dialog recreated without a listener cannot submit anything, so it closes.
        if (!hasListener()) {
            dismiss()
            return
        }
        // onStart runs each time the dialog starts, so listeners are set again and replace the
        // earlier ones.
        val d = dialog as AlertDialog?
        d?.let {
            setupEditorActions(it)
        }
    }
}
