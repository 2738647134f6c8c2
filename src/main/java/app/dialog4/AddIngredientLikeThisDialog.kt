package app.dialog4

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.EditorInfo
import androidx.annotation.MainThread
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.binding.RecipeIngredientDialogBinding
import app.dialog3.DialogHelper
import callbacks.IngredientAdder
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUtilStringFormatter
import com.TelvoNia.Einkaufen5.util.QuantityFormatter
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * Dialog that adds or edits an ingredient by entering data manually.
 */
class AddIngredientLikeThisDialog : DialogFragment() {
    private var recipeId: String? = null
    private var sortOrder = 0

    private var binding: RecipeIngredientDialogBinding? = null
    /**
     * Throws when read before onCreateDialog inflates the binding or after onDestroyView clears
     * it.
     */
    private val getBinding: RecipeIngredientDialogBinding
        get() = binding!!

    /**
     * In case an empty ingredient name is entered and OK gets pressed,
     * the dialog won't be closed and an error is shown instead.
     * In [onStart] the positive button gets a click listener that calls this.
     */
    private fun submit() {
        // A null recipeId adds a new ingredient; otherwise the one with this id is updated with
        // its stored sort order.
        val value = if (recipeId == null) {
            Companion.lstnDialogUserInputRecipeIngredient.addIngredient(
                getBinding.nameEdit.text.toString().trim(),
                (getBinding.qtyEdit.text.toString().trim()),
                getBinding.unitEdit.text.toString().trim()
            )
        } else {
            val name = getBinding.nameEdit.text.toString().trim()
            val quantity = getBinding.qtyEdit.text.toString().trim()
            val unit = getBinding.unitEdit.text.toString().trim()
            Companion.lstnDialogUserInputRecipeIngredient.addIngredientWithId(
                name, quantity, unit, recipeId!!, sortOrder
            )
        }

        // Only SUCCESS closes the dialog. EMPTY_INPUT shows an error on the name field, and any
        // other result opens a failure dialog; in both cases this dialog stays open.
        when (value) {
            EnumReturnValue.SUCCESS -> {
                dismiss()
            }
            EnumReturnValue.EMPTY_INPUT -> {
                getBinding.nameEdit.error = getString(R.string.enter_ingredient)
            }
            else -> {
                DialogHelper.showActionFailedDialog(
                    requireActivity(), "UIx31IAl"
                )
            }
        }
    }

    /**
     * Used for Edit function. To display old values on dialog.
     * @param bundle Values to prefill the fields with.
     */
    private fun populateFields(bundle: Bundle) {
        if (bundle.getString("name") != null) {
            getBinding.nameEdit.setText(bundle.getString("name"))
        }
        // Set cursor pos to end
        getBinding.nameEdit.setSelection(getBinding.nameEdit.text!!.length)

        // A String amount takes precedence. Otherwise a positive long is divided by 1000, e.g.
        // 1500 becomes 1.5 before formatting; 0 or a missing key leaves the field empty.
        if (bundle.getString("amount") != null) {
            if (bundle.getString("amount") != null) {
                getBinding.qtyEdit.setText(bundle.getString("amount"))
            }
        } else if (bundle.getLong("amount") > 0) {
            // Quantity stored as a long scaled by 1000.
            getBinding.qtyEdit.setText(QuantityFormatter.format(
                (bundle.getLong("amount") / 1000f).toString(),
                EnumUtilStringFormatter.QUANTITY_TO_DISPLAY_WITH_DOT)
            )
        }

        if (bundle.getString("unit") != null) {
            getBinding.unitEdit.setText(bundle.getString("unit"))
        }

        // A non-null id makes submit() update the ingredient with this id and sort order.
        recipeId = bundle.getString("id")
        // getInt yields 0 when the key is absent.
        sortOrder = bundle.getInt("sortOrder")
    }

    private fun setupEditorActions(dialog: AlertDialog) {
        // Move cursor to end:
        getBinding.nameEdit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT && getBinding.qtyEdit.text != null) {
                getBinding.qtyEdit.setSelection(getBinding.qtyEdit.text!!.length)
            }
            // Returning false lets the default action, moving focus on, still run.
            false
        }

        getBinding.qtyEdit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT && getBinding.unitEdit.text != null) {
                getBinding.unitEdit.setSelection(getBinding.unitEdit.text!!.length)
            }
            false
        }

        getBinding.unitEdit.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                submit()
                // Returning true marks DONE as handled, so no default handling follows.
                true
            } else {
                false
            }
        }

        // The positive button calls submit() itself, so the dialog is only dismissed on success.
        val b = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        // Replaces the builder's default handling, which would dismiss the dialog even when input
        // is rejected.
        b.setOnClickListener { v -> submit() }
    }


    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        binding = RecipeIngredientDialogBinding.inflate(LayoutInflater.from(context))
        val bundle = requireArguments()

        populateFields(bundle)

        val title = requireArguments().getString("title")

        val alertDialogBuilder = MaterialAlertDialogBuilder(requireContext(),
            ThemeDialogStyles.getThemeDialogStyle(requireContext())
        )
        alertDialogBuilder.setView(getBinding.root)
        alertDialogBuilder.setTitle(title)
        // We need to use alertDialog.getButton(AlertDialog.BUTTON_POSITIVE)... later on
        alertDialogBuilder.setPositiveButton(android.R.string.ok) { dialog: DialogInterface?, which: Int -> }
        return alertDialogBuilder.create()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        // Opens soft input width focus right away.
        if (dialog != null && dialog!!.window != null) {
            // Shows the keyboard as soon as the dialog window is visible.
            dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE)
        }
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    @MainThread
    override fun onStart() {
        super.onStart()
        // Recreated without newInstance, so there is nothing to hand the input to.
        if (!Companion.isListenerSet()) {
            dismiss()
            return
        }
        // Null when the fragment is not shown as a dialog; the buttons exist only once
        // super.onStart has shown it.
        val dialog = getDialog() as AlertDialog?
        if (dialog != null) {
            // Focus the name field and put the cursor at its end
            getBinding.nameEdit.requestFocus()
            if (getBinding.nameEdit.text != null) {
                getBinding.nameEdit.setSelection(getBinding.nameEdit.text!!.length)
            }

            setupEditorActions(dialog)
        }
    }

    companion object {
        /**
         * Reading this before newInstance sets it throws UninitializedPropertyAccessException; it
         * is shared by every instance.
         */
        private lateinit var lstnDialogUserInputRecipeIngredient: IngredientAdder

        private fun isListenerSet() = ::lstnDialogUserInputRecipeIngredient.isInitialized

        fun newInstance(
            incomingBundle: Bundle,
            title: String,
            lstnDialogUserInputRecipeIngredient: IngredientAdder
        ): AddIngredientLikeThisDialog {
            val dialog = AddIngredientLikeThisDialog()
            val outgoingBundle = Bundle()
            // Fill in editable Ingredient values if we come from "edit"
            outgoingBundle.putAll(incomingBundle)
            outgoingBundle.putString("title", title)
            // set Fragmentclass Arguments
            dialog.setArguments(outgoingBundle)
            Companion.lstnDialogUserInputRecipeIngredient = lstnDialogUserInputRecipeIngredient
            return dialog
        }
    }
}
