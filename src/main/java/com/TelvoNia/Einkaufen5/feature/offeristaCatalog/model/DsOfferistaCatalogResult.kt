package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Data structure wrapping all data for all catalogs.
 */
data class DsOfferistaCatalogResult(
    // JSON mapping.
    @JsonProperty("total")
    var total: Int? = null,

    // JSON mapping.
    @JsonProperty("offers")
    var offers: List<DsOfferistaOffer>? = null
)
