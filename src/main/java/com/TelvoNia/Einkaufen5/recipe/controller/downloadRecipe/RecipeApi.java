package com.TelvoNia.Einkaufen5.recipe.controller.downloadRecipe;

import com.TelvoNia.Einkaufen5.deals.overview.model.AmazonAdDeal;
import com.TelvoNia.Einkaufen5.scondoo.model.AmazonAdItem;
import com.TelvoNia.Einkaufen5.tiendeo.model.Store;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Calls of the app's server for the old version's screens.
 */
public interface RecipeApi {

    /**
     * Checks the purchase number of a user who bought the former pro version; the server answers
     * "1" when it knows the number.
     */
    @FormUrlEncoded
    @POST("FormerProUser/")
    Call<String> postFormerProUser(@Field("number") String purchaseNumber);

    /**
     * The stores whose catalogs are offered in a country.
     */
    @GET("TiendeoStores/")
    Call<ArrayList<Store>> getStores(@Query("country") String country, @Query("version") int version);

    /**
     * The addresses of the first pages of the weekly catalogs in a country (as
     * DownloadRecipeService's catalog pictures).
     */
    @GET("CatalogImages/")
    Call<ArrayList<String>> getCatalogPreview(@Query("locale") String country, @Query("version") int version);

    /**
     * The product offers of the online shop that the deal screens show.
     */
    @GET("AmazonProducts/")
    Call<ArrayList<AmazonAdDeal>> getAmazonDealView(@Query("version") String version);

    /**
     * The same offers as cards of the cashback deal list.
     */
    @GET("AmazonProducts/")
    Call<ArrayList<AmazonAdItem>> getAmazonAdItems(@Query("version") String version);
}
