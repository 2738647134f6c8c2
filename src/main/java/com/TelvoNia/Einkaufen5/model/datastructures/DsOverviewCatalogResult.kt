/*
 * Holds a nullable total count and offers list from the JSON "total" and "offers" keys, both
 * defaulting to null.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsOverviewCatalogResult(
    @JsonProperty("total")
    var total: Int? = null,

    @JsonProperty("offers")
    var offers: List<DsOverviewOffer>? = null
)
