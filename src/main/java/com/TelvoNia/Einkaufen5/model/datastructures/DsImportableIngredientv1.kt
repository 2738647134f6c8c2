/*
 * Jackson-mapped ingredient of an importable recipe, carrying no id or recipe link of its own.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The quantity is a whole Long rather than a floating-point value.
 */
data class DsImportableIngredientv1(
    @JsonProperty("name")
    val name: String,
    @JsonProperty("qtyInThousandths")
    val qtyInThousandths: Long,
    @JsonProperty("sortOrder")
    val sortOrder: Int,
    @JsonProperty("unit")
    val unit: String
)
