/*
 * Jackson-bound record; each property maps to the JSON key named in its @JsonProperty annotation.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model

import com.fasterxml.jackson.annotation.JsonProperty

data class DsOfferistaSearchOrder(
    @JsonProperty("id") var id: String,
    @JsonProperty("name") var name: String,
    @JsonProperty("type") val type: String,
    @JsonProperty("version") val version: Int,
    @JsonProperty("channels") val channels: String
)
