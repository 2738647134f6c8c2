/*
 * Shop category with a fixed id and an editable name, bound to same-named JSON keys.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

@Suppress("ArrayInDataClass")
data class DsShopCategory(
    @JsonProperty("id")
    val id: String,
    @JsonProperty("name")
    var name: String
)
