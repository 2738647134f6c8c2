/*
 * Pairs a shop's id and name for JSON. Both are required, non-null constructor arguments.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsOverviewShoppingListShop(
    @JsonProperty("id")
    var id: String,

    @JsonProperty("name")
    var name: String) {
    override fun toString(): String {
        return "DsOverviewShoppingListShop(id=$id, name=$name)"
    }
}
