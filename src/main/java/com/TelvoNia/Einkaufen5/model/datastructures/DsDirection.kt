/*
 * Jackson-mapped recipe direction; each field uses its same-named JSON key except isSelected.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

data class DsDirection(
    @JsonProperty("id")
    val id: String,
    @JsonIgnore
    var isSelected: Int = 0,
    @JsonProperty("name")
    val name: String,
    @JsonProperty("recipeId")
    val recipeId: String,
    @JsonProperty("sortOrder")
    var sortOrder: Int,
    @JsonProperty("type")
    val type: String,
    @JsonProperty("channels")
    val channels: String
)
