/*
 * Holds one shopping list item as a Jackson-mapped record, with flags stored as Ints, price and
 * quantity as scaled Longs, and category and unit as nested objects.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

/**
 * The is-prefixed flags put their key annotation on the getter, and isCrossedOff is written as
 * isCheckedOff. A priceInHundredths of 250 means 2.50, and a qtyInThousandths of 1500 means 1.5.
 * id, name, note and recipeInfo may be null.
 */
@Suppress("unused")
@JsonPropertyOrder(alphabetic = true)
data class DsBackupShoppingListItem (
    @JsonProperty("category")
    val dsShoppingListItemCategory: DsShoppingListItemCategory,
    @JsonProperty("hasPicture")
    val hasPicture: Int,
    @JsonProperty("id")
    val id: String?,
    @get:JsonProperty("isCheckedOff")
    val isCrossedOff: Int,
    @get:JsonProperty("isDeal")
    val isDeal: Int,
    @get:JsonProperty("isImportant")
    val isImportant: Int,
    @JsonProperty("name")
    val name: String?,
    @JsonProperty("note")
    val note: String?,
    @JsonProperty("priceInHundredths")
    val priceInHundredths: Long,
    @JsonProperty("qtyInThousandths")
    val qtyInThousandths: Long,
    @JsonProperty("recipeInfo")
    val recipeInfo: List<String>?,
    @JsonProperty("shoppingListId")
    val shoppingListId: String,
    @JsonProperty("sortOrder")
    val sortOrder: Int,
    @JsonProperty("unit")
    val dsShoppingListItemUnit: DsShoppingListItemUnit
)
