package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Header item holding a single catalog offer.
 */
data class DsOverviewCatalogHeader(
        val offer: DsOverviewOffer?
) : DsOverviewShoppingList()
