/*
 * Shows a picker dialog with a vertical list of categorized shopping list items, where OK hands
 * the highlighted item to a callback and the neutral button asks the callback to switch to adding
 * a new item. newInstance puts the item list and callback into companion fields, and each dialog
 * instance reads them from there. onCreateDialog first inflates the binding, then
 * setupRecyclerView builds the adapter over that same list, and only then does the builder wrap
 * the binding root. That order matters because setView dereferences the binding and the OK handler
 * reads the adapter's selected position. onDestroyView drops the binding.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callbacks.ItemSelectCallback
import app.binding.ChooseShoppingListItemBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.adapter.CategorizedShoppingListAdapter
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemCat
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.TelvoNia.Einkaufen5.util.view.OverviewDividerDecoration
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ShoppingListItemCatPickerDialog : DialogFragment() {

    /**
     * Created in setupRecyclerView before any button exists, because onPositiveClick reads its
     * selectedPosition.
     */
    private lateinit var adapter: CategorizedShoppingListAdapter
    /**
     * Holds the inflated views from onCreateDialog until onDestroyView, and is null outside that
     * span.
     */
    private var binding: ChooseShoppingListItemBinding? = null

    companion object Factory {

        // The dialog's input is held statically rather than in the arguments bundle.
        private lateinit var shoppingListItems: MutableList<DsShoppingListItemCat>
        private lateinit var lstnDialogChooseShoppingListItem: ItemSelectCallback

        /**
         * Only the list is checked, because newInstance assigns the list and the callback
         * together.
         */
        private fun hasInput() = ::shoppingListItems.isInitialized

        /**
         * Each call overwrites the shared fields, so every instance shows the input from the most
         * recent call.
         */
        fun newInstance(
            shoppingListItems: MutableList<DsShoppingListItemCat>,
            lstnDialogChooseShoppingListItem: ItemSelectCallback
        ): ShoppingListItemCatPickerDialog {
            val dialog = ShoppingListItemCatPickerDialog()
            this.shoppingListItems = shoppingListItems
            this.lstnDialogChooseShoppingListItem = lstnDialogChooseShoppingListItem
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Restored in a new process, the dialog has neither list nor callback, so it closes.
        if (!hasInput()) {
            dismiss()
            // Skipping the rest avoids touching the uninitialized lateinit fields, which would
            // throw, and super still returns a plain Dialog for the fragment to hold while the
            // dismissal goes through.
            return super.onCreateDialog(savedInstanceState)
        }
        binding = ChooseShoppingListItemBinding.inflate(LayoutInflater.from(context))
        setupRecyclerView()
        return createDialogBuilder().create()
    }

    private fun createDialogBuilder(): MaterialAlertDialogBuilder {

        return MaterialAlertDialogBuilder(
            requireContext(),
            ThemeDialogStyles.getThemeDialogStyle(requireContext())
        ).setView(binding!!.root).setPositiveButton(android.R.string.ok) { _, _ ->
            onPositiveClick()
        }.setNeutralButton(R.string.add_new_item) { _, _ ->
            onNeutralClick()
        }

    }

    private fun onPositiveClick() {
        // Any position outside 0 until size falls to the toast, for example 3 in a three-item list
        // or a negative value.
        if (adapter.selectedPosition >= 0 && adapter.selectedPosition < shoppingListItems.size) {
            lstnDialogChooseShoppingListItem.onItemClicked(shoppingListItems[adapter.selectedPosition])
        } else {
            Toast.makeText(
                activity,
                R.string.no_item_selected,
                Toast.LENGTH_LONG
            ).show()
        }
    }

    private fun onNeutralClick() {
        // No item is passed here, and the callback decides how to start adding a new one.
        lstnDialogChooseShoppingListItem.onItemSelectMode()
    }

    private fun setupRecyclerView() {
        val shListLayoutManager = LinearLayoutManager(activity)
        shListLayoutManager.orientation = RecyclerView.VERTICAL

        binding?.recyclerView?.layoutManager = shListLayoutManager
        // False lets the RecyclerView re-measure itself when the adapter's content changes.
        binding?.recyclerView?.setHasFixedSize(false)

        // The itemDecorationCount check keeps a repeated setup on the same view from stacking a
        // second divider.
        if (AppSettings.getInstance(requireContext()).isVisualDivider &&
            context != null && binding?.recyclerView?.itemDecorationCount == 0
        ) {
            binding?.recyclerView?.addItemDecoration(OverviewDividerDecoration(requireContext()))
        }

        // The adapter gets the same list instance, so selectedPosition indexes shoppingListItems
        // directly in onPositiveClick.
        adapter = CategorizedShoppingListAdapter(shoppingListItems, requireContext())
        adapter.refreshColors()
        binding?.recyclerView?.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
