/*
 * Overview entry with no data; its toString returns fixed text, while equality still compares by
 * identity.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

class DsOverviewCatalogLoading : DsOverviewShoppingList() {

    override fun toString(): String {
        return "DsOverviewCatalogLoading()"
    }
}
