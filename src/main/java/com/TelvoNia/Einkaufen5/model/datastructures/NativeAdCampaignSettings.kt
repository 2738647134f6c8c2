/*
 * Holds native ad campaign settings with the same five nullable fields, which Jackson binds by
 * their snake_case keys.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Subclassing DsSettingsParent lets this be used wherever that type is expected.
 */
data class NativeAdCampaignSettings(
    @JsonProperty("image_url") val imageUrl: String?,
    @JsonProperty("pop_up") val popUp: PopUp?,
    @JsonProperty("token_click_out") val tokenClickOut: String?,
    @JsonProperty("token_pop_up") val tokenPopUp: String?,
    @JsonProperty("token_view") val tokenView: String?,
) : DsSettingsParent()
