/*
 * Checks a fixed remote subscription-offer endpoint with a single GET request and returns its HTTP
 * status code. The constructor is private, so an instance exists only through getOrCreate. That
 * call also sets up the lateinit client and request that getStatus reads. getStatus runs the call
 * on the IO dispatcher and closes the response.
 */
package com.TelvoNia.Einkaufen5.util

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import okhttp3.OkHttpClient
import okhttp3.Request

class SubscriptionOfferUtil private constructor() {
    companion object {
        private var instance : SubscriptionOfferUtil? = null  // Singleton

        private lateinit var client: OkHttpClient
        private lateinit var request: Request

        /**
         * Only the first call builds the instance, client and request. Later calls return that
         * same instance unchanged.
         */
        fun getOrCreate(): SubscriptionOfferUtil? {
            if (instance == null) {
                instance = SubscriptionOfferUtil()
                // Do and write here initialization.
                client = OkHttpClient()
                request = Request.Builder().url("https://maintenance.shopping-app.example/overview-three-month-subscription-offer-v1/").get().build()
            }

            return instance
        }
    }
    suspend fun getStatus(): Int = withContext(Dispatchers.IO){
        try {
            val response = FirebasePerfOkHttpClient.execute(client.newCall(request))
            return@withContext response.use { it.code }
        }catch (e: Exception){
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
        // This line is reached only after an exception, so callers get 500 both for network
        // failures and for real server errors.
        return@withContext 500
    }
}
