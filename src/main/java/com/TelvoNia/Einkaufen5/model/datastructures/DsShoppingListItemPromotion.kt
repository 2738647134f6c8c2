/*
 * Holds a single deal id that Jackson reads and writes as one JSON property.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsShoppingListItemPromotion (
    @JsonProperty("scondooDealId")
    var scondooDealId : String
)
