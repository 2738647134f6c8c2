package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Contains int for format adapter for every role that needs at least one viewHolder
 */
enum class EnumShoppingListItem(val type: Int) {
    FOR_SHOPPING_LIST_VIEW(0),
    WITHOUT_IS_CHECKED_OFF_HEADER_VIEW(1),
    IS_SELECTED(2),
    IS_CHECKED_OFF(3)
}
