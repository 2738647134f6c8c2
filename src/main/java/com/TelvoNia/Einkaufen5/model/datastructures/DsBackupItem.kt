/*
 * Jackson-mapped backup record of one item, carrying its barcode and picture lists alongside
 * nested category and unit values.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

/**
 * The JSON keys "category" and "unit" differ from the Kotlin property names they map to.
 */
@JsonPropertyOrder(alphabetic = true)
data class DsBackupItem(
    @JsonProperty("barcodes")
    val barcodes: List<String>,
    @JsonProperty("category")
    val dsItemCategory: DsItemCategory,
    @JsonProperty("id")
    val id: String,
    @JsonProperty("name")
    val name: String,
    @JsonProperty("pictures")
    val pictures: List<String>,
    @JsonProperty("unit")
    val dsItemUnit: DsItemUnit
)
