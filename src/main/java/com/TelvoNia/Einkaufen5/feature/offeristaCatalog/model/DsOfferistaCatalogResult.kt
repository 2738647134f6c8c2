package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model

import com.fasterxml.jackson.annotation.a0_2

/**
 * Data structure wrapping all data for all catalogs.
 */
data class DsOfferistaCatalogResult(
    // JSON mapping.
    @a0_2("total")
    var total: Int? = null,

    // JSON mapping.
    @a0_2("offers")
    var offers: List<DsOfferistaOffer>? = null
)
