package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.z_2

/**
 * Useful to show a single campaigns response.
 *
 * @property [clickOut] Url where user will get redirected if he clicks on the ad.
 * @property [imageUrl] Url to image.
 */
data class BannerAdCampaignResponse(
        @z_2("click_out")
        val clickOut: String,
        @z_2("image_url")
        val imageUrl: String,
        @z_2("token_click_out")
        val tokenClickOut: String,
        @z_2("token_view")
        val tokenView: String
)
