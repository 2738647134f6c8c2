/*
 * Fetches a status and an optional payload for specific Monday offers from one fixed HTTP
 * endpoint. getStatus performs a GET on the IO dispatcher through OkHttp, with the call traced by
 * Firebase Performance. It returns the HTTP code paired with a parsed
 * DsOverviewSpecificOfferMondays only when the code is 230; other codes return null, and
 * exceptions give 500 with null. The client and request are set up only in getInstance, so
 * getInstance must run before getStatus.
 */
package com.TelvoNia.Einkaufen5.util

import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewSpecificOfferMondays
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import java.net.HttpURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class OverviewSpecificOfferMondaysClient private constructor() {

    suspend fun getStatus(): Pair<Int, DsOverviewSpecificOfferMondays?> {
        return withContext(Dispatchers.IO) {
            try {
                val response: Response = FirebasePerfOkHttpClient.execute(client.newCall(request))

                // Only code 230 carries a payload; for example, 200 yields (200, null). A null
                // body makes body!! throw, which the catch turns into (500, null).
                return@withContext if (response.code == 230) {
                    val dsOverviewSpecificOfferMondays =
                        JsonMapper.getMapper().readValue(
                                                  response.body!!.string(),
                                                  DsOverviewSpecificOfferMondays::class.java
                                                )
                    Pair(response.code, dsOverviewSpecificOfferMondays)
                } else {
                    // Non-230 responses are closed here because their body is never read; string()
                    // above consumes the body on the 230 path.
                    response.close()
                    Pair(response.code, null)
                }

            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }

            // Reached only after an exception, since both branches above return;
            // HTTP_INTERNAL_ERROR is 500.
            return@withContext Pair(HttpURLConnection.HTTP_INTERNAL_ERROR, null)
        }
    }

    companion object {
        private var instance: OverviewSpecificOfferMondaysClient? = null

        /**
         * Both are assigned only in getInstance; if getStatus runs earlier, accessing them throws
         * inside the try and the caller gets (500, null).
         */
        private lateinit var client: OkHttpClient
        private lateinit var request: Request

        fun getInstance(): OverviewSpecificOfferMondaysClient? {
            if (instance == null) {
                instance = OverviewSpecificOfferMondaysClient()
                client = OkHttpClient()
                // The request is built once and reused for every getStatus call.
                request = Request.Builder().url("https://maintenance.app.example/overview-specific-offer-mondays-v1/").get().build()
            }

            return instance
        }
    }

}
