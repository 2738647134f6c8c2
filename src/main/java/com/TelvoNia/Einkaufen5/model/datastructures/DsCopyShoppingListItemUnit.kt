/*
 * Holds a unit's id and name, both null when the source unit is null, which can happen because
 * DsCopyOfShoppingListItem always builds this copy.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

// A copy of the itemUnit
class DsCopyShoppingListItemUnit(d: DsShoppingListItemUnit?) {

    @JsonProperty("id") val id: String? = d?.id
    @JsonProperty("name") val name: String? = d?.name

    override fun toString(): String {
        return "DsCopyShoppingListItemUnit(" +
                "id='$id', " +
                "name='$name')"
    }
}
