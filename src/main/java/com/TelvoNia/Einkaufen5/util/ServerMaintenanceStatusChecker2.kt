/*
 * Reports whether the maintenance flag in Countly remote config is set. getStatus reads the
 * locally held value first, then asks Countly to download just that key, waiting at most 60
 * seconds. If the download reports success the value is read again; on a timeout or failed
 * download the earlier value is returned. Any exception yields false.
 */
package com.TelvoNia.Einkaufen5.util

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import ly.count.android.sdk.Countly
import ly.count.android.sdk.RCData
import ly.count.android.sdk.RCDownloadCallback
import ly.count.android.sdk.RequestResult

class ServerMaintenanceStatusChecker2 private constructor() {
    companion object {
        /**
         * Volatile, together with the second null check inside synchronized, ensures concurrent
         * callers end up sharing a single instance.
         */
        @Volatile
        private var instance: ServerMaintenanceStatusChecker2? = null
        private const val MAINTENANCE_MESSAGE_KEY = "lister_server_maintenance_message"
        private const val CACHE_DURATION_MS = 60000L

        fun getInstance(): ServerMaintenanceStatusChecker2 {
            return instance ?: synchronized(this) {
                instance ?: ServerMaintenanceStatusChecker2().also { instance = it }
            }
        }
    }

    private fun readCachedFlag(): Boolean {
        val remoteConfig = Countly.sharedInstance().remoteConfig()
        val status = remoteConfig.getValue(MAINTENANCE_MESSAGE_KEY)
        // Only a real Boolean counts; a missing key or a value of another type, such as the string
        // "true", reads as false.
        return status.value as? Boolean ?: false
    }

    /**
     * Runs on the IO dispatcher so the blocking config reads and the wait for the download stay
     * off the caller's thread.
     */
    suspend fun getStatus(): Boolean = withContext(Dispatchers.IO) {
        try {
            val cachedStatus = readCachedFlag()

            // Try to fetch fresh value within time limit
            val fetched = withTimeoutOrNull(CACHE_DURATION_MS) {
                fetchFromServer()
            }

            if (fetched == true) {
                return@withContext readCachedFlag()
            }

            return@withContext cachedStatus
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return@withContext false
        }
    }

    /**
     * Suspends until the Countly download callback resumes the continuation with true on success
     * or false otherwise.
     */
    private suspend fun fetchFromServer(): Boolean = suspendCancellableCoroutine { continuation ->
        try {
            val remoteConfig = Countly.sharedInstance().remoteConfig()
            val keys = arrayOf(MAINTENANCE_MESSAGE_KEY)
            remoteConfig.downloadSpecificKeys(keys, MaintenanceRemoteConfigListener(continuation))
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            // If starting the download throws, the caller is resumed at once with false rather
            // than left waiting for the timeout.
            continuation.resume(false)
        }
    }
}

// Resumes the continuation with whether the Countly download succeeded
private class MaintenanceRemoteConfigListener(
    private val continuation: CancellableContinuation<Boolean>
) : RCDownloadCallback {
    override fun callback(
        status: RequestResult?,
        key: String?,
        fromCache: Boolean,
        values: MutableMap<String, RCData>?
    ) {
        // Any status other than Success, including null, resumes with false.
        continuation.resume(status == RequestResult.Success)
    }
}
