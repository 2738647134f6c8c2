package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Retrieving the catalogs preview has failed.
 */
class DsOverviewAdapterCatalogsPreviewLoadingError() : DsOverviewShoppingList() {
    /**
     * Fixed text, since a plain class has no generated toString to show its type.
     */
    override fun toString(): String {
        return "DsOverviewAdapterCatalogsPreviewLoadingError()"
    }
}
