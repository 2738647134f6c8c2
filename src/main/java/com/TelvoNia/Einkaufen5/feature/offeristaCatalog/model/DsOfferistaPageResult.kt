/*
 * Wraps an offer's pages and a total. The total is kept as decoded and never computed from pages.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model

import com.fasterxml.jackson.annotation.JsonProperty

data class DsOfferistaPageResult(
    @JsonProperty("pages")
    var pages: MutableList<DsOfferistaPage>? = null,
    @JsonProperty("total")
    var total: Int? = null
)
