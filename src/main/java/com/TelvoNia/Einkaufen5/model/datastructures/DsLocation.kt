package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Holds relevant information about a location.
 *
 * @property [countryCode] Country code of the locationName.
 * @property [locationName] Name of location.
 */
data class DsLocation(
        @JsonProperty("countryCode")
        val countryCode: String,
        @JsonProperty("locationName")
        val locationName: String,
)
