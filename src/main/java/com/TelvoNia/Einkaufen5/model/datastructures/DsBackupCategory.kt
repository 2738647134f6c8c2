/*
 * Maps one backed-up category, just an id and a name, to JSON with its fields in alphabetical
 * order.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

@JsonPropertyOrder(alphabetic = true)
data class DsBackupCategory(
    @JsonProperty("id")
    val id: String,
    @JsonProperty("name")
    val name: String,
)
