/*
 * Shop record Jackson maps from JSON along with its category list; Jackson ignores isSelected,
 * which defaults to 0.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Equality and hashCode include the mutable category list and isSelected.
 */
@Suppress("ArrayInDataClass")
data class DsShop(
    @JsonProperty("categories")
    val categories: MutableList<DsShopCategory>,
    @JsonProperty("id")
    val id: String,
    @JsonProperty("name")
    var name: String,
    @JsonProperty("type")
    val type: String,
    @JsonProperty("channels")
    val channels: String,
    @field:JsonIgnore
    var isSelected: Int = 0
)
