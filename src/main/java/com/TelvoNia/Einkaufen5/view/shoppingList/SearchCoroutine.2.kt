/*
 * Starts an offer search for the given text at the fragment's coordinates.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

fun SearchCoroutine(fragment: FrgShoppingListParent, search: String) {
    fragment.vmSearch.searchOffers(
        fragment.getCoordinates(),
        search,
        listOf(3),
    )
}
