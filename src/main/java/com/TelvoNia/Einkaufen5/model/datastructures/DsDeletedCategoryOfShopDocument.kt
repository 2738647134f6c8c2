/*
 * Holds categories removed from a shop document, each paired with an Int.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import androidx.core.util.Pair

data class DsDeletedCategoryOfShopDocument(
    val documentNameOfShop: String,
    val categoryAndPosList: List<Pair<Int, DsShopCategory>>
)
