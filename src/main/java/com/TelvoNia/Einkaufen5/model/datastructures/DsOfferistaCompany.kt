package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Company that publishes an offer, as read by Jackson.
 */
data class DsOfferistaCompany(
    @JsonProperty("resource")
    var resource: String? = null,
    @JsonProperty("href")
    var href: String? = null,
    @JsonProperty("id")
    var id: Int? = null,
    @JsonProperty("title")
    var title: String? = null,
    @JsonProperty("logo")
    var logo: DsOfferistaLogo? = null
)
