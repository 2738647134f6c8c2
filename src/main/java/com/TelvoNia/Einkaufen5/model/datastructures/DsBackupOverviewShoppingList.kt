/*
 * Jackson-mapped backup record of one overview shopping list, holding its progress and shop as
 * nested values plus three ordering fields.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

/**
 * Keys are written alphabetically, and "progress" and "shop" are JSON names that differ from their
 * Kotlin properties.
 */
@JsonPropertyOrder(alphabetic = true)
data class DsBackupOverviewShoppingList(
    @JsonProperty("id")
    val id: String,
    @JsonProperty("name")
    val name: String,
    @JsonProperty("progress")
    val dsOverviewShoppingListProgress: DsOverviewShoppingListProgress,
    @JsonProperty("shop")
    val dsOverviewShoppingListShop: DsOverviewShoppingListShop,
    @JsonProperty("sortOrder")
    val sortOrder: Int,
    @JsonProperty("sortVariant")
    val sortVariant: String,
    @JsonProperty("sortVariant2")
    val sortVariant2: Int,
)
