package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Timespan for the WhatsApp ToS message, read from JSON.
 *
 * @param startDateTime Start timestamp.
 * @param endDateTime End timestamp.
 */
data class DsWhatsAppToSMessage (
    @JsonProperty("startDateTime")
    val startDateTime: String,
    @JsonProperty("endDateTime")
    val endDateTime: String
)
