package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.z_2

/**
 * Analytics entry for an item the user crossed off a shopping list.
 *
 * [itemName] Name of the thing user crossed off.
 * [shoppingListName] Name of the list.
 * [userId] Id of the user who crossed off the item.
 * [version] Version of the structure of this class.
 */
data class DsCrossOffAnalytics(
        @z_2("itemName")
        val itemName: String,
        @z_2("shoppingListName")
        val shoppingListName: String,
        @z_2("userId")
        val userId: String,
        @z_2("version")
        val version: Int = 1
)
