/*
 * Lists categories as single-choice items in a themed dialog, showing a localized default label
 * for any empty name. refresh() must run before create5(), which reads the item array that refresh
 * fills. Tapping an item stores its index and sets selectionMade.
 */
package app.dialog5

import android.content.Context
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import callbacks.CategorySelectCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.util.ThemeDialogStyles
import com.google.android.material.dialog.MaterialAlertDialogBuilder

class CategoryPickerDialog(
    private val categories: List<DsCategory>,
    context: Context,
    var lstnDialogAssignItemsToCategory: CategorySelectCallback
) : MaterialAlertDialogBuilder(context) {

    val dialogContext: Context = context

    private lateinit var items: Array<CharSequence>

    /**
     * Stays 0 until a tap, so selectionMade tells a pick of the first row apart from no pick at
     * all.
     */
    var selectedIndex = 0

    var selectionMade = false


    private fun fillItemNames() {
        items = Array(categories.size) { "" }

        for (i in categories.indices) {

            // A null category name throws here.
            val name = categories[i].name!!

            if (name.isEmpty()) {
                items[i] = dialogContext.getString(R.string.default_name_category)
            } else {
                items[i] = name
            }

        }
    }


    fun create5(): AlertDialog {
        // Builds a new themed builder instead of configuring this instance.
        val dialog = MaterialAlertDialogBuilder(
            dialogContext,
            ThemeDialogStyles.getThemeDialogStyle(dialogContext)
        )

        dialog.setTitle(R.string.assign_category)

        dialog.setPositiveButton(android.R.string.ok) { di, i -> onOkClick(di, i) }

        // Passing -1 leaves no row checked when the dialog opens.
        dialog.setSingleChoiceItems(items, -1) { di, i -> onItemSelected(di, i) }

        return dialog.create()
    }

    private fun onItemSelected(di: DialogInterface, i: Int) {
        selectionMade = true
        selectedIndex = i
    }

    private fun onOkClick(di: DialogInterface, i: Int) {

    }


    fun refresh() {
        fillItemNames()
    }

}
