/*
 * Pairs a unit id with its name as non-null strings for Jackson.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsShoppingListItemUnit(
    @JsonProperty("id")
    var id : String,
    @JsonProperty("name")
    var name : String
)
