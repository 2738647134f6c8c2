package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Distinguishes categories from items
 */
enum class EnumItemType(val type: Int) {
    CATEGORY(0),
    ITEM(1)
}
