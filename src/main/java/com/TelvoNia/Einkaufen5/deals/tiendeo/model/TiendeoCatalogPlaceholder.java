/*
 * Catalog subtype with no data of its own; every inherited field stays at its default.
 */
package com.TelvoNia.Einkaufen5.deals.tiendeo.model;

/**
 * Data Structure for Tiendeo with no data.
 */

public class TiendeoCatalogPlaceholder extends TiendeoCatalog {

  @Override
  public String toString() {
    return "DsTiendeoCta{}";
  }
}
