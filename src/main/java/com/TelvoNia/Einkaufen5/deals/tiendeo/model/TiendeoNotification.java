/*
 * Holds a catalog link and an image link for each of three languages. Each field carries both a
 * Jackson and a Gson annotation with the same key, so either library maps the same JSON names onto
 * it. A field stays null when its key is absent from the input.
 */
package com.TelvoNia.Einkaufen5.deals.tiendeo.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.gson.annotations.SerializedName;

/**
 * Data Structure for Tiendeo.
 * <br> Holds catalog and image links.
 */

public class TiendeoNotification {

  /**
   * Spanish pair; the French and Italian pairs below follow the same pattern.
   */
  @JsonProperty("spanishCatalogUrl")
  @SerializedName(value = "spanishCatalogUrl")
  public String  spanishCatalogUrl;

  @JsonProperty("spanishImageUrl")
  @SerializedName(value = "spanishImageUrl")
  public String  spanishImageUrl;

  @JsonProperty("frenchCatalogUrl")
  @SerializedName(value = "frenchCatalogUrl")
  public String  frenchCatalogUrl;

  @JsonProperty("frenchImageUrl")
  @SerializedName(value = "frenchImageUrl")
  public String  frenchImageUrl;

  @JsonProperty("italianCatalogUrl")
  @SerializedName(value = "italianCatalogUrl")
  public String  italianCatalogUrl;

  @JsonProperty("italianImageUrl")
  @SerializedName(value = "italianImageUrl")
  public String  italianImageUrl;

  @Override
  public String toString() {
    return
       "DsTiendeoNotif{" +
          "spanishCatalogUrl='" + spanishCatalogUrl + '\'' +
          ", spanishImageUrl='" + spanishImageUrl + '\'' +
          ", frenchCatalogUrl='" + frenchCatalogUrl + '\'' +
          ", frenchImageUrl='" + frenchImageUrl + '\'' +
          ", italianCatalogUrl='" + italianCatalogUrl + '\'' +
          ", italianImageUrl='" + italianImageUrl + '\'' +
       '}';
  }
}
