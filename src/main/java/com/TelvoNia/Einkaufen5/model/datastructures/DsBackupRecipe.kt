/*
 * Holds one recipe's fields as an immutable record that Jackson writes to and reads from JSON
 * under fixed key names.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

/**
 * Keys come out in alphabetical order, and prepTime is written under the key preparationTime.
 */
@Suppress("unused")
@JsonPropertyOrder(alphabetic = true)
data class DsBackupRecipe (
    @JsonProperty("cookTime")
    val cookTime: String,
    @JsonProperty("id")
    val id: String,
    @JsonProperty("name")
    val name: String,
    @JsonProperty("noOfServings")
    val noOfServings: Int,
    @JsonProperty("pictures")
    val pictures: List<String>,
    @JsonProperty("preparationTime")
    val prepTime: String,
    @JsonProperty("sortOrder")
    val sortOrder: Int
)
