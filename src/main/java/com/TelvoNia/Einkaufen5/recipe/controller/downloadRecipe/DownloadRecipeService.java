package com.TelvoNia.Einkaufen5.recipe.controller.downloadRecipe;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Downloads of the app's server: the addresses of the catalog pictures for a locale.
 */
public interface DownloadRecipeService {

    @GET("CatalogImages/")
    Call<ArrayList<String>> getImages(@Query("locale") String locale, @Query("version") int version);
}
