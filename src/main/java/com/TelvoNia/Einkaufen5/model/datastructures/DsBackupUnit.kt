/*
 * Immutable id and name pair that Jackson binds under the keys id and name, written in
 * alphabetical order.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

@JsonPropertyOrder(alphabetic = true)
data class DsBackupUnit(
    @JsonProperty("id")
    val id: String,
    @JsonProperty("name")
    val name: String
)
