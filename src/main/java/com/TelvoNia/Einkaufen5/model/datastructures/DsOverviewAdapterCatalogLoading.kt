package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Single loading cardview for showing when the app is retrieving the catalogs for user.
 */
class DsOverviewAdapterCatalogLoading() : DsOverviewShoppingList() {
    /**
     * Fixed text, since a plain class has no generated toString to show its type.
     */
    override fun toString(): String {
        return "DsOverviewAdapterCatalogLoading()"
    }
}
