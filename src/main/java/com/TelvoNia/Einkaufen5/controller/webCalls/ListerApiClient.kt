package com.TelvoNia.Einkaufen5.controller.webCalls

import android.os.Handler
import android.os.Looper
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

/**
 * ApiClient for communicating with my webserver.
 */
object ListerApiClient {
    /**
     * These environment codes and the staging and local URLs are not used by getRetrofit below.
     */
    const val ENVIRONMENT_PRODUCTION = 0
    const val ENVIRONMENT_STAGING = 1
    const val ENVIRONMENT_LOCAL = 2

    // Contains the url for the websocket connection.
    const val WEB_SOCKET_URL_PRODUCTION = "wss://s6.api-server.example/"
    /**
     * Cleartext ws and http to a LAN address, reachable only from the same local network.
     */
    const val WEB_SOCKET_URL_LOCAL = "ws://192.168.1.164/"
    /**
     * This is a placeholder, not a URL. Passing it to baseUrl would throw
     * IllegalArgumentException.
     */
    const val WEB_SOCKET_URL_STAGING = "No staging url"

    /**
     * Base url for all REST api calls
     */
    private const val BASE_URL_PRODUCTION = "https://s6.api-server.example/"
    private const val BASE_URL_LOCAL = "http://192.168.1.164/"
    private const val BASE_URL_STAGING = "No staging url"

    /**
     * Cached for the process lifetime, so the base URL cannot change after the first access.
     */
    private var retrofitInstance: Retrofit? = null
    private var okHttpClient: OkHttpClient? = null

    /**
     * This package will always connect to this 1 server.
     */
    val getRetrofit: Retrofit
        get() {
            // A getter with side effects: the first read builds and caches the client, and later
            // reads return the same instance.
            if (okHttpClient == null) {
                okHttpClient =
                    OkHttpClient.Builder()
                        .connectTimeout(60, TimeUnit.SECONDS)
                        .readTimeout(60, TimeUnit.SECONDS)
                        .build()
            } // End of if.

            // Uses BASE_URL_PRODUCTION unless the setting below names another server; a changed setting
            // gives a new client.
            if (retrofitInstance == null || retrofitInstance!!.baseUrl().toString() != (System.getProperty("lister.server.url") ?: BASE_URL_PRODUCTION)) {
                retrofitInstance =
                    Retrofit.Builder()
                        // The setting "lister.server.url" points the app at another server, e.g. one on
                        // this machine.
                        .baseUrl(System.getProperty("lister.server.url") ?: BASE_URL_PRODUCTION)
                        .addConverterFactory(JacksonConverterFactory.create())
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .client(okHttpClient!!)
                        // Answers reach the callers on the main thread, as Retrofit hands them over on Android.
                        .callbackExecutor { Handler(Looper.getMainLooper()).post(it) }
                        .build()
            } // End of if.

            return retrofitInstance!!
        }

    /**
     * The same client, for the callers that call it or read it as retrofit.
     */
    fun getRetrofit(): Retrofit = getRetrofit

    @get:JvmName("retrofit")
    val retrofit: Retrofit
        get() = getRetrofit
}
