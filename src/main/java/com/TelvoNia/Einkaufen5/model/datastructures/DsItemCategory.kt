/*
 * Holds a category's id and name as they appear in item JSON.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsItemCategory(
    @JsonProperty("id")
    val id: String = "",
    @JsonProperty("name")
    var name: String = ""
)
