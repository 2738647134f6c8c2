/*
 * Retrofit client of the cashback deal service (answers read with Gson). Its address is a
 * placeholder: the service's host is not known here.
 */
package com.TelvoNia.Einkaufen5.utils.network.scondoo;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ScondooClient {
    private static final String BASE_URL = "https://api.cashback-deals.example/";
    private static Retrofit retrofit;

    public static synchronized Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }
}
