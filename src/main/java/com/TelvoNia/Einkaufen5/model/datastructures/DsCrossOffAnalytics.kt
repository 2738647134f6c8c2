package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Analytics entry for an item the user crossed off a shopping list.
 *
 * [itemName] Name of the thing user crossed off.
 * [shoppingListName] Name of the list.
 * [userId] Id of the user who crossed off the item.
 * [version] Version of the structure of this class.
 */
data class DsCrossOffAnalytics(
        @JsonProperty("itemName")
        val itemName: String,
        @JsonProperty("shoppingListName")
        val shoppingListName: String,
        @JsonProperty("userId")
        val userId: String,
        @JsonProperty("version")
        val version: Int = 1
)
