package com.TelvoNia.Einkaufen5.view.overview.shoppingList.repository

import android.location.Address
import android.location.Geocoder
import android.os.Build
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Both branches ask for at most one address, so callers receive zero or one entry.
 */
object GeocodeLookupCoroutine {
    /**
     * Suspending wrapper for [Geocoder.getFromLocation].
     *
     * On API 33+ the SDK provides an asynchronous [Geocoder.GeocodeListener].
     * This wrapper converts that callback API into a suspending call using
     * [kotlinx.coroutines.suspendCancellableCoroutine], preserving cancellation semantics of
     * the enclosing coroutine.
     *
     * For API < 33 the synchronous `getFromLocation(...)` call will be moved to
     * [Dispatchers.IO] to avoid blocking the main thread.
     *
     * @param geocoder the [Geocoder] instance to use for lookup
     * @param latitude latitude to reverse-geocode
     * @param longitude longitude to reverse-geocode
     * @return a list of matching [Address] objects, or an empty list if nothing is found
     *
     * @throws kotlinx.coroutines.CancellationException if the caller coroutine is cancelled while waiting
     */
    suspend fun getAddressFromGeocoder(
        geocoder: Geocoder,
        latitude: Double,
        longitude: Double,
    ): List<Address> {
        // The listener overload of getFromLocation exists only from API 33; older releases reach
        // the deprecated blocking call in the else branch instead.
        return if (Build.VERSION.SDK_INT >= 33) {
            suspendCancellableCoroutine { cont ->
                geocoder.getFromLocation(
                    latitude,
                    longitude,
                    1,
                    object : Geocoder.GeocodeListener {
                        override fun onGeocode(addresses: List<Address>) {
                            if (cont.isActive) {
                                // The isActive check keeps a listener that fires after cancellation
                                // from resuming a continuation that is already finished.
                                cont.resume(addresses)
                            }
                        }

                        override fun onError(errorMessage: String?) {
                            if (cont.isActive) {
                                cont.resume(emptyList())
                            }
                        }
                    }
                )
            }
        } else {
            // Synchronous fallback on older APIs - use IO dispatcher to avoid blocking main thread.
            @Suppress("DEPRECATION")
            withContext(Dispatchers.IO) {
                // The blocking overload may return null; it is mapped to an empty list so both
                // branches return the same non-null type.
                geocoder.getFromLocation(latitude, longitude, 1) ?: emptyList()
            }
        }
    }
}
