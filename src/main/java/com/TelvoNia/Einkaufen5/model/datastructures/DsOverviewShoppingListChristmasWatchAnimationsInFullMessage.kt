/*
 * A field-less christmas subtype that differs from its siblings only by its type and its toString
 * text.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

class DsOverviewShoppingListChristmasWatchAnimationsInFullMessage() :
    DsOverviewShoppingListChristmas() {
    override fun toString(): String {
        return "DsOverviewShoppingListChristmasWatchAnimationsInFullMessage()"
    }
}
