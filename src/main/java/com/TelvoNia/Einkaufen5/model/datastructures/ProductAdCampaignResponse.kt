/*
 * Describes a product ad campaign with an image, a pop-up and view, pop-up and click-out tokens,
 * all bound by Jackson.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class ProductAdCampaignResponse(
    @JsonProperty("image_url") val imageUrl: String?,
    @JsonProperty("name") val name: String,
    @JsonProperty("pop_up") val popUp: PopUp?,
    @JsonProperty("token_click_out") val tokenClickOut: String?,
    @JsonProperty("token_pop_up") val tokenPopUp: String?,
    @JsonProperty("token_view") val tokenView: String?,
)
