/*
 * Immutable Jackson record tying a barcode string to its item, type and channels; the nested item
 * is read from the JSON key item.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsBarcode(
    @JsonProperty("barcode")
    val barcode: String,
    @JsonProperty("id")
    val id: String,
    @JsonProperty("item")
    val dsBarcodeItem: DsBarcodeItem,
    @JsonProperty("type")
    val type: String,
    @JsonProperty("channels")
    val channels: String
)
