package com.TelvoNia.Einkaufen5.controller.deals.viewModel

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.TelvoNia.Einkaufen5.model.datastructures.Coordinates
import com.TelvoNia.Einkaufen5.model.datastructures.LocationStrategy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Holds the members of LocationViewModel that the overview and the deals tab call while
 * LocationViewModel.kt stays out of the build (its LocationRepository and the Room cache under it
 * don't compile yet). Delete this file when LocationViewModel.kt comes in. The device's newest last known fix is
 * the location; the Geocoder gives the country.
 */
class LocationViewModel(application: Application) : AndroidViewModel(application) {

    private var locationStrategy: LocationStrategy? = null

    private val mutableState = MutableLiveData(LocationState())
    val state: LiveData<LocationState> = mutableState

    fun clearState() {
        mutableState.postValue(LocationState())
    }

    @SuppressLint("MissingPermission")
    suspend fun getLocation(forceRefresh: Boolean = false): Coordinates = withContext(Dispatchers.IO) {
        val manager = getApplication<Application>().getSystemService(Context.LOCATION_SERVICE) as LocationManager?
        var newest: Location? = null
        try {
            manager?.getProviders(true)?.forEach { provider ->
                val fix = manager.getLastKnownLocation(provider)
                if (fix != null && (newest == null || fix.time > newest!!.time)) newest = fix
            }
        } catch (e: SecurityException) {
            newest = null
        }
        val fix = newest
        val coordinates = if (fix != null) {
            locationStrategy = LocationStrategy.DEVICE
            Coordinates(fix.latitude, fix.longitude)
        } else {
            locationStrategy = LocationStrategy.FALLBACK
            Coordinates(0.0, 0.0)
        }
        mutableState.postValue(LocationState(coordinates = coordinates, locationStrategy = locationStrategy, lastUpdatedAtMs = System.currentTimeMillis()))
        coordinates
    }

    fun getLocationStrategy(): LocationStrategy? = locationStrategy

    @Suppress("DEPRECATION")
    suspend fun isPointInGermany(coordinates: Coordinates?): Boolean {
        if (coordinates == null) return false
        return withContext(Dispatchers.IO) {
            try {
                val addresses = Geocoder(getApplication()).getFromLocation(coordinates.lat, coordinates.lon, 1)
                addresses?.firstOrNull()?.countryCode == "DE"
            } catch (e: Exception) {
                false
            }
        }
    }

    /** The place's name: street and town with full GPS, else the district. */
    @Suppress("DEPRECATION")
    suspend fun resolveLocationName(coordinates: Coordinates?, fullyGpsEnabled: Boolean): String? {
        if (coordinates == null) return null
        return withContext(Dispatchers.IO) {
            try {
                val address = Geocoder(getApplication()).getFromLocation(coordinates.lat, coordinates.lon, 1)
                    ?.firstOrNull() ?: return@withContext null
                if (fullyGpsEnabled) "${address.thoroughfare} ${address.featureName ?: ""}, ${address.locality}"
                else "${address.subAdminArea}"
            } catch (e: Exception) {
                null
            }
        }
    }
}
