/*
 * One catalog of the catalog service (an entry of getAppsCatalogosResult), and a row of the
 * catalog list: the header and "more" rows are subclasses.
 */
package com.TelvoNia.Einkaufen5.tiendeo.model;

import com.google.gson.annotations.SerializedName;

public class CatalogItem {
    @SerializedName("activo")
    public int active;
    @SerializedName("cat_id")
    public String catalogId;
    @SerializedName("tienda0")
    public String shopId;
    @SerializedName("negocio_nombre")
    public String shopName;
    /** End of validity as the service sends it. */
    @SerializedName("fecha_fin")
    public String timestampEnd;
    /** End of validity as the row shows it. */
    public transient String validUntil;

    public CatalogItem() {
    }

    public CatalogItem(String shopName) {
        this.shopName = shopName;
    }
}
