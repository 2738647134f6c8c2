/*
 * Retrofit client of the app's own server for the deal screens (answers read with Gson): the
 * server's address is the current version's (ListerApiClient).
 */
package com.TelvoNia.Einkaufen5.utils.network.api;

import com.TelvoNia.Einkaufen5.controller.webCalls.ListerApiClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiServiceProvider {
    private static Retrofit instance;

    public static synchronized Retrofit getInstance() {
        String baseUrl = ListerApiClient.INSTANCE.getGetRetrofit().baseUrl().toString();
        if (instance == null || !instance.baseUrl().toString().equals(baseUrl)) {
            instance = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return instance;
    }
}
