/*
 * Provides one shared checker that reads the server maintenance heads-up message from Countly
 * remote config and parses its JSON into DsServerMaintenanceHeadsUpMessage. getStatus reads the
 * current value, asks Countly to download that one key, waits up to the timeout, and reads again
 * only after a successful download. Failures in reading, parsing or downloading yield a message
 * built with false instead of throwing.
 */
package com.TelvoNia.Einkaufen5.util

import com.TelvoNia.Einkaufen5.model.datastructures.DsServerMaintenanceHeadsUpMessage
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import ly.count.android.sdk.Countly
import ly.count.android.sdk.RCData
import ly.count.android.sdk.RCDownloadCallback
import ly.count.android.sdk.RequestResult
import kotlin.coroutines.resume

class UtilServerMaintenanceHeadsUpMessageStatusChecker private constructor() {

    /**
     * Reads the heads-up message from remote config, refreshes that key and reads it again
     * if the refresh succeeded; otherwise the previously read value is returned.
     */
    suspend fun getStatus(): DsServerMaintenanceHeadsUpMessage {
        return withContext(Dispatchers.IO) {
            try {
                // Read before the download so a timed-out or failed refresh still returns the
                // value already held.
                val cachedStatus = parseRemoteStatus()

                // Yields null when the download callback does not arrive within 60 seconds; the
                // check below treats null like false.
                val fetched = withTimeoutOrNull(TIMEOUT_MS) {
                    awaitFetchResult()
                }
                if (fetched == true) {
                    return@withContext parseRemoteStatus()
                }
                return@withContext cachedStatus
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                return@withContext DsServerMaintenanceHeadsUpMessage(false)
            }
        }
    }

    private fun parseRemoteStatus(): DsServerMaintenanceHeadsUpMessage {
        val remoteConfig = Countly.sharedInstance().remoteConfig()
        val configValue = remoteConfig.getValue(REMOTE_CONFIG_KEY)

        // A key with no value gives the false message without attempting to parse.
        val configValueString = configValue.value ?: return DsServerMaintenanceHeadsUpMessage(false)

        try {
            // The config value is converted with toString before JSON parsing.
            return JsonMapper.getMapper().readValue(configValueString.toString(), DsServerMaintenanceHeadsUpMessage::class.java)
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            return DsServerMaintenanceHeadsUpMessage(false)
        }
    }

    /**
     * Suspends until Countly invokes the download callback and resumes with whether the result was
     * Success; if starting the download throws, resumes with false at once.
     */
    private suspend fun awaitFetchResult(): Boolean = suspendCancellableCoroutine { cont ->
        try {
            Countly.sharedInstance().remoteConfig().downloadSpecificKeys(
                arrayOf(REMOTE_CONFIG_KEY),
                object : RCDownloadCallback {
                    override fun callback(
                        downloadResult: RequestResult?,
                        error: String?,
                        fullValueUpdate: Boolean,
                        downloadedValues: Map<String, RCData>?
                    ) {
                        cont.resume(downloadResult == RequestResult.Success)
                    }
                }
            )
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            cont.resume(false)
        }
    }

    companion object {
        private const val REMOTE_CONFIG_KEY = "lister_server_maintenance_heads_up_message"
        private const val TIMEOUT_MS = 60_000L

        @Volatile
        private var instance: UtilServerMaintenanceHeadsUpMessageStatusChecker? = null

        /**
         * Double-checked locking: the volatile read skips the lock once set, and the second check
         * inside synchronized stops two threads creating separate instances.
         */
        fun getInstance(): UtilServerMaintenanceHeadsUpMessageStatusChecker {
            return instance ?: synchronized(this) {
                instance ?: UtilServerMaintenanceHeadsUpMessageStatusChecker().also { instance = it }
            }
        }
    }
}
