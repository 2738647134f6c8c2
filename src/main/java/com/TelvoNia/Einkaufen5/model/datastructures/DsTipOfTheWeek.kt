/*
 * Jackson-mapped tip text and URL, sharing DsAdapterParentCashbackDealPreview with its loading and
 * error stubs.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsTipOfTheWeek(
    @JsonProperty("text") val text: String,
    @JsonProperty("url") val url: String
): DsAdapterParentCashbackDealPreview()
