package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Types of items that can be deleted.
 */
internal enum class EnumDeletedItemType {
    CATEGORY,
    ITEM,
    SHOP,
    UNIT,
    RECIPE,
    SHOPPING_LIST,
    TASK_LIST,
    DIRECTION,
    INGREDIENT,
    SHOPPING_LIST_ITEM,
    TASK,
    SEARCH_ORDER
}
