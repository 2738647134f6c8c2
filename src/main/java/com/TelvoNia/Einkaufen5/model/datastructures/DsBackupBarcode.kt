/*
 * Maps one backed-up barcode to JSON: its id and barcode text, with a nested object stored under
 * the key item.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

@JsonPropertyOrder(alphabetic = true)
data class DsBackupBarcode(
    @JsonProperty("barcode")
    val barcode: String,
    @JsonProperty("id")
    val id: String,
    @JsonProperty("item")
    val dsBarcodeItem: DsBarcodeItem,
)
