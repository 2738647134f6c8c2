/*
 * Holds latitude and longitude read from the JSON keys lat and lon.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsUserProfileLocation(
    @JsonProperty("lat") val lat: Double,
    @JsonProperty("lon") val lon: Double,
)
