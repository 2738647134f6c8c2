/*
 * Carries a native ad campaign's image URL, pop-up and three tracking tokens, bound by Jackson
 * from snake_case JSON keys.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Has no supertype, and every field may be null.
 */
data class NativeAdCampaignResponse(
    @JsonProperty("image_url") val imageUrl: String?,
    @JsonProperty("pop_up") val popUp: PopUp?,
    @JsonProperty("token_click_out") val tokenClickOut: String?,
    @JsonProperty("token_pop_up") val tokenPopUp: String?,
    @JsonProperty("token_view") val tokenView: String?,
)
