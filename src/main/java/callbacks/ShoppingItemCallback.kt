/*
 * Each of the six handlers receives the touched DsShoppingListItem, so one implementer can serve
 * every row and tell the rows apart by their argument.
 */
package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem

interface ShoppingItemCallback {
    fun onItemClicked(dsShoppingListItem: DsShoppingListItem)

    fun onItemLongPressed(dsShoppingListItem: DsShoppingListItem)

    fun onNoteClicked(dsShoppingListItem: DsShoppingListItem)

    fun onPictureClicked(dsShoppingListItem: DsShoppingListItem)

    fun onRecipeClicked(dsShoppingListItem: DsShoppingListItem)

    fun onPromotionClicked(dsShoppingListItem: DsShoppingListItem)
}
