/*
 * The cashback deal service: the deals of the deal list, as one group.
 */
package com.TelvoNia.Einkaufen5.utils.network.deals;

import com.TelvoNia.Einkaufen5.scondoo.model.ScondooDealGroup;

import retrofit2.Call;
import retrofit2.http.GET;

public interface DealApi {
    @GET("deals")
    Call<ScondooDealGroup> getDeals();
}
