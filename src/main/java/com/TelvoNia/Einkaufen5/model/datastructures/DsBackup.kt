/*
 * Holds a whole backup as one JSON object: one list per kind of stored record, plus a version
 * number. Jackson reads and writes each property under the name given in its annotation.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

@JsonPropertyOrder(alphabetic = true)
data class DsBackup(
    @JsonProperty("barcodes")
    var barcodes: List<DsBackupBarcode> = emptyList(),
    @JsonProperty("categories")
    var categories: List<DsBackupCategory> = emptyList(),
    @JsonProperty("directions")
    var directions: List<DsBackupDirection> = emptyList(),
    @JsonProperty("ingredients")
    var ingredients: List<DsBackupIngredient> = emptyList(),
    @JsonProperty("items")
    var items: List<DsBackupItem> = emptyList(),
    @JsonProperty("prices")
    var prices: List<DsBackupPrice> = emptyList(),
    @JsonProperty("recipes")
    var recipes: List<DsBackupRecipe> = emptyList(),
    @JsonProperty("shoppingListItems")
    var shoppingListItems: List<DsBackupShoppingListItem> = emptyList(),
    @JsonProperty("shoppingLists")
    var shoppingLists: List<DsBackupOverviewShoppingList> = emptyList(),
    @JsonProperty("shops")
    var shops: List<DsBackupShop> = emptyList(),
    @JsonProperty("toDoLists")
    var taskLists: List<DsBackupTaskList> = emptyList(),
    @JsonProperty("toDoListItems")
    var tasks: List<DsBackupTask> = emptyList(),
    @JsonProperty("units")
    var units: List<DsBackupUnit> = emptyList(),
    @JsonProperty("version")
    var version: Int = 1,
)
