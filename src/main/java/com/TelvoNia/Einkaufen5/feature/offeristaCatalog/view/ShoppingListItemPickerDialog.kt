/*
 * Shows a picker dialog listing plain shopping list items, where OK passes the highlighted item to
 * a callback and the neutral button signals that a new item should be added instead. The input
 * reaches the dialog through companion fields that newInstance fills. The instance reads those
 * fields during onCreateDialog, after first checking that they were set. Binding inflation comes
 * first, then the RecyclerView and adapter setup, then the MaterialAlertDialogBuilder that hosts
 * the binding root. The OK handler relies on the adapter built in that setup to know which row is
 * chosen.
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
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.adapter.ShoppingListAdapter
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.TelvoNia.Einkaufen5.util.view.OverviewDividerDecoration
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ShoppingListItemPickerDialog : DialogFragment() {

    /**
     * Assigned in setupRecyclerView, and its selectedPosition decides what onPositiveClick sends.
     */
    private lateinit var adapter: ShoppingListAdapter
    /**
     * Nullable so onDestroyView can release the views once the dialog's view is gone.
     */
    private var binding: ChooseShoppingListItemBinding? = null

    companion object Factory {

        // The dialog's input is held statically rather than in the arguments bundle.
        private lateinit var shoppingListItems: MutableList<DsShoppingListItem>
        private lateinit var lstnDialogChooseShoppingListItem: ItemSelectCallback

        /**
         * The callback is assigned in the same newInstance call, so an initialized list implies an
         * initialized callback.
         */
        private fun hasInput() = ::shoppingListItems.isInitialized

        /**
         * The values land in shared companion fields, not in the instance, so a later call
         * replaces them for any dialog that is still open.
         */
        fun newInstance(
            shoppingListItems: MutableList<DsShoppingListItem>,
            lstnDialogChooseShoppingListItem: ItemSelectCallback
        ): ShoppingListItemPickerDialog {
            val dialog = ShoppingListItemPickerDialog()
            this.shoppingListItems = shoppingListItems
            this.lstnDialogChooseShoppingListItem = lstnDialogChooseShoppingListItem
            return dialog
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Restored in a new process, the dialog has neither items nor callback, so it closes.
        if (!hasInput()) {
            dismiss()
            // Returning early keeps the uninitialized lateinit fields untouched, and dismiss
            // closes what super creates.
            return super.onCreateDialog(savedInstanceState)
        }
        // Inflated first, because both setupRecyclerView and setView read the binding.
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
        // The bounds check guards the list lookup, so a three-item list accepts only 0, 1 or 2 and
        // anything else shows the toast.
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
        // Hands control back to the caller without an item.
        lstnDialogChooseShoppingListItem.onItemSelectMode()
    }

    private fun setupRecyclerView() {
        val shListLayoutManager = LinearLayoutManager(activity)
        shListLayoutManager.orientation = RecyclerView.VERTICAL

        binding?.recyclerView?.layoutManager = shListLayoutManager
        binding?.recyclerView?.setHasFixedSize(false)

        // A divider is added only when the setting is on and none is attached yet.
        if (AppSettings.getInstance(requireContext()).isVisualDivider &&
            context != null && binding?.recyclerView?.itemDecorationCount == 0
        ) {
            binding?.recyclerView?.addItemDecoration(OverviewDividerDecoration(requireContext()))
        }

        // The adapter shares the companion list instance, so adapter positions and list indices
        // agree.
        adapter = ShoppingListAdapter(shoppingListItems, activity)
        binding?.recyclerView?.adapter = adapter
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference avoids keeping the view hierarchy after the view is destroyed.
        binding = null
    }
}
