/*
 * Rebuilds the catalog list from a copy kept in the catalogs SharedPreferences file, stored as
 * Base64 text of the JSON result. loadFromCache appends the decoded catalogs to catalogs. Once
 * headers have been inserted, removeCatalogsKeepHeaders strips everything but the headers, and
 * addAllStoresHeader puts the all-stores entry first. What is left is a header-only store list of
 * the kind AdapterDialogCatalogSelectStore needs.
 */
package com.TelvoNia.Einkaufen5.deals.tiendeo.controller;

import android.content.Context;
import android.util.Base64;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoCatalogResult;
import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoHeaderShopName;
import com.TelvoNia.Einkaufen5.deals.tiendeo.model.TiendeoHeaderShopTypeName;
import com.crashlytics.android.Crashlytics;
import com.google.gson.Gson;

public class CachedCatalogController
        extends CatalogListBase {
    private final Context context;


    public CachedCatalogController(Context context) {
        this.context = context;
    }


    public void loadFromCache() {
        try {
            String ursJson = context.getSharedPreferences("catalogs",
                    Context.MODE_PRIVATE)
                    .getString("json", null);

            // A missing key yields null here, and decoding null fails. That failure and any parse
            // error are logged and leave catalogs unchanged, because only the final addAll touches
            // the list.
            byte[] base64 = Base64.decode(ursJson,
                    Base64.DEFAULT);
            String json = new String(base64,
                    "UTF-8");
            Gson gson = new Gson();
            TiendeoCatalogResult catalogResult = gson.fromJson(json,
                    TiendeoCatalogResult.class);

            // Appends rather than replaces, so calling this twice duplicates the entries.
            catalogs.addAll(catalogResult.catalogs);

        } catch (Exception e) {
            Crashlytics.getInstance()
                       .core.logException(e);
            e.printStackTrace();
        }
    }


    public void removeCatalogsKeepHeaders() {
        // Remove all items that are no header
        for (int i = 0; i < catalogs.size(); i++) {
            // Keeps only header rows, stepping i back after each removal so the shifted entry is
            // also tested.
            if (catalogs.get(i) instanceof TiendeoHeaderShopTypeName == false &&
                    catalogs.get(i) instanceof TiendeoHeaderShopName == false) {
                catalogs.remove(i);
                i--;
            }
        }
    }


    public void addAllStoresHeader() {
        String string = context.getString(R.string.tiendeo_catalog_all_stores);
        // Its label is the text CatalogApiClient treats as a request for all catalogs, and the
        // store dialog reports it as the chosen shop name.
        catalogs.add(0, new TiendeoHeaderShopName(string));

    }
}
