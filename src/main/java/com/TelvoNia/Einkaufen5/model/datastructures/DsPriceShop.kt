/*
 * Shop id and name nested in a price record; fields are read-only.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsPriceShop(
    @JsonProperty("id")
    val id: String = "",

    @JsonProperty("name")
    val name: String = "",
)
