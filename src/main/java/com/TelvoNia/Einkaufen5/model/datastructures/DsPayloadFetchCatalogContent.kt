package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Payload POJO when fetching a catalog
 */
data class DsPayloadFetchCatalogContent(
        @JsonProperty("latlon") val latlon: String,
        @JsonProperty("number") val number: Int?

)
