/*
 * Wrapper for a catalog response; Gson reads the list of catalogs from the single key named in the
 * annotation.
 */
package com.TelvoNia.Einkaufen5.deals.tiendeo.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TiendeoCatalogResult {

  @SerializedName(value = "getAppsCatalogosResult")
  public ArrayList<TiendeoCatalog> catalogs;

  public TiendeoCatalogResult() {
  }

  /**
   * Keeps the given list reference instead of copying it.
   */
  public TiendeoCatalogResult(ArrayList<TiendeoCatalog> catalogs) {
    this.catalogs = catalogs;
  }

  @Override
  public String toString() {
    return "DsTiendeoCatalogResult{" +
       "tiendeoCatalogs=" + catalogs +
       '}';
  }
}
