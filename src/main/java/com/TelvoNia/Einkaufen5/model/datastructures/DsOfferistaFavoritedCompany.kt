package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A company the user favorited on offerista.
 *
 * @property [channels] The channels of a single offerista partner, stored as a string.
 */
data class DsOfferistaFavoritedCompany(
        @JsonProperty("offeristaId")
        var offeristaId: Int,
        @JsonProperty("title")
        var title: String,
        @JsonProperty("type")
        var type: String = "offeristaFavoritedCompany",
        @JsonProperty("channels")
        val channels: String,
)
