/*
 * Starts an offer search in the fragment's search view model, using the query and the fragment's
 * stored coordinates.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

internal class SearchCoroutine(
    private val fragment: FrgEditShoppingListItem,
    private val query: String) {

    operator fun invoke() {
        fragment.vmSearch.searchOffers(fragment.coordinates, query, listOf(3))
    }
}
