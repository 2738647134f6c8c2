/*
 * Pairs a store name with a search parameter, and can be read by either Jackson or Gson through
 * matching annotations on each field.
 */
package com.TelvoNia.Einkaufen5.deals.tiendeo.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

public class TiendeoStore {

  @JsonProperty("search_param")
  @SerializedName(value = "search_param")
  public String  searchParam;

  @JsonProperty("store_name")
  @SerializedName(value = "store_name")
  public String  storeName;

  public TiendeoStore() {
  }

  /**
   * Sets both fields directly; the empty constructor lets the JSON libraries create the object
   * before filling it.
   */
  public TiendeoStore(String searchParam, String storeName) {
    this.searchParam = searchParam;
    this.storeName = storeName;
  }

  @Override
  public String toString() {
    return "DsTiendeoStore{" +
       "searchParam='" + searchParam + '\'' +
       ", storeName='" + storeName + '\'' +
       '}';
  }
}
