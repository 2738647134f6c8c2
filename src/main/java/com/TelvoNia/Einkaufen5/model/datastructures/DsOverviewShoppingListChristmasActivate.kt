/*
 * A field-less christmas subtype whose toString returns just its class name.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

class DsOverviewShoppingListChristmasActivate() : DsOverviewShoppingListChristmas() {
    override fun toString(): String {
        return "DsOverviewShoppingListChristmasActivate()"
    }
}
