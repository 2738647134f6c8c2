/*
 * When invoked, passes the item to the fragment's fetchSalesStatic and suspends until that call
 * returns.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import com.TelvoNia.Einkaufen5.model.datastructures.DsItem

internal class ItemSaveCoroutine(
    private val fragment: FrgEditShoppingListItem,
    private val item: DsItem) {

    suspend operator fun invoke() {
        fragment.fetchSalesStatic(item)
    }
}
