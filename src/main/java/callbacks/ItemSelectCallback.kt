/*
 * An item click that passes its DsShoppingListItem, and a switch into selection mode with no
 * arguments.
 */
package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem

interface ItemSelectCallback {
    fun onItemClicked(dsShoppingListItem: DsShoppingListItem)

    fun onItemSelectMode()
}
