package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem

/**
 * Each method receives the item the action applies to.
 */
interface ShoppingItemCallback {
    fun onChecked(dsShoppingListItem: DsShoppingListItem)

    fun onUnchecked(dsShoppingListItem: DsShoppingListItem)

    fun onItemClicked(dsShoppingListItem: DsShoppingListItem)

    fun onItemLongClicked(dsShoppingListItem: DsShoppingListItem)

    fun onItemDeleted(dsShoppingListItem: DsShoppingListItem)

    fun onItemEdited(dsShoppingListItem: DsShoppingListItem)
}
