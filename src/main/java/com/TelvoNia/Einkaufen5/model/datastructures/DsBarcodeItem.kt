/*
 * Mutable id and name pair for a barcode's item, bound by Jackson.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsBarcodeItem(
    @JsonProperty("id")
    var id: String,
    @JsonProperty("name")
    var name: String,
)
