/*
 * Immutable preview item filled from JSON through the JsonProperty keys; every field, the picture
 * list included, is non-null, and as a data class its equality compares all seven fields.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsCookedLastWeek(
    @JsonProperty("startDateTime") val startDateTime: String,
    @JsonProperty("endDateTime") val endDateTime: String,
    @JsonProperty("text1") val text1: String,
    @JsonProperty("text2") val text2: String,
    @JsonProperty("text3") val text3: String,
    @JsonProperty("pictures") val pictures: List<String>,
    @JsonProperty("tag") val tag: String
) : DsAdapterParentCashbackDealPreview()
