package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Base class for all christmas related additions.
 */
open class DsOverviewShoppingListChristmas() {
    /**
     * The base name is fixed text, not the class name, so subclasses override it to stay
     * distinguishable.
     */
    override fun toString(): String {
        return "DsOverviewChristmas()"
    }
}
