package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Timespan for the news, read from JSON.
 *
 * @param startDateTime Start timestamp.
 * @param endDateTime End timestamp.
 */
class DsLatestNews(
    @JsonProperty("startDateTime")
    val startDateTime: String,
    @JsonProperty("endDateTime")
    val endDateTime: String
)
