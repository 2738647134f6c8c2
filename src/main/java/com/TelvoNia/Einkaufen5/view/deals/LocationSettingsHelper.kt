package com.TelvoNia.Einkaufen5.view.deals

import android.app.Activity
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority
import kotlinx.coroutines.tasks.await
import kotlin.coroutines.cancellation.CancellationException

class LocationSettingsHelper {


    /**
     * Returns a [LocationSettingsResult] telling the caller whether all requirements are
     * already satisfied ([LocationSettingsResult.AlreadyEnabled]), or whether a user-
     * resolvable issue exists ([LocationSettingsResult.NeedsResolution]).
     *
     * Must be called from a [kotlinx.coroutines.CoroutineScope] / suspend context
     * (e.g. `lifecycleScope.launch`).
     *
     * @param activity The calling Activity.
     * @return A [LocationSettingsResult] with the resolution status.
     */
    suspend fun checkLocationSettings(
        activity: Activity
    ): LocationSettingsResult {

        // Balanced accuracy, 10 s interval, at least 5 s between updates, fixes up to 10 min old;
        // only the settings this request needs are checked.
        val locationRequest = LocationRequest
            .Builder(Priority.PRIORITY_BALANCED_POWER_ACCURACY, 10000L)
            .setMinUpdateIntervalMillis(5000L)
            .setMaxUpdateAgeMillis(600000L)
            .setWaitForAccurateLocation(false)
            .build()

        val settingsRequest = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest)
            .build()

        // await throws on task failure, so success is only ever reported by reaching the line
        // after it.
        return try {
            LocationServices.getSettingsClient(activity)
                .checkLocationSettings(settingsRequest)
                .await()

            LocationSettingsResult.AlreadyEnabled
        } catch (e: Throwable) {
            // Only a ResolvableApiException can be shown to the user as a system dialog; any other
            // failure ends up as Error, while a coroutine cancellation is rethrown.
            if (e is CancellationException) throw e
            if (e is ResolvableApiException) {
                LocationSettingsResult.NeedsResolution(e)
            } else {
                LocationSettingsResult.Error(e)
            }
        }
    }

    /**
     * Sealed interface representing all possible outcomes of a location settings check.
     */
    sealed interface LocationSettingsResult {

        /** All location settings requirements are already satisfied. No further action needed. */
        data object AlreadyEnabled : LocationSettingsResult

        /**
         * Location settings can be resolved by showing a system dialog to the user.
         *
         * @param resolvable The [ResolvableApiException] that can resolve the issue.
         */
        data class NeedsResolution(val resolvable: ResolvableApiException) : LocationSettingsResult

        /** An unrecoverable error occurred during the settings check. */
        data class Error(val throwable: Throwable) : LocationSettingsResult
    }
}
