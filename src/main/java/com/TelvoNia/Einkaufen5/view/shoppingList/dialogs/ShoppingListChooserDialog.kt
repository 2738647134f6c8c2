package com.TelvoNia.Einkaufen5.view.shoppingList.dialogs

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import callbacks.OverviewCallback
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class ShoppingListChooserDialog : DialogFragment() {

    /**
     * Mirrors the preselected row 0 in setSingleChoiceItems, so OK without tapping any row
     * confirms the first list.
     */
    private var selectedIndex = 0

    companion object Factory {

        // Rule - listener names start with lstn.
        private lateinit var shoppingLists: List<DsOverviewShoppingList>
        /**
         * Kept in the companion, so every instance shares the values from the latest newInstance
         * call; only the title lives in the arguments bundle.
         */
        private lateinit var lstnDialogChooseShoppingList: OverviewCallback

        private fun hasInput() = ::shoppingLists.isInitialized

        /**
         * DialogTitle as parameter
         */
        fun newInstance(
            title: String, shoppingLists: List<DsOverviewShoppingList>,
            lstnDialogChooseShoppingList: OverviewCallback
        ): ShoppingListChooserDialog {
            val c1 = ShoppingListChooserDialog()
            // The callers hand in the overview's entries, groups included; only the lists are choices.
            this.shoppingLists = shoppingLists.filter { it !is DsGroup }
            this.lstnDialogChooseShoppingList = lstnDialogChooseShoppingList

            // Supply title as an argument.
            val args = Bundle()
            args.putString("title", title)
            c1.arguments = args
            return c1
        }
    }

    private fun onOkClicked(di: DialogInterface, i: Int) {
        // Nothing is confirmed if shoppingLists is empty.
        shoppingLists.getOrNull(selectedIndex)?.let { lstnDialogChooseShoppingList.onOverviewLoaded(it) }
    }

    private fun onItemSelected(di: DialogInterface, which: Int) {
        selectedIndex = which
    }


    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        // Restored in a new process, the dialog has neither lists nor callback, so it closes.
        if (!hasInput()) {
            dismiss()
            return super.onCreateDialog(savedInstanceState)
        }

        val title = requireArguments().getString("title")

        val ab = MaterialAlertDialogBuilder(requireContext(), ThemeDialogStyles.getThemeDialogStyle(requireContext()))
        ab.setTitle(title)
        ab.setPositiveButton(android.R.string.ok) { di, i -> onOkClicked(di, i) }

        // Labels are built in list order, so the checked position indexes straight into
        // shoppingLists.
        ab.setSingleChoiceItems(Array(shoppingLists.size) { i -> shoppingLists[i].name }, 0, DialogInterface.OnClickListener
        { di, i -> onItemSelected(di, i) })
        return ab.create()
    }

}
