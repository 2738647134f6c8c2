/*
 * Jackson-mapped backup record of one price, tying a nested item to a nested shop with a
 * whole-number amount and a Long timestamp.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.annotation.JsonPropertyOrder

/**
 * The isDeal annotation targets the property's getter, so the Int value is written under the
 * "isDeal" key.
 */
@JsonPropertyOrder(alphabetic = true)
data class DsBackupPrice(
    @JsonProperty("id")
    val id: String,
    @get:JsonProperty("isDeal")
    var isDeal: Int,
    @JsonProperty("item")
    val dsPriceItem: DsPriceItem,
    @JsonProperty("priceInHundredths")
    val priceInHundredths: Long,
    @JsonProperty("shop")
    val dsPriceShop: DsPriceShop,
    @JsonProperty("timestamp")
    val timestamp: Long,
)
