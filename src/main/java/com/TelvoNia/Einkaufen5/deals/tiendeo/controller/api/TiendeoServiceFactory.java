/*
 * Builds and caches one Retrofit instance per country endpoint (com, fr, it, de). All of them
 * share a single OkHttpClient with 60-second connect and read timeouts. Each getter first makes
 * sure the shared client exists. It then builds its own Retrofit on first use, with a Gson
 * converter, and returns that same instance on every later call.
 */
package com.TelvoNia.Einkaufen5.deals.tiendeo.controller.api;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Controller which single point of truth of available Retrofit instances.
 */

public class TiendeoServiceFactory {

    /**
     * Shared by every Retrofit built here, so all four countries use the same connection pool and
     * timeouts. It stays null until the first getter call runs initHttpClient.
     */
    private static OkHttpClient httpClient;

    /**
     * One cached instance per country; each stays null until its matching getter first runs.
     */
    private static Retrofit comRetrofit = null;
    private static Retrofit frRetrofit = null;
    private static Retrofit itRetrofit = null;
    private static Retrofit deRetrofit = null;


    public static Retrofit getComService() {
        // The client must exist before the builder below receives it, because Retrofit.Builder
        // rejects a null client.
        if (httpClient == null) {
            initHttpClient();
        }
        if (comRetrofit == null) {
            comRetrofit = new Retrofit.Builder()
                    .baseUrl("https://public.api.tiendeo.com/RestServiceImpl.svc/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .build();
        }
        return comRetrofit;
    }

    /**
     * Only the four getters call this, and only while httpClient is still null, so sequential
     * calls create the client once.
     */
    private static void initHttpClient() {
        // Instantiate one client that is used for all requests
        httpClient = new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .build();
    }


    /**
     * Follows the same pattern as getComService, with the fr endpoint and the shared client.
     */
    public static Retrofit getFrService() {
        if (httpClient == null) {
            initHttpClient();
        }
        if (frRetrofit == null) {
            frRetrofit = new Retrofit.Builder()
                    .baseUrl("https://public.api.tiendeo.fr/RestServiceImpl.svc/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .build();
        }
        return frRetrofit;
    }

    /**
     * Follows the same pattern, with the it endpoint.
     */
    public static Retrofit getItService() {
        if (httpClient == null) {
            initHttpClient();
        }
        if (itRetrofit == null) {
            itRetrofit = new Retrofit.Builder()
                    .baseUrl("https://public.api.tiendeo.it/RestServiceImpl.svc/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .build();
        }
        return itRetrofit;
    }

    /**
     * Follows the same pattern, with the de endpoint.
     */
    public static Retrofit getDeService() {
        if (httpClient == null) {
            initHttpClient();
        }
        if (deRetrofit == null) {
            deRetrofit = new Retrofit.Builder()
                    .baseUrl("https://public.api.tiendeo.de/RestServiceImpl.svc/")
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(httpClient)
                    .build();
        }
        return deRetrofit;
    }
}
