/*
 * Carries the latitude, longitude and strategy text that both tracking events embed under their
 * location key.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model

import com.fasterxml.jackson.annotation.JsonProperty

data class DsOfferistaTrackingLocation(
    @param:JsonProperty("latitude") val latitude: Double,
    @param:JsonProperty("longitude") val longitude: Double,
    @param:JsonProperty("strategy") val strategy: String,
)
