/*
 * Jackson-mapped catalog page with number, links and image, each null when missing;
 * isPreviousCatalogPage has no JsonProperty and defaults to false.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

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
