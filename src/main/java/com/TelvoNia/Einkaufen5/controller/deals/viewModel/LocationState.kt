/*
 * Holds one immutable snapshot of the last known position and what was resolved for it; every
 * field stays null until filled.
 */
package com.TelvoNia.Einkaufen5.controller.deals.viewModel

import com.TelvoNia.Einkaufen5.model.datastructures.Coordinates
import com.TelvoNia.Einkaufen5.model.datastructures.LocationStrategy

data class LocationState(
    val coordinates: Coordinates? = null,
    val locationName: String? = null,
    val countryCode: String? = null,
    val locationStrategy: LocationStrategy? = null,
    val lastUpdatedAtMs: Long? = null,
)
