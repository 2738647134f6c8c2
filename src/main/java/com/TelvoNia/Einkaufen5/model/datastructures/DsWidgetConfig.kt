/*
 * Groups a shopping list id, a document channel and a theme, with no JSON annotations.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

data class DsWidgetConfig(
    val shoppingListId: String,
    val documentChannel: String,
    val theme: EnumWidgetTheme,
)
