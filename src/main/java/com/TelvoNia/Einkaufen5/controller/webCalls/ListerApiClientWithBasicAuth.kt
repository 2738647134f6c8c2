/*
 * Lazily builds a Retrofit client whose every request carries an HTTP Basic Authorization header.
 * getRetrofit turns username:password from system properties into that header. The first call
 * fixes the header inside the OkHttp client through BasicAuthInterceptor, and later calls reuse
 * both cached objects.
 */
package com.TelvoNia.Einkaufen5.controller.webCalls

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.Base64
import java.util.concurrent.TimeUnit

/**
 * ApiClient for communicating with my webserver WITH basic auth.
 */
object ListerApiClientWithBasicAuth {
    private const val BASE_URL = "https://s6.api-server.example/"

    private var retrofit: Retrofit? = null
    private var okHttpClient: OkHttpClient? = null

    fun getRetrofit(): Retrofit {
        val username = System.getProperty("lister.basicAuth.username") ?: "YOUR_USERNAME"
        val password = System.getProperty("lister.basicAuth.password") ?: "YOUR_PASSWORD"

        val auth = "$username:$password"
        // With username user and password pw, the header becomes Basic dXNlcjpwdw==.
        val encodedAuth = Base64.getEncoder().encodeToString(auth.toByteArray())
        val authHeader = "Basic $encodedAuth"

        // Credentials are read on every call, but only the header from the first call takes
        // effect, because the client is built once.
        if (okHttpClient == null) {
            okHttpClient =
                OkHttpClient.Builder()
                    .connectTimeout(60, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .addInterceptor(BasicAuthInterceptor(authHeader))
                    .build()
        }

        if (retrofit == null) {
            retrofit =
                Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(JacksonConverterFactory.create())
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .client(okHttpClient!!)
                    .build()
        }

        return retrofit!!
    }

    class BasicAuthInterceptor(private val authorization: String) : Interceptor {
        /**
         * Adds the header to a copy of each outgoing request and passes that copy down the chain.
         */
        override fun intercept(chain: Interceptor.Chain): Response {
            val authenticatedRequest =
                chain.request().newBuilder()
                    .addHeader("Authorization", authorization)
                    .build()
            return chain.proceed(authenticatedRequest)
        }
    }
}
