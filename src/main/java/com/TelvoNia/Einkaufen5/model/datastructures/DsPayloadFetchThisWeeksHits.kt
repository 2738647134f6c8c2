package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Payload POJO when fetching this weeks hits
 */
data class DsPayloadFetchThisWeeksHits(
        @JsonProperty("latlon") val latlon: String,
        @JsonProperty("limit") val limit: String = "0,20"
)
