/*
 * Builds the catalog service client of a country: each country has its own host.
 */
package com.TelvoNia.Einkaufen5.tiendeo.controller;

import com.TelvoNia.Einkaufen5.tiendeo.controller.api.CatalogApi;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class TiendeoApiProvider {

    /**
     * Top-level domain of the country's catalog host: "fr", "it" or "de", else "com" (Spain).
     */
    public String getCountryCode(String country) {
        if ("fr".equals(country) || "it".equals(country) || "de".equals(country)) {
            return country;
        }
        return "com";
    }

    public CatalogApi createApi(String country) {
        return new Retrofit.Builder()
                .baseUrl("https://public.api.tiendeo." + getCountryCode(country) + "/RestServiceImpl.svc/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(CatalogApi.class);
    }
}
