package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList

/**
 * The overview's view of its shopping lists, fed by the live query of the overview receiver.
 */
interface ShoppingListsView {
    fun onShoppingListsChanged(newListData: List<DsOverviewShoppingList>)
    fun getShoppingListsData(): List<DsOverviewShoppingList>
    fun getShoppingListsDisplay(): List<DsOverviewShoppingList>
    fun onError()
}
