package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * payload POJO when searching for product
 */
data class DsPayloadSearchProduct(
        @JsonProperty("latlon") val latlon: String,
        @JsonProperty("limit") val limit: String = "0,100",
        @JsonProperty("searchTearm") val searchTerm: String
)
