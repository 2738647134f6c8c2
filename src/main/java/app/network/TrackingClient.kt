/*
 * Lazily builds one Retrofit for the tracking service and the OkHttp client beneath it, checking
 * isInitialized on each call instead of using lazy delegates. getRetrofitTracking is the only
 * public entry point. It pulls in the client, whose interceptor adds basic credentials and fixed
 * Accept, language and User-Agent headers to every outgoing request.
 */
package app.network

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

object TrackingClient {

    private const val TRACKING_BASE_URL = "https://tracking.offerista.com"
    private lateinit var okHttpClient: OkHttpClient
    private lateinit var retrofitTracking: Retrofit

    private fun getOkHttpClient(): OkHttpClient {
        if (!::okHttpClient.isInitialized) {
            // An application interceptor runs once per call, before redirects and retries, and
            // sees the request exactly as Retrofit built it.
            val headerInterceptor = Interceptor { chain -> interceptAddHeaders(chain) }
            okHttpClient = OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(headerInterceptor)
                .build()
        }
        return okHttpClient
    }

    private fun interceptAddHeaders(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val credentials = Credentials.basic("YOUR_OFFERISTA_USERNAME", "YOUR_OFFERISTA_PASSWORD")
        val newRequest = originalRequest.newBuilder()
            .addHeader("Authorization", credentials)
            .addHeader("Accept", "application/json")
            .addHeader("Accept-Language", "de-DE")
            .addHeader("User-Agent", "Lister/1.0")
            .build()
        return chain.proceed(newRequest)
    }

    fun getRetrofitTracking(): Retrofit {
        if (!::retrofitTracking.isInitialized) {
            // A URL given through this system property must end with a slash if it has a path, or
            // Retrofit's baseUrl throws.
            retrofitTracking = Retrofit.Builder()
                // Uses TRACKING_BASE_URL unless the setting below names another server.
                .baseUrl(System.getProperty("offerista.tracking.url") ?: TRACKING_BASE_URL)
                .addConverterFactory(JacksonConverterFactory.create())
                .addConverterFactory(ScalarsConverterFactory.create())
                .client(getOkHttpClient())
                .build()
        }
        return retrofitTracking
    }
}
