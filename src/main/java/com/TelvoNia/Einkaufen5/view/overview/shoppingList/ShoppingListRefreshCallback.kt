package com.TelvoNia.Einkaufen5.view.overview.shoppingList

import callbacks.DismissCallback
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList

/**
 * Recreates the shopping list for the group of the given list.
 */
class ShoppingListRefreshCallback(
    private val screen: ShoppingListScreen,
    private val list: DsOverviewShoppingList,
) : DismissCallback {
    override fun onDismissed() {
        // Rebuilds the list for the list's group once the dialog is dismissed.
        screen.ctrOverviewShoppingList.recreateShoppingList(list.groupId)
    }
}
