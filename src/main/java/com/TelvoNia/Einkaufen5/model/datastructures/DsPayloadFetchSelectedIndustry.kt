package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * payload POJO when fetching catalogs based on industry type
 */
data class DsPayloadFetchSelectedIndustry(
        @JsonProperty("latlon") val latlon: String,
        @JsonProperty("limit") val limit: String = "0,20",
        @JsonProperty("industryIds") val industryIds: List<Int>

)
