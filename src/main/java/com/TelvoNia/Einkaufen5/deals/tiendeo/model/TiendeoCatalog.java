/*
 * Model of one catalog entry that Gson fills from JSON, with each field read from the key named in
 * its annotation. Subclasses reuse the same shape for entries that carry only a shop name, only a
 * shop type name, or no data at all. One list of this type can therefore hold real catalogs
 * together with those entries.
 */
package com.TelvoNia.Einkaufen5.deals.tiendeo.model;

import com.google.gson.annotations.SerializedName;

/**
 * Data Structure for Tiendeo.
 * <br> Holds catalog information.
 */

public class TiendeoCatalog implements Cloneable {


  public TiendeoCatalog() {
  }

  /**
   * Copies all nine values as given. The no-argument constructor above instead leaves every field
   * at its default for Gson to fill.
   */
  public TiendeoCatalog(final int active, final String catalogId, final String shopId, final String shopName, final boolean showAd, final String timestampEnd,
                        final int shopTypeId, final String shopTypeName, final int isHidden) {
    this.active = active;
    this.catalogId = catalogId;
    this.shopId = shopId;
    this.shopName = shopName;
    this.showAd = showAd;
    this.timestampEnd = timestampEnd;
    this.shopTypeId = shopTypeId;
    this.shopTypeName = shopTypeName;
    this.isHidden = isHidden;
  }

  @SerializedName(value = "activo")
  public int     active;

  @SerializedName(value = "cat_id")
  public String  catalogId;

  @SerializedName(value = "tienda0")
  public String  shopId;

  @SerializedName(value = "negocio_nombre")
  public String  shopName;

  @SerializedName(value = "showAd")
  public boolean showAd;

  @SerializedName(value = "fecha_fin")
  public String  timestampEnd;

  @SerializedName(value = "categoria_id")
  public int     shopTypeId;

  @SerializedName(value = "categoria_nombre")
  public String  shopTypeName;

  /**
   * Has no annotation, so Gson matches it by the field name itself.
   */
  public int     isHidden;

  @Override
  public String toString() {
    return "DsTiendeoCatalog{" +
       "active=" + active +
       ", catalogId='" + catalogId + '\'' +
       ", shopId='" + shopId + '\'' +
       ", shopName='" + shopName + '\'' +
       ", showAd=" + showAd +
       ", timestampEnd='" + timestampEnd + '\'' +
       ", shopTypeId='" + shopTypeId + '\'' +
       ", shopTypeName='" + shopTypeName + '\'' +
       ", isHidden=" + isHidden +
       '}';
  }
}
