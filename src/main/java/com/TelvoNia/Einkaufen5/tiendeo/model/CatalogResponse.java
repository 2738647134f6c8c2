/*
 * Answer of the catalog service: the catalogs near a place.
 */
package com.TelvoNia.Einkaufen5.tiendeo.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CatalogResponse {
    @SerializedName("getAppsCatalogosResult")
    public ArrayList<CatalogItem> catalogs;
}
