package com.TelvoNia.Einkaufen5.view.shoppingList.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import callbacks.ItemEntryCallback
import app.binding.DialogUserInputShoppingListItemBinding
import app.dialog3.DialogHelper

/**
 * Dialog where user can enter name, quantity, unit and price of shopping list item.
 */
class ShoppingListItemDialog : DialogFragment() {

    private var binding: DialogUserInputShoppingListItemBinding? = null
    /**
     * Throws if called before onCreateDialog inflates the binding or after onDestroyView clears
     * it.
     */
    private fun getBinding(): DialogUserInputShoppingListItemBinding {
        return binding!!
    }

    /**
     * Empty on purpose: onStart replaces the positive button's click listener, so this default
     * handler never runs while the dialog is shown.
     */
    private fun onOkClicked(di: DialogInterface, i: Int) {
        // Do nothing here
    }

    private fun onNextClicked(di: DialogInterface, i: Int) {
        // Do nothing
    }

    /**
     * Treats any of the four keys missing from the arguments as blank.
     * Nothing is saved; the listener only receives the joined text.
     */
    private fun onDisableFeatureClicked(di: DialogInterface, i: Int) {
        val incomingBundle = requireArguments()
        val name = incomingBundle.getString("name") ?: ""
        val amount = incomingBundle.getString("amount") ?: ""
        val unit = incomingBundle.getString("unit") ?: ""
        val price = incomingBundle.getString("price") ?: ""

        // Do not save the item, but build one string out of the passed values.
        var finalString = ""
        // Builds "amount unit name price" and skips blank parts, e.g. amount "2", unit "kg", name
        // "Apples", price "" gives "2 kg Apples".
        if (amount.trim().isNotEmpty()) {
            finalString += amount.trim() + " "
        }

        if (unit.trim().isNotEmpty()) {
            finalString += unit.trim() + " "
        }

        if (name.trim().isNotEmpty()) {
            finalString += name.trim() + " "
        }

        if (price.trim().isNotEmpty()) {
            finalString += price.trim()
        }

        // The final trim drops the space left after name when price is blank.
        lstnDialogUserInputShoppingListItem.onInput(finalString.trim())
    }

    /**
     * Creates instances of this dialog and holds its listener.
     */
    companion object Factory {
        /**
         * Held in the companion, so the listener is shared by every instance and survives only as
         * long as the process; the newest newInstance call replaces it.
         */
        private lateinit var lstnDialogUserInputShoppingListItem: ItemEntryCallback

        /**
         * Creates new instance of this fragment dialog.
         *
         * @param incomingBundle Bundle which may contain information about amount, unit, name and price.
         * @param title Title.
         * @param lstnDialogUserInputShoppingListItem Listener.
         */
        fun newInstance(
            incomingBundle: Bundle,
            title: String,
            lstnDialogUserInputShoppingListItem: ItemEntryCallback
        ): ShoppingListItemDialog {
            val dialog = ShoppingListItemDialog()
            val args = Bundle()
            // Copying first and putting "title" after means a "title" key in the incoming bundle
            // is overwritten.
            args.putAll(incomingBundle)
            args.putString("title", title)
            dialog.arguments = args
            this.lstnDialogUserInputShoppingListItem = lstnDialogUserInputShoppingListItem
            return dialog
        }
    }

    /**
     * Extracts values out of bundle and writes them into the UI.
     *
     * @param bundle Contains the values to show.
     */
    private fun restoreFields(bundle: Bundle) {
        //  restore name
        if (bundle.getString("name") != null) {
            getBinding().nameEdit.setText(bundle.getString("name"))
        }
        // Runs even without a stored name, so the cursor lands at the end of the name field in
        // every case.
        getBinding().nameEdit.setSelection(getBinding().nameEdit.text!!.length)

        //  restore quantity
        if (bundle.getString("amount") != null) {
            getBinding().qtyEdit.setText(bundle.getString("amount"))
        }

        //  restore unit
        if (bundle.getString("unit") != null) {
            getBinding().unitEdit.setText(bundle.getString("unit"))
        }

        //  restore price
        if (bundle.getString("price") != null) {
            getBinding().priceEdit.setText(bundle.getString("price"))
        }
    }

