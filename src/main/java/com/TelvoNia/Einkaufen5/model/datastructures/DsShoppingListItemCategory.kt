/*
 * Category attached to a shopping-list entry: id, name and sort order, serialized under those
 * keys.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsShoppingListItemCategory(
    @JsonProperty("id")
    var id: String,
    @JsonProperty("name")
    var name: String,
    @JsonProperty("sortOrder")
    var sortOrder: Int
)
