package com.TelvoNia.Einkaufen5.controller.webCalls

import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

/**
 * ApiClient for contacting gstatic.com
 */

public object GstaticApiClient {
    /**
     * Plain http, so cleartext traffic must be permitted for this host on newer Android versions.
     */
    private const val BASE_URL = "http://www.gstatic.com"

    private var retrofit: Retrofit? = null
    private var okHttpClient: OkHttpClient? = null


    /**
     * Lazily builds one shared client and Retrofit. There is no locking, so concurrent first calls
     * may each build an instance, and the last one assigned wins.
     */
    fun getRetrofit(): Retrofit {
        if (okHttpClient == null) {
            okHttpClient =
                OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .build()
        }

        // The converters are consulted in the order they were added, so Jackson gets the first
        // chance at every body type.
        if (retrofit == null || retrofit!!.baseUrl().toString().trimEnd('/') != (System.getProperty("connectivity.check.url") ?: BASE_URL).trimEnd('/')) {
            retrofit =
                Retrofit
                    .Builder()
                    // The setting "connectivity.check.url" points the check at another server, e.g.
                    // one on this machine.
                    .baseUrl(System.getProperty("connectivity.check.url") ?: BASE_URL)
                    .addConverterFactory(JacksonConverterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(okHttpClient!!)
                    // Answers reach the callers on the main thread, as Retrofit hands them over on Android.
                    .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                    .build()
        } // End of if.

        return retrofit!!
    } // End of getRetrofit()
}
