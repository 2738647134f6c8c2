/*
 * Describes one page of an offer's page list, with its number, links and image read from JSON.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model

import com.TelvoNia.Einkaufen5.model.datastructures.DsOfferistaImage
import com.TelvoNia.Einkaufen5.model.datastructures.DsOfferistaLink
import com.fasterxml.jackson.annotation.JsonProperty

data class DsOfferistaPage(
    @JsonProperty("number")
    var number: Int? = null,
    @JsonProperty("links")
    var dsOfferistaLinks: List<DsOfferistaLink>? = null,
    @JsonProperty("image")
    var dsOfferistaImage: DsOfferistaImage? = null,

    var isPreviousCatalogPage: Boolean = false
)
