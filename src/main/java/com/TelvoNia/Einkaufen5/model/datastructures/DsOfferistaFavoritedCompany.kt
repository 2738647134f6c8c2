package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.z_2

/**
 * A company the user favorited on offerista.
 *
 * @property [channels] The channels of a single offerista partner, stored as a string.
 */
data class DsOfferistaFavoritedCompany(
        @z_2("offeristaId")
        var offeristaId: Int,
        @z_2("title")
        var title: String,
        @z_2("type")
        var type: String = "offeristaFavoritedCompany",
        @z_2("channels")
        val channels: String,
)
