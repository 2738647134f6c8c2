/*
 * The app server's list of the current cashback deals.
 */
package com.TelvoNia.Einkaufen5.utils.network.api;

import com.TelvoNia.Einkaufen5.deals.scondoo.model.ScondooDealList;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ScondooApi {
    @GET("scondoo/deals")
    Call<ScondooDealList> getDeals();
}
