/*
 * Jackson-mapped backup record of one recipe ingredient, linking it to its recipe through recipeId
 * and placing it among its siblings by sortOrder.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

/**
 * Serialized keys are written in alphabetical order.
 */
@JsonPropertyOrder(alphabetic = true)
data class DsBackupIngredient(
    @JsonProperty("id")
    val id: String,
    @JsonProperty("name")
    val name: String,
    @JsonProperty("qtyInThousandths")
    val qtyInThousandths: Long,
    @JsonProperty("recipeId")
    val recipeId: String,
    @JsonProperty("sortOrder")
    val sortOrder: Int,
    @JsonProperty("unit")
    val unit: String,
)
