/*
 * Holds one shared Retrofit instance for the offers delivery service, created on first use
 * together with its OkHttp client. getRetrofit triggers the lazy Retrofit build, which in turn
 * forces the lazy client, so each is built once and then reused. Credentials are not sent up
 * front; they are added only when the server challenges a request.
 */
package app.network

import okhttp3.Credentials
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit

object OfferistaClient {

    private const val BASE_URL = "https://delivery.offerista.com"

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build only one
     * client.
     */
    private val okHttpClientLazy: Lazy<OkHttpClient> = lazy { buildOkHttpClient() }
    private val retrofitLazy: Lazy<Retrofit> = lazy { buildRetrofit() }

    private fun getOkHttpClient(): OkHttpClient = okHttpClientLazy.value
    private fun getRetrofitInstance(): Retrofit = retrofitLazy.value

    // --- Build Methods ---

    private fun buildOkHttpClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectTimeout(60, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .authenticator { route, response -> authenticateRequest(route, response) }
            .build()
    }

    private fun authenticateRequest(route: Route?, response: Response): Request? {
        // OkHttp calls the authenticator after a 401. If the failed request already carried
        // credentials, returning null ends the retry loop instead of resending the same login.
        if (response.request.header("Authorization") != null) return null
        // Username and password come from system properties, with fixed fallback strings when they
        // are unset.
        val credentials = Credentials.basic(
            System.getProperty("offerista.delivery.username") ?: "YOUR_OFFERISTA_USERNAME",
            System.getProperty("offerista.delivery.password") ?: "YOUR_OFFERISTA_PASSWORD"
        )
        return response.request.newBuilder()
            .addHeader("Authorization", credentials)
            .addHeader("Accept", "application/json")
            .addHeader("Accept-Language", "de-DE")
            .addHeader("User-Agent", "Lister/1.0")
            .build()
    }
    private fun buildRetrofit(): Retrofit {
        // Scalars is registered before Jackson, which accepts any type, so string and primitive
        // bodies still get plain-text conversion.
        return Retrofit.Builder()
            // Uses BASE_URL unless the setting below names another server.
            .baseUrl(System.getProperty("offerista.delivery.url") ?: BASE_URL)
            .addConverterFactory(ScalarsConverterFactory.create())
            .addConverterFactory(JacksonConverterFactory.create())

            .client(getOkHttpClient())
            .build()
    }

    fun getRetrofit(): Retrofit = getRetrofitInstance()
}
