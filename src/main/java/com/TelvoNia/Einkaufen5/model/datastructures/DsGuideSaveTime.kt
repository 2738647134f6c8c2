package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Timespan and tagline read from JSON.
 * @param startDateTime Start date and time.
 * @param endDateTime End date and time.
 * @param tagline Tagline to show.
 */
data class DsGuideSaveTime(
    @JsonProperty("startDateTime")
    val startDateTime: String,
    @JsonProperty("endDateTime")
    val endDateTime: String,
    @JsonProperty("tagline")
    val tagline: String
)
