/*
 * Holds a shop as a Jackson-mapped record: its id, its name and a list of DsShopCategory entries
 * nested as a JSON array.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

/**
 * With alphabetical ordering, categories is written before id and name.
 */
@Suppress("unused")
@JsonPropertyOrder(alphabetic = true)
data class DsBackupShop (
    @JsonProperty("categories")
    val categories: MutableList<DsShopCategory>,
    @JsonProperty("id")
    val id: String,
    @JsonProperty("name")
    val name: String
)
