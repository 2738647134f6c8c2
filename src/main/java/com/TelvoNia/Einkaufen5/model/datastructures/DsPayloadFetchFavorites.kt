package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Payload POJO when fetching favorites
 */
data class DsPayloadFetchFavorites(
        @JsonProperty("latlon") val latlon: String,
        @JsonProperty("limit") val limit: String = "0,20",
        @JsonProperty("companyIds") val companyIds: List<Int>
)
