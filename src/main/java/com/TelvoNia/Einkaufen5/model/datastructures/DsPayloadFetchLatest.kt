package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Payload POJO when fetching the latest catalogs
 */
data class DsPayloadFetchLatest(
        @JsonProperty("latlon") val latlon: String,
        @JsonProperty("limit") val limit: String = "0,20",
        @JsonProperty("visibleFrom") val visibleFrom: String
)
