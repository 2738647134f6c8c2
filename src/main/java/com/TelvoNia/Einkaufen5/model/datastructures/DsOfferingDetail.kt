/*
 * Carries one offering's price, currency, title, asin, links, partner and image from same-named
 * JSON keys; as a DsAdapterParentCashbackDealPreview subtype it fits wherever that type is
 * expected.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsOfferingDetail(
    @JsonProperty("price") val price: Double,
    @JsonProperty("currency") val currency: String,
    @JsonProperty("title") val title: String,
    @JsonProperty("asin") val asin: String,
    @JsonProperty("url") val url: String,
    @JsonProperty("partner") val partner: String,
    @JsonProperty("imageUrl") val imageUrl: String
) : DsAdapterParentCashbackDealPreview()
