package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Data structure for a single offer shown in the overview.
 */
data class DsOverviewOffer (
    @JsonProperty("resource")
    var resource: String? = null,
    @JsonProperty("href")
    var href: String? = null,
    @JsonProperty("id")
    override var id: String = "",
    @JsonProperty("company")
    var dsOfferistaCompany : DsOfferistaCompany? = null,
    @JsonProperty("trackingBugs")
    var trackingBugs: List<String>? = null,
    @JsonProperty("number")
    var number: String? = null,
    @JsonProperty("title")
    var title: String? = null,
    @JsonProperty("impressionTrackers")
    var impressionTrackers: List<String>? = null,
    @JsonProperty("validFrom")
    var validFrom: String? = null,
    @JsonProperty("validTo")
    var validTo: String? = null,
    @JsonProperty("logo")
    var dsOfferistaLogo: DsOfferistaLogo? = null,
    @JsonProperty("isOwnerContent")
    var isOwnerContent: Boolean? = null,
    @JsonProperty("hasLayout")
    var hasLayout: Boolean? = null,
    @JsonProperty("pageResult")
    var dsOfferistaPageResult: DsOfferistaPageResult? = null
) : DsOverviewCatalogPreview()
