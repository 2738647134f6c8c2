/*
 * Holds one offer as Jackson decodes it from JSON. Every property is nullable and defaults to
 * null, so a missing key leaves it null. The keys company, logo and pageResult fill properties
 * with different names, and pageResult nests the offer's pages through DsOfferistaPageResult.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model

import com.TelvoNia.Einkaufen5.model.datastructures.DsAdapterParentCashbackDealPreview
import com.TelvoNia.Einkaufen5.model.datastructures.DsOfferistaCompany
import com.TelvoNia.Einkaufen5.model.datastructures.DsOfferistaLogo
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extending DsAdapterParentCashbackDealPreview gives an offer the same supertype as
 * DsOfferistaRvLatest. As a data class, its equals and hashCode compare only the constructor
 * properties.
 */
data class DsOfferistaOffer(
    @JsonProperty("resource")
    var resource: String? = null,
    @JsonProperty("href")
    var href: String? = null,
    @JsonProperty("id")
    var id: Int? = null,
    @JsonProperty("impressionTrackers")
    var impressionTrackers: List<String>? = null,
    @JsonProperty("company")
    var dsOfferistaCompany: DsOfferistaCompany? = null,
    @JsonProperty("trackingBugs")
    var trackingBugs: List<String>? = null,
    @JsonProperty("number")
    var number: String? = null,
    @JsonProperty("title")
    var title: String? = null,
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
) : DsAdapterParentCashbackDealPreview()
