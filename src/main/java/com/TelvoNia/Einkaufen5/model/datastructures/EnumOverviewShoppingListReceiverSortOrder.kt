/*
 * Sort orders for the shopping list overview, each with an integer code.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * different sort variants
 */
enum class EnumOverviewShoppingListReceiverSortOrder(val type: Int) {
    BY_ORDER(0),
    BY_NAME(1),
    BY_PROGRESS(2)
}
