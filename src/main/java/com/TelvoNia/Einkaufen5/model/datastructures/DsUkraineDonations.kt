package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Donation link read from JSON.
 *
 * @param url URL to website where donations are done.
 */
data class DsUkraineDonations (
    @JsonProperty("url")
    val url: String
)
