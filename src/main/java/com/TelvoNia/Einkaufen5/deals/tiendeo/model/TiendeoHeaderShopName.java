/*
 * Catalog subtype that sets only the shop name, optionally with the shop type id and name; all
 * other inherited fields keep their defaults.
 */
package com.TelvoNia.Einkaufen5.deals.tiendeo.model;

/**
 * Data Structure for Tiendeo.
 * <br> Holds shop name.
 */

public class TiendeoHeaderShopName extends TiendeoCatalog {

  public TiendeoHeaderShopName() {
  }

  public TiendeoHeaderShopName(String shopName) {
    this.shopName = shopName;
  }

  public TiendeoHeaderShopName(String shopName, int shopTypeId, String shopTypeName) {
    this.shopName = shopName;
    this.shopTypeId = shopTypeId;
    this.shopTypeName = shopTypeName;
  }

  @Override
  public String toString() {
    // Appends the parent's field listing, so the values that were set appear in the output.
    return "DsTiendeoHeaderShopName{} " + super.toString();
  }
}
