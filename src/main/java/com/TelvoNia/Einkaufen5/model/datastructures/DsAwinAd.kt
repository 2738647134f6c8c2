/*
 * Holds one ad entry as a preview list item, filled from JSON through the JsonProperty keys; every
 * field is a mutable string defaulting to empty, so the class can also be built with no arguments.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsAwinAd(
    @JsonProperty("title") var title: String = "",
    @JsonProperty("tagline") var tagline: String = "",
    @JsonProperty("startDateTime") var startDateTime: String = "",
    @JsonProperty("endDateTime") var endDateTime: String = "",
    @JsonProperty("urlLogo") var urlLogo: String = "",
    @JsonProperty("urlAd") var urlAd: String = "",
    @JsonProperty("urlOffer") var urlOffer: String = ""
) : DsAdapterParentCashbackDealPreview()
