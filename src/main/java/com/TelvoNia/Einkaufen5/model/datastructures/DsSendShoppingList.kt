/*
 * Bundles one shopping list, its items and an integer version into a JSON body; the shoppingList
 * key binds to dsOverviewShoppingList.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsSendShoppingList(
    @JsonProperty("shoppingList") val dsOverviewShoppingList: DsOverviewShoppingListForSending,
    @JsonProperty("shoppingListItems") val shoppingListItems: List<DsShoppingListItemForSending>,
    @JsonProperty("version") val version: Int
)
