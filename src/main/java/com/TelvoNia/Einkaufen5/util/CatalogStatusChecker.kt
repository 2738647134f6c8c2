package com.TelvoNia.Einkaufen5.util

import callbacks.UpdateStatusCallback
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

/**
 * Fetches status of catalogs availability.
 * */
class CatalogStatusChecker private constructor() {
    companion object {
        private var instance: CatalogStatusChecker? = null
        /**
         * client and request are only set inside getInstance, so any use before it throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var client: OkHttpClient
        private lateinit var request: Request

        fun getInstance(): CatalogStatusChecker? {
            if (instance == null) {
                instance = CatalogStatusChecker()
                client = OkHttpClient()
                request = Request.Builder()
                    .url("https://maintenance.company.example/catalogs-shopping-list-view/")
                    .get()
                    .build()
            }
            return instance
        }
    }

    /**
     * Fetches status of catalogs availability.
     *
     * @return [HTTP status code][okhttp3.Response.code], or 500 if the request fails
     */
    suspend fun fetchStatus(): Int {
        // The blocking execute runs on the IO dispatcher, so callers on the main thread can await
        // it safely.
        return withContext(Dispatchers.IO) {
            try {
                // Force execution into a blocking call so we can wait for the response
                val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
                return@withContext response.use { it.code }
            } catch (ex: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ex)
                ex.printStackTrace()
            }
            // Any failure, network errors included, is reported as 500, so callers cannot tell a
            // server 500 apart from a failed request.
            return@withContext 500
        }
    }

    class CatalogResponseCallback(private val statusCallback: UpdateStatusCallback) : Callback {
        /**
         * On failure the status callback gets 500, as [fetchStatus] returns for a failed request.
         */
        override fun onFailure(call: Call, e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            statusCallback.onActionCompleted(500)
        }

        override fun onResponse(call: Call, response: Response) {
            response.use { statusCallback.onActionCompleted(it.code) }
        }
    }

    /**
     * Fetches status of catalogs availability asynchronous.
     *
     * @param lstn UpdateStatusCallback Object
     */
    fun requestStatus(lstn: UpdateStatusCallback) {
        val call = client.newCall(request)
        FirebasePerfOkHttpClient.enqueue(call, CatalogResponseCallback(lstn))
    }
}
