/*
 * Catalog subtype holding only a shop type name; the remaining inherited fields stay at their
 * defaults.
 */
package com.TelvoNia.Einkaufen5.deals.tiendeo.model;

/**
 * Data Structure for Tiendeo.
 * <br> Holds shop type name.
 */

public class TiendeoHeaderShopTypeName extends TiendeoCatalog {

  public TiendeoHeaderShopTypeName() {
  }

  public TiendeoHeaderShopTypeName(String shopTypeName) {
    this.shopTypeName = shopTypeName;
  }

  @Override
  public String toString() {
    // Appends the parent's field listing after the subtype's own prefix.
    return "DsTiendeoHeaderShopTypeName{} " + super.toString();
  }
}
