/*
 * Declares two GET requests to the same getAppsCatalogos path, both returning a
 * TiendeoCatalogResult parsed by the Gson converter of whichever Retrofit creates the service.
 * Both page their results with start and num around a latitude/longitude point. searchCatalogs
 * also sends a palabra parameter carrying a shop name.
 */
package com.TelvoNia.Einkaufen5.deals.tiendeo.controller.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoCatalogResult;

/**
 * Retrofit service for the tiendeo API.
 */

public interface TiendeoCatalogService {
    /**
     * Retrofit resolves this path against its base URL, so the country is set by which factory
     * getter built the service.
     */
    @GET("getAppsCatalogos")
    Call<TiendeoCatalogResult> fetchCatalogs(@Query("lat") double latitude,
                                             @Query("lon") double longitude,
                                             @Query("start") int start,
                                             @Query("num") int catalogsPerPage);

    /**
     * Retrofit omits a query parameter whose value is null, so a null shopName sends the same
     * request as fetchCatalogs.
     */
    @GET("getAppsCatalogos")
    Call<TiendeoCatalogResult> searchCatalogs(@Query("palabra") String shopName,
                                              @Query("lat") double latitude,
                                              @Query("lon") double longitude,
                                              @Query("start") int start,
                                              @Query("num") int catalogsPerPage);
}
