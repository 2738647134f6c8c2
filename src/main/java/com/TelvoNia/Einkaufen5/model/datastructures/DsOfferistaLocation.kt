package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Location of the device as the offer server estimates it; both values are decimal degrees as text.
 */
data class DsOfferistaLocation(
    @JsonProperty("latitude")
    var latitude: String,
    @JsonProperty("longitude")
    var longitude: String,
)
