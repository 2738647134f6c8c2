/*
 * Jackson-mapped video asset holding its click-out target and media URL.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class VideoAsset(
    @param:JsonProperty("click_out") val clickOut: String,
    @param:JsonProperty("url") val url: String
)
