package com.TelvoNia.Einkaufen5.view.deals

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.EnumLocationPreset
import permissions.LocationPermissions

/**
 * Resolves the current location to a user-facing city label and passes it
 * to the deals adapter; falls back to Weimar when nothing can be resolved.
 */
suspend fun LocationLabelCoroutine(fragment: FrgDeals) {
    val coordinates = fragment.locationViewModel?.getLocation()
        ?: EnumLocationPreset.WEIMAR_GERMANY.coordinates
    // Counts as fully enabled only when both foreground and background location permission are
    // granted.
    val fullyGpsEnabled = LocationPermissions.hasLocationPermission(fragment.activity) &&
            LocationPermissions.hasBackgroundLocationPermission(fragment.activity)
    // The Weimar label is used both when there is no location view model and when no name can be
    // resolved.
    val label = if (fragment.locationViewModel != null) {
        fragment.locationViewModel?.resolveLocationName(coordinates, fullyGpsEnabled)
            ?: fragment.getString(R.string.location_weimar)
    } else {
        fragment.getString(R.string.location_weimar)
    }
    fragment.dealsAdapter?.let {
        it.setWeatherLocation(label)
        it.setRegion(label)
    }
}
