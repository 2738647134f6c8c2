/*
 * Caches the device position together with the place name and country code resolved for it, and
 * publishes each change as a LocationState. getLocation fetches coordinates from the repository
 * unless a fresh cached fix exists. isPointInGermany and resolveLocationName reuse cached values
 * for points near the cached position, and otherwise ask the repository and store the new point.
 * All three run under one mutex, so they read and replace the state one at a time.
 */
package com.TelvoNia.Einkaufen5.controller.deals.viewModel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.TelvoNia.Einkaufen5.model.datastructures.Coordinates
import com.TelvoNia.Einkaufen5.model.datastructures.LocationStrategy
import com.TelvoNia.Einkaufen5.view.overview.shoppingList.repository.LocationRepository
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.math.abs

class LocationViewModel(application: Application) : AndroidViewModel(application) {

    private val shoppingListRepository = LocationRepository(application.applicationContext)
    private val mutex = Mutex()

    private val mutableState = MutableLiveData(LocationState())
    val state: LiveData<LocationState> = mutableState
    /**
     * Set synchronously by updateState, so code under the mutex sees the latest state before the
     * posted LiveData value is delivered.
     */
    private var currentState: LocationState = LocationState()

    companion object {
        private const val COUNTRY_CODE = "DE"
        // Degrees per axis: 52.5200 and 52.5209 count as the same area, while 52.5200 and 52.5215
        // do not.
        private const val COORDINATE_TOLERANCE = 0.001
        // A cached fix older than 30 seconds is fetched again.
        private const val CACHE_DURATION_MS = 30000L
    }

    private fun isWithinTolerance(lat1: Double?, lon1: Double?, lat2: Double?, lon2: Double?): Boolean {
        // A missing value, such as an empty cache, counts as a different area and forces a fresh
        // lookup.
        if (lat1 == null || lon1 == null || lat2 == null || lon2 == null) return false
        return abs(lat1 - lat2) <= COORDINATE_TOLERANCE && abs(lon1 - lon2) <= COORDINATE_TOLERANCE
    }

    /**
     * Every change passes through here so currentState and the LiveData stay in step; postValue
     * allows calls from background coroutines.
     */
    private fun updateState(newState: LocationState) {
        currentState = newState
        mutableState.postValue(newState)
    }

    /**
     * Empties every field, so the next call to each method misses its cache.
     */
    fun clearState() {
        updateState(LocationState())
    }

    /**
     * A fix stored at t=0 is still returned at t=30000 but not at t=30001. Otherwise the
     * repository is asked, with forceRefresh passed on.
     */
    suspend fun getLocation(forceRefresh: Boolean = false): Coordinates = mutex.withLock {
        val now = System.currentTimeMillis()
        val cachedCoordinates = currentState.coordinates
        val cachedLat = cachedCoordinates?.lat
        val cachedLon = cachedCoordinates?.lon
        val lastUpdatedAtMs = currentState.lastUpdatedAtMs
        // Cached coordinates are reused while they are recent enough and no refresh is forced
        val isCacheUsable = !forceRefresh &&
            cachedLat != null &&
            cachedLon != null &&
            lastUpdatedAtMs != null &&
            (now - lastUpdatedAtMs) <= CACHE_DURATION_MS
        if (isCacheUsable) return Coordinates(cachedLat, cachedLon)

        val coordinates = shoppingListRepository.getLocation(forceRefresh)
        // Resolved name and country stay valid only if the position barely moved
        val keepCache = isWithinTolerance(cachedLat, cachedLon, coordinates.lat, coordinates.lon) && !forceRefresh
        // Clearing name and country makes the next isPointInGermany or resolveLocationName call
        // ask the repository again for the new point.
        updateState(
            currentState.copy(
                coordinates = coordinates,
                locationName = if (keepCache) currentState.locationName else null,
                countryCode = if (keepCache) currentState.countryCode else null,
                locationStrategy = shoppingListRepository.locationStrategy,
                lastUpdatedAtMs = System.currentTimeMillis(),
            ),
        )
        coordinates
    }

    /**
     * Reads without the mutex and reflects the strategy recorded by the last state update.
     */
    fun getLocationStrategy(): LocationStrategy? = currentState.locationStrategy

    /**
     * Null input returns false without locking or calling the repository.
     */
    suspend fun isPointInGermany(coordinates: Coordinates?): Boolean {
        if (coordinates == null) return false
        return mutex.withLock {
            val cachedLat = currentState.coordinates?.lat
            val cachedLon = currentState.coordinates?.lon
            val cachedCountryCode = currentState.countryCode
            val isSameArea = isWithinTolerance(cachedLat, cachedLon, coordinates.lat, coordinates.lon)
            if (isSameArea && cachedCountryCode != null) return@withLock cachedCountryCode == COUNTRY_CODE

            // The checked point replaces the cached coordinates and resets their age, so a
            // following getLocation may return this point.
            val countryCode = shoppingListRepository.resolveCountryCode(coordinates)
            updateState(
                currentState.copy(
                    coordinates = coordinates,
                    locationName = if (isSameArea) currentState.locationName else null,
                    countryCode = countryCode,
                    locationStrategy = shoppingListRepository.locationStrategy,
                    lastUpdatedAtMs = System.currentTimeMillis(),
                ),
            )
            // A null code or any code other than DE yields false.
            countryCode == COUNTRY_CODE
        }
    }

    /**
     * Null input returns null; an empty cached name counts as missing and is resolved again.
     */
    suspend fun resolveLocationName(coordinates: Coordinates?, fullyGpsEnabled: Boolean): String? {
        if (coordinates == null) return null
        return mutex.withLock {
            val cachedLat = currentState.coordinates?.lat
            val cachedLon = currentState.coordinates?.lon
            val cachedName = currentState.locationName
            val isSameArea = isWithinTolerance(cachedLat, cachedLon, coordinates.lat, coordinates.lon)
            if (isSameArea && !cachedName.isNullOrEmpty()) return@withLock cachedName

            val locationName = shoppingListRepository.resolveLocationName(coordinates, fullyGpsEnabled)
            // The country code survives only for the same area, mirroring how isPointInGermany
            // keeps the name.
            updateState(
                currentState.copy(
                    coordinates = coordinates,
                    locationName = locationName,
                    countryCode = if (isSameArea) currentState.countryCode else null,
                    locationStrategy = shoppingListRepository.locationStrategy,
                    lastUpdatedAtMs = System.currentTimeMillis(),
                ),
            )
            // Returned and stored as the repository gave it, even if null or empty.
            locationName
        }
    }
}
