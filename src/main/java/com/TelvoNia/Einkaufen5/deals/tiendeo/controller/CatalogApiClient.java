/*
 * Builds the Retrofit call that fetches or searches catalogs near a location and picks a regional
 * service by language code. fetchCatalogs chooses between listing all catalogs and searching by
 * shop name. getServiceFor creates a fresh service from TiendeoServiceFactory on every call. The
 * returned Call is not run here; the caller executes or enqueues it.
 */
package com.TelvoNia.Einkaufen5.deals.tiendeo.controller;

import android.content.Context;
import android.location.Location;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.deals.tiendeo.controller.api.TiendeoCatalogService;
import com.TelvoNia.Einkaufen5.deals.tiendeo.controller.api.TiendeoServiceFactory;
import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoCatalogResult;

import retrofit2.Call;

public class CatalogApiClient {

    /**
     * Maps es, it and fr to a fixed shop type word; every other code, de included, gets null. A
     * null language throws NullPointerException at the switch.
     */
    String getShopTypeName(String language) {
        String shopTypeName = null;

        switch (language) {
            case "es":
                shopTypeName = "supermercados";
                break;
            case "it":
                shopTypeName = "supermercati";
                break;
            case "fr":
                shopTypeName = "supermarches";
                break;
        }

        return shopTypeName;
    }


    // Search by shop name, or fetch all catalogs
    public Call<TiendeoCatalogResult> fetchCatalogs(String shop,
                                                    String language,
                                                    Location location,
                                                    Context context) {
        // language must not be null because getServiceFor switches on it, and every branch below
        // reads location, so it must not be null either.
        TiendeoCatalogService apiService = getServiceFor(language);

        // All stores selected
        if (shop != null && shop.equals(context.getString(R.string.tiendeo_catalog_all_stores))) {
            return apiService.fetchCatalogs(location.getLatitude(),
                    location.getLongitude(),
                    0,
                    30);
        }
        // Search for this shop name
        if (shop != null) {
            return apiService.searchCatalogs(shop,
                    location.getLatitude(),
                    location.getLongitude(),
                    0,
                    30);
        }

        // Fetch only
        return apiService.fetchCatalogs(location.getLatitude(),
                location.getLongitude(),
                0,
                30);
    }


    private TiendeoCatalogService getServiceFor(String language) {
        TiendeoCatalogService apiService;

        // de, it and fr each get their own service; es and any other code fall back to the com
        // service.
        switch (language) {
            case "de":
                apiService = TiendeoServiceFactory.getDeService()
                                                  .create(TiendeoCatalogService.class);
                break;
            case "it":
                apiService = TiendeoServiceFactory.getItService()
                                                  .create(TiendeoCatalogService.class);
                break;
            case "fr":
                apiService = TiendeoServiceFactory.getFrService()
                                                  .create(TiendeoCatalogService.class);
                break;
            case "es":
                apiService = TiendeoServiceFactory.getComService()
                                                  .create(TiendeoCatalogService.class);
                break;
            default:
                apiService = TiendeoServiceFactory.getComService()
                                                  .create(TiendeoCatalogService.class);
                break;
        }

        return apiService;
    }
}
