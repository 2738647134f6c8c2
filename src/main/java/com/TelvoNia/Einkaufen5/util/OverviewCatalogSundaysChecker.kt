/*
 * Reports whether the remote-config key for catalog Sundays is switched on, using Countly's remote
 * config. getStatus runs on the IO dispatcher: it first reads the cached value, then asks Countly
 * to download just that key. It waits until the download callback resumes it or 60 seconds pass.
 * After a successful download it reads the value again, and otherwise falls back to the cached
 * one. One shared instance is created lazily under a lock.
 */
package com.TelvoNia.Einkaufen5.util

import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.coroutines.resume
import ly.count.android.sdk.Countly
import ly.count.android.sdk.RCData
import ly.count.android.sdk.RCDownloadCallback
import ly.count.android.sdk.RequestResult

/**
 * Singleton class
 */
class OverviewCatalogSundaysChecker private constructor() {

    /**
     * Returns false when an exception is thrown, even if the cached value was true, because status
     * starts as false and is only assigned after both reads succeed.
     */
    suspend fun getStatus(): Boolean {
        return withContext(Dispatchers.IO) {
            var status = false
            try {
                // The cached value is read before the download so the fallback reflects the state
                // before any refresh.
                val cachedStatus = isEnabledRemotely()

                // Set timeout. Timeout if no answer received.
                val fetchStatus = withTimeoutOrNull(60000) {
                    fetchStatus()
                }

                // Comparing with true treats both a null timeout result and a false download
                // result as failure.
                status = if (fetchStatus == true) {
                    isEnabledRemotely()
                } else {
                    // Since the new data could not be retrieved from the server,
                    // the cached data is used and returned.
                    cachedStatus
                }

            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }

            return@withContext status
        }
    }

    private fun isEnabledRemotely(): Boolean {
        val remoteConfig = Countly.sharedInstance().remoteConfig()
        val rcData = remoteConfig.getValue(CATALOG_SUNDAYS_KEY)

        // Only a Boolean true counts as enabled; a missing value or a String such as "true" gives
        // false.
        return rcData.value == true
    }

    /**
     * Bridges Countly's download callback into a suspend call. The continuation is resumed in the
     * callback or, if the request cannot be started, in the catch block.
     */
    private suspend fun fetchStatus(): Boolean {
        return suspendCancellableCoroutine { continuation ->
            try {
                val remoteConfig = Countly.sharedInstance().remoteConfig()

                val callback = RemoteConfigCallback(continuation)

                remoteConfig.downloadSpecificKeys(arrayOf(CATALOG_SUNDAYS_KEY), callback)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                // Resuming with false here lets the caller fall back at once instead of waiting
                // out the 60-second timeout.
                continuation.resume(false)
            }
        }
    }

    private class RemoteConfigCallback(private val continuation: CancellableContinuation<Boolean>) : RCDownloadCallback {
        override fun callback(status: RequestResult?, error: String?, fullValueUpdate: Boolean, downloadedValues: MutableMap<String, RCData>?) {
            // Only RequestResult.Success counts; the error text and downloaded values are ignored
            // because getStatus reads the value back through getValue.
            if (status == RequestResult.Success) {
                continuation.resume(true)
            } else {
                continuation.resume(false)
            }
        }
    }

    companion object {
        private const val CATALOG_SUNDAYS_KEY = "overview_catalog_sundays"

        /**
         * Volatile makes the assignment visible to other threads for the unlocked first check in
         * getInstance.
         */
        @Volatile
        private var instance: OverviewCatalogSundaysChecker? = null

        fun getInstance(): OverviewCatalogSundaysChecker {
            // The first null check skips the lock once an instance exists; the second, inside the
            // lock, stops two threads from each creating one.
            return instance ?: synchronized(this) {
                instance ?: OverviewCatalogSundaysChecker().also { instance = it }
            }
        }

    }
}
