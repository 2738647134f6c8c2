/*
 * Carries only the promotion's deal id, or null when built from a null promotion; the field can be
 * reassigned after construction.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

class DsCopyShoppingListItemPromotion(d: DsShoppingListItemPromotion?) {

    @JsonProperty("scondooDealId") var scondooDealId: String? = d?.scondooDealId

    // print out all fields
    override fun toString(): String {
        return "DsCopyShoppingListItemPromotion(" +
                "scondooDealId=$scondooDealId)"
    }

}
