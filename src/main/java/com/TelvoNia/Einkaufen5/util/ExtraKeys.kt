/*
 * Gathers string keys as compile-time constants for ids, names, barcodes, sort settings,
 * quantities and prices, so every place that writes or reads a value by key uses the same
 * spelling.
 */
package com.TelvoNia.Einkaufen5.util

/**
 * Shared key constants.
 */
object ExtraKeys {
    /**
     * Each value is the constant's name without the Key suffix, so a new entry that follows this
     * pattern cannot collide with an existing string.
     */
    const val groupIdKey = "groupId"
    const val groupNameKey = "groupName"
    const val pojoGroupKey = "pojoGroup"
    const val userIdKey = "userId"
    const val themeKey = "theme"
    const val categoryIdKey = "categoryId"
    const val shoppingListItemIdKey = "shoppingListItemId"
    const val pageKey = "page"
    const val sourceKey = "source"
    const val documentChannelKey = "documentChannel"
    const val documentNameKey = "documentName"
    const val documentNameItemKey = "documentNameItem"
    const val documentNameShoppingListItemKey = "documentNameShoppingListItem"
    const val idKey = "id"
    const val nameKey = "name"
    const val barcodeKey = "barcode"
    const val barcodeFormatKey = "barcodeFormat"
    const val attachmentNameKey = "attachmentName"
    const val shopIdKey = "shopId"
    const val shoppingListIdKey = "shoppingListId"
    const val shoppingListNameKey = "shoppingListName"
    const val itemIdKey = "itemId"
    const val shopNameKey = "shopName"
    const val jsonKey = "json"
    const val itemNamesKey = "itemNames"
    const val sortOrderKey = "sortOrder"
    const val sortVariantKey = "sortVariant"
    /**
     * This key is distinct from sortVariantKey, so both values can be held at once without one
     * overwriting the other.
     */
    const val sortVariant2Key = "sortVariant2"
    const val progressKey = "progress"
    const val amountKey = "amount"
    const val unitKey = "unit"
    const val priceKey = "price"
    const val noOfServingsKey = "noOfServings"
    const val toDoListIdKey = "toDoListId"
}
