/*
 * Jackson-mapped ingredient tied to its recipe through recipeId, with quantity and sortOrder
 * mutable.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

data class DsIngredient(
    @JsonProperty("id")
    val id: String,
    @field:JsonIgnore
    var isSelected: Int = 0,
    @JsonProperty("name")
    val name: String,
    @JsonProperty("qtyInThousandths")
    var qtyInThousandths: Long,
    @JsonProperty("recipeId")
    val recipeId: String,
    @JsonProperty("sortOrder")
    var sortOrder: Int,
    @JsonProperty("type")
    val type: String,
    @JsonProperty("unit")
    val unit: String,
    @JsonProperty("channels")
    val channels: String
)
