/*
 * Retrofit client of the app's own server for the old version's calls, whose answers are read
 * with Gson: the server's address is the current version's (ListerApiClient).
 */
package com.TelvoNia.Einkaufen5.recipe.controller.downloadRecipe;

import com.TelvoNia.Einkaufen5.controller.webCalls.ListerApiClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    private static Retrofit client;

    public static synchronized Retrofit getClient() {
        String baseUrl = ListerApiClient.INSTANCE.getGetRetrofit().baseUrl().toString();
        if (client == null || !client.baseUrl().toString().equals(baseUrl)) {
            client = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return client;
    }

    /**
     * The app server's client, as the deal screens name it.
     */
    public static Retrofit getRetrofit() {
        return getClient();
    }

    /**
     * The client of the product offers: they come from the app server too.
     */
    public static Retrofit getAdRetrofit() {
        return getClient();
    }
}
