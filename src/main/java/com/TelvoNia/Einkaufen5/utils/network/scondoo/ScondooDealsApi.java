/*
 * The cashback deal service: the deals that can be added to a shopping list.
 */
package com.TelvoNia.Einkaufen5.utils.network.scondoo;

import com.TelvoNia.Einkaufen5.deals.scondoo.model.ScondooDealList;

import retrofit2.Call;
import retrofit2.http.GET;

public interface ScondooDealsApi {
    @GET("deals")
    Call<ScondooDealList> getShoppingListDeals();
}
