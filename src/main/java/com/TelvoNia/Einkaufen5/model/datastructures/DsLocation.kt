package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.z_2

/**
 * Holds relevant information about a location.
 *
 * @property [countryCode] Country code of the locationName.
 * @property [locationName] Name of location.
 */
data class DsLocation(
        @z_2("countryCode")
        val countryCode: String,
        @z_2("locationName")
        val locationName: String,
)
