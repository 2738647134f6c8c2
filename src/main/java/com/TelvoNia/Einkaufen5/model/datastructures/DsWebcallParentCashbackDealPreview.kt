/*
 * Parses a JSON object into a required deal list and a nullable showAllDealsCtaText string.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsWebcallParentCashbackDealPreview(
    @JsonProperty("cashbackDealList") val cashbackDealList: List<DsCashbackDeal>,
    @JsonProperty("showAllDealsCtaText") val showAllDealsCtaText: String?,
)
