/*
 * A store the catalogs can be narrowed to, as the app's server lists them per country.
 */
package com.TelvoNia.Einkaufen5.tiendeo.model;

import com.google.gson.annotations.SerializedName;

public class Store {
    @SerializedName("store_name")
    public String name;
    /** What the catalog service is asked for to get this store's catalogs. */
    @SerializedName("search_param")
    public String url;
}
