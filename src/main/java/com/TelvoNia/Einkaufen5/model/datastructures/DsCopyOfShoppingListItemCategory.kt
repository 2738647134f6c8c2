/*
 * Copies id, name and sortOrder from a category that may be null; a null source leaves all three
 * fields null.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

class DsCopyOfShoppingListItemCategory(d: DsShoppingListItemCategory?) {

    @JsonProperty("id") val id: String? = d?.id
    @JsonProperty("name") val name: String? = d?.name

    @JsonProperty("sortOrder") val sortOrder: Int? = d?.sortOrder

    override fun toString(): String {
        return "DsCopyOfShoppingListItemCategory(id='$id', name='$name', sortOrder=$sortOrder)"
    }
}
