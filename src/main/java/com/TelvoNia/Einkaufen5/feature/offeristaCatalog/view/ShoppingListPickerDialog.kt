/*
 * Shows a dialog for choosing one of several shopping lists. In edit-item mode it adds an extra
 * button that applies the action to a named item. newInstance stores every input, including flag,
 * item name, lists and up to three listeners, in companion fields, and attaches an empty arguments
 * bundle. onCreateDialog inflates the binding, sets up the list, then picks a button layout from
 * isFromEditItem and adds a crop button in both modes. Each button only forwards to its listener:
 * choosing a list passes the selected DsOverviewShoppingList or shows a toast, add-to-item calls
 * onTimeout, and crop calls onDismissed.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callbacks.FinishedCallback
import callbacks.OverviewCallback
import callbacks.TimeoutCallback
import app.binding.ChooseShoppingListDialogBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.recipe.adapter.ShoppingListAdapter
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.TelvoNia.Einkaufen5.util.view.OverviewDividerDecoration
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import extensions.empty

class ShoppingListPickerDialog : DialogFragment() {

    private var binding: ChooseShoppingListDialogBinding? = null
    /**
     * Built in setupRecyclerView, and onChooseListClick reads its selectedPosition to find the
     * chosen list.
     */
    private lateinit var adapter: ShoppingListAdapter

    companion object Factory {

        // The dialog's input is held statically rather than in the arguments bundle.
        private var isFromEditItem: Boolean = false
        /**
         * Read only to build the add-to-item button label.
         */
        private var itemName: String = String.empty()
        private lateinit var shoppingLists: List<DsOverviewShoppingList>
        private lateinit var lstnDialogChooseShoppingList: OverviewCallback
        private lateinit var lstnDialogCropImage: FinishedCallback
        /**
         * Nullable, so pressing add-to-item with no listener given does nothing.
         */
        private var addToItemListener: TimeoutCallback? = null

        /**
         * Only shoppingLists is checked, since newInstance sets all the lateinit fields in one
         * call.
         */
        private fun hasInput() = ::shoppingLists.isInitialized

        fun newInstance(
            isFromEditShoppingListItemView: Boolean = false,
            itemName: String = String.empty(),
            shoppingLists: List<DsOverviewShoppingList>,
            lstnDialogChooseShoppingList: OverviewCallback,
            lstnDialogCropImage: FinishedCallback,
            lstnAddToItem: TimeoutCallback? = null
        ): ShoppingListPickerDialog {
            val dialog = ShoppingListPickerDialog()

            // The bundle stays empty, and all real input travels through the companion fields
            // below.
            val args = Bundle()
            dialog.arguments = args

            // These assignments target the companion, so they replace the input of any earlier
            // dialog.
            this.isFromEditItem = isFromEditShoppingListItemView
            this.itemName = itemName
            this.shoppingLists = shoppingLists
            this.lstnDialogChooseShoppingList = lstnDialogChooseShoppingList
            this.lstnDialogCropImage = lstnDialogCropImage
            this.addToItemListener = lstnAddToItem
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Restored in a new process, the dialog has neither lists nor listeners, so it closes.
        if (!hasInput()) {
            dismiss()
            // Returning here stops the code below from reading lateinit fields that were never
            // set.
            return super.onCreateDialog(savedInstanceState)
        }
        binding = ChooseShoppingListDialogBinding.inflate(LayoutInflater.from(context))
        setupExtras()
        setupRecyclerView()
        val dialogBuilder = MaterialAlertDialogBuilder(
            requireContext(),
            ThemeDialogStyles.getThemeDialogStyle(requireContext())
        )

        dialogBuilder.setView(binding!!.root)

        // In edit mode the positive button becomes add-to-item and choosing a list moves to the
        // negative button. Otherwise choosing a list is the positive button and there is no
        // negative one. String.format puts itemName into the add_to_item string's placeholder.
        if (isFromEditItem) {
            dialogBuilder.setPositiveButton(
                java.lang.String.format(getString(R.string.add_to_item), itemName)
            ) { _, _ ->
                onAddToItemClick()
            }.setNegativeButton(R.string.widget_config_list) { _, _ ->
                onChooseListClick()
            }
        } else {
            dialogBuilder.setPositiveButton(R.string.widget_config_list) { _, _ ->
                onChooseListClick()
            }
        }

        // The crop button is added whether or not the dialog is in edit mode.
        dialogBuilder.setNeutralButton(R.string.crop_image) { _, _ ->
            onCropClick()
        }

        return dialogBuilder.create()
    }

    private fun setupExtras() {

    }

    private fun setupRecyclerView() {
        val shListLayoutManager = LinearLayoutManager(activity)
        shListLayoutManager.orientation = RecyclerView.VERTICAL

        binding?.recyclerView?.layoutManager = shListLayoutManager
        binding?.recyclerView?.setHasFixedSize(false)

        // The itemDecorationCount check prevents a duplicate divider when setup runs again on the
        // same view.
        if (AppSettings.getInstance(requireContext()).isVisualDivider &&
            context != null && binding?.recyclerView?.itemDecorationCount == 0
        ) {
            binding?.recyclerView?.addItemDecoration(
                OverviewDividerDecoration(requireContext())
            )
        }

        // toMutableList gives the adapter its own list in the same order, so positions still match
        // shoppingLists indices when the dialog is built.
        adapter = ShoppingListAdapter(shoppingLists.toMutableList(), activity)
        binding?.recyclerView?.adapter = adapter
    }

    private fun onAddToItemClick() {
        // The safe call skips the action when no add-to-item listener was passed.
        addToItemListener?.onTimeout()
    }

    private fun onChooseListClick() {
        // A position outside 0 until size, such as 2 with two lists, shows the no-list toast
        // instead of calling back.
        if (adapter.selectedPosition >= 0 && adapter.selectedPosition < shoppingLists.size) {
            lstnDialogChooseShoppingList.onOverviewLoaded(
                shoppingLists[adapter.selectedPosition]
            )
        } else {
            Toast.makeText(
                activity,
                R.string.no_shopping_list_selected,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun onCropClick() {
        // Crop is signalled through the crop listener's onDismissed, and no list is passed.
        lstnDialogCropImage.onDismissed()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Released so the destroyed view hierarchy is not kept alive.
        binding = null
    }
}
