/*
 * Holds one native ad campaign entry that Jackson maps from the snake_case JSON keys, and any of
 * its fields may be null.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Subclassing DsAdapterParentCashbackDealPreview lets this be used wherever that type is expected.
 */
data class NativeAdCampaignDeals(
    @JsonProperty("image_url") val imageUrl: String?,
    @JsonProperty("pop_up") val popUp: PopUp?,
    @JsonProperty("token_click_out") val tokenClickOut: String?,
    @JsonProperty("token_pop_up") val tokenPopUp: String?,
    @JsonProperty("token_view") val tokenView: String?,
) : DsAdapterParentCashbackDealPreview()
