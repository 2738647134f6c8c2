/*
 * Item id and name nested in a price record, mapped by Jackson.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsPriceItem(
    @JsonProperty("id")
    var id: String = "",

    @JsonProperty("name")
    var name: String = "",
)
