package com.TelvoNia.Einkaufen5.util

import callbacks.SyncStatusCallback
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.io.IOException

/**
 * Queries the maintenance endpoint for the catalog edit status of shopping-list
 * items. Network I/O in [getStatus] runs on [kotlinx.coroutines.Dispatchers.IO].
 *
 * @constructor Private; use [getInstance].
 */
class UtilCatalogsEditShoppingListItemChecker private constructor() {
    companion object {
        private var instance: UtilCatalogsEditShoppingListItemChecker? = null
        private lateinit var client: OkHttpClient
        private lateinit var request: Request

        /**
         * Lazily creates or returns the shared singleton instance.
         *
         * @return Instance with configured `OkHttp` client and request.
         */
        fun getInstance(): UtilCatalogsEditShoppingListItemChecker? {
            // Unsynchronized check: concurrent first calls may each build a client and request,
            // and the last assignment wins.
            if (instance == null) {
                instance = UtilCatalogsEditShoppingListItemChecker()
                // client and request are set only here, so getStatus and enqueueRequest must not
                // run before getInstance.
                client = OkHttpClient()
                request = Request.Builder()
                    .url("https://maintenance.shoppinglist.example/catalogs-edit-shopping-list-item-view/")
                    .get()
                    .build()
            }

            return instance
        }
    }

    /**
     * Performs a blocking HTTP call on [kotlinx.coroutines.Dispatchers.IO].
     *
     * @return HTTP response code from the maintenance endpoint, or 500 if the call fails.
     */
    suspend fun getStatus(): Int {
        return withContext(Dispatchers.IO) {

            try {
                // Only the response code is read; the response is closed afterwards.
                val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
                val status = response.use { it.code }

                status
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                // 500 stands for any local failure, so it cannot be told apart from a real server
                // 500.
                500
            }
        }
    }

    /**
     * Same request as [getStatus], enqueued asynchronously. Callback runs on an
     * OkHttp thread.
     *
     * @param lstn Receives the HTTP code, or 500 if the call fails; failures are recorded in Crashlytics.
     */
    fun enqueueRequest(lstn: SyncStatusCallback) {
        FirebasePerfOkHttpClient.enqueue(client.newCall(request), object : Callback {
            // On failure the listener gets 500, as getStatus returns for a failed call.
            override fun onFailure(call: Call, e: IOException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                lstn.onFileSystemModified(500)
            }

            override fun onResponse(call: Call, response: Response) {
                response.use { lstn.onFileSystemModified(it.code) }
            }
        })
    }
}
