/*
 * Jackson maps these four values to JSON under their annotated keys: duration, type, userChannel
 * and version.
 */
package com.TelvoNia.Einkaufen5.model.webCalls

import com.fasterxml.jackson.annotation.JsonProperty

data class DsToServerEngagementRecord(
    @JsonProperty("duration") val duration: Int,
    @JsonProperty("type") val type: String,
    @JsonProperty("userChannel") val userChannel: String,
    @JsonProperty("version") val version: Int
)
