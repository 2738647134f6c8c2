/*
 * The catalog service: catalogs near a place, optionally of one store.
 */
package com.TelvoNia.Einkaufen5.tiendeo.controller.api;

import com.TelvoNia.Einkaufen5.tiendeo.model.CatalogResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface CatalogApi {
    @GET("getAppsCatalogos")
    Call<CatalogResponse> getCatalogs(@Query("palabra") String store,
                                      @Query("lat") double latitude,
                                      @Query("lon") double longitude,
                                      @Query("start") int start,
                                      @Query("num") int count);
}
