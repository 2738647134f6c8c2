package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Useful to show a single campaigns response.
 *
 * @property [clickOut] Url where user will get redirected if he clicks on the ad.
 * @property [imageUrl] Url to image.
 */
data class BannerAdCampaignResponse(
        @JsonProperty("click_out")
        val clickOut: String,
        @JsonProperty("image_url")
        val imageUrl: String,
        @JsonProperty("token_click_out")
        val tokenClickOut: String,
        @JsonProperty("token_view")
        val tokenView: String
)
