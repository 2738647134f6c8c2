package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Favorite status of a shop
 */
internal enum class EnumFavoritedStore {
    FAVORITED,
    UNFAVORITED
}
