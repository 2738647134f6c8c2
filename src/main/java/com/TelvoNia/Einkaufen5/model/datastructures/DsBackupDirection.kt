/*
 * Maps one backed-up direction to JSON: recipeId refers to a recipe by its id, and sortOrder is
 * stored as a plain integer.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

@JsonPropertyOrder(alphabetic = true)
data class DsBackupDirection(
    @JsonProperty("id")
    val id: String,
    @JsonProperty("name")
    val name: String,
    @JsonProperty("recipeId")
    val recipeId: String,
    @JsonProperty("sortOrder")
    val sortOrder: Int,
)
