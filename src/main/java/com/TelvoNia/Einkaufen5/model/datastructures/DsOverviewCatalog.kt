/*
 * Overview list entry wrapping one nullable offer; the generated equality compares only that
 * offer.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

data class DsOverviewCatalog(
    val offer: DsOverviewOffer?
) : DsOverviewShoppingList()
