/*
 * Holds one category of offerings with its start and end times as plain strings, mapped from JSON
 * keys by Jackson.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsOfferingCategory(
    @JsonProperty("category") val category: String,
    @JsonProperty("startDateTime") val startDateTime: String,
    @JsonProperty("endDateTime") val endDateTime: String,
    @JsonProperty("offerings") val offerings: List<DsOfferingDetail>
)