    /**
     * Handle inputs.
     */
    private fun setupListeners(d: AlertDialog) {
        //  handle IME action for name
        getBinding().nameEdit.setOnEditorActionListener {
            // Returning false from each handler lets the default IME action still move focus to
            // the next field.
            view: TextView,
                actionId: Int,
                event: KeyEvent? ->

            onAmountEditorAction(view, actionId, event)
        }

        //  handle IME action for quantity
        getBinding().qtyEdit.setOnEditorActionListener {
            view: TextView,
                actionId: Int,
                event: KeyEvent? ->

            onUnitEditorAction(view, actionId, event)
        }

        //  handle IME action for unit
        getBinding().unitEdit.setOnEditorActionListener { view: TextView, actionId: Int, event: KeyEvent? ->
            onPriceEditorAction(
                view,
                actionId,
                event
            )
        }

        //  handle IME action for price
        getBinding().priceEdit.setOnEditorActionListener { view: TextView, actionId: Int, event: KeyEvent? ->
            onImeSubmit(
                view,
                actionId,
                event
            )
        }

        //  replace the default button handlers, which would close the dialog
        d.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener { view: View ->
            onConfirmClick(
                view
            )
        }
        // Throws if the negative button was not added, because getButton returns null when
        // "isSpeechToText" is false.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener { view: View ->
            onCancelClick(
                view
            )
        }
    }

    /**
     * Moves the cursor to the end of the quantity input field.
     */
    private fun onAmountEditorAction(view: TextView, i: Int, event: KeyEvent?): Boolean {
        // Moves the cursor in the field that receives focus next, not in the field that fired the
        // action.
        if (i == EditorInfo.IME_ACTION_NEXT) {
            if (getBinding().qtyEdit.text != null) {
                getBinding().qtyEdit.setSelection(getBinding().qtyEdit.text!!.length)
            }
        }

        return false
    }

    /**
     * Moves the cursor to the end of the unit input field.
     */
    private fun onUnitEditorAction(view: TextView, i: Int, event: KeyEvent?): Boolean {
        if (i == EditorInfo.IME_ACTION_NEXT) {
            if (getBinding().unitEdit.text != null) {
                getBinding().unitEdit.setSelection(getBinding().unitEdit.text!!.length)
            }
        }

        return false
    }

    /**
     * Moves the cursor to the end of the price input field.
     */
    private fun onPriceEditorAction(view: TextView, i: Int, event: KeyEvent?): Boolean {
        if (i == EditorInfo.IME_ACTION_NEXT) {
            if (getBinding().priceEdit.text != null) {
                getBinding().priceEdit.setSelection(getBinding().priceEdit.text!!.length)
            }
        }

        return false
    }

    /**
     * Listener for IME submission.
     */
    private fun onImeSubmit(view: TextView, i: Int, event: KeyEvent?): Boolean {
        // Only DONE on the last field submits; consuming it with true keeps the keyboard from
        // acting on it again.
        if (i == EditorInfo.IME_ACTION_DONE) {
            submitItem()
            return true
        }

        return false
    }

    /**
     * Passes the input to the callback interface [ItemEntryCallback] and reacts to its result.
     */
    private fun submitItem() {
        val result = lstnDialogUserInputShoppingListItem.onResponse(
            getBinding().nameEdit.text.toString().trim(),
            getBinding().qtyEdit.text.toString().trim(),
            getBinding().unitEdit.text.toString().trim(),
            getBinding().priceEdit.text.toString().trim()
        )

        when (result) {
            EnumReturnValue.SUCCESS -> {
                dismiss()
            }
            // An existing item closes the dialog just as success does; the user gets no separate
            // message.
            EnumReturnValue.EXISTS_ALREADY -> {
                dismiss()
            }
            // The dialog stays open so the user can enter a name.
            EnumReturnValue.EMPTY_INPUT -> {
                getBinding().nameEdit.error = getString(R.string.enter_item_name)
            }
            else -> DialogHelper.showActionFailedDialog(requireActivity(), "d2vrvVqe")
        }
    }

    /**
     * Confirm dialog input.
     */
    private fun onConfirmClick(view: View) {
        submitItem()
    }

    /**
     * Submits the input and notifies the listener.
     */
    private fun onCancelClick(view: View) {
        // The listener is told of the dismissal even when submitItem keeps the dialog open because
        // of empty input or an error.
        submitItem()
        lstnDialogUserInputShoppingListItem.onCanceled()
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = DialogUserInputShoppingListItemBinding.inflate(LayoutInflater.from(context))

        // fill the fields with the passed values
        val incomingBundle = requireArguments()
        // The fields are filled from the arguments on every creation, so text typed before a
        // recreation is replaced by the values passed in.
        restoreFields(incomingBundle)

        val title = requireArguments().getString("title")
        val builder = MaterialAlertDialogBuilder(requireContext(), ThemeDialogStyles.getThemeDialogStyle(requireContext()))
        builder.setView(getBinding().root)

        builder.setTitle(title)
        builder.setPositiveButton(android.R.string.ok) { di, i -> onOkClicked(di, i) }

        // The "ok and next" button is added only in speech-to-text mode.
        if (requireArguments().getBoolean("isSpeechToText")) {
            builder.setNegativeButton(R.string.ok_and_next) { di, i -> onNextClicked(di, i) }
        }

        builder.setNeutralButton(R.string.disable_feature) { di, i -> onDisableFeatureClicked(di, i) }
        return builder.create()
     }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)

        // Show the soft keyboard.
        if (dialog != null && dialog!!.window != null) {
            // Asks for the soft keyboard to be shown when the dialog opens so the user can type at
            // once.
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onStart() {
        super.onStart()
        // The buttons exist only after the dialog is shown, so the listeners are attached here and
        // not in onCreateDialog; this runs again on every onStart.
        val dialog: AlertDialog? = dialog as AlertDialog?
        if (dialog != null) setupListeners(dialog)
    }
}
