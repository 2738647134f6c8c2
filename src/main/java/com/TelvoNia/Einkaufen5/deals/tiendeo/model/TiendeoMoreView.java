/*
 * Catalog subtype with no fields of its own; toString appends the parent's field listing.
 */
package com.TelvoNia.Einkaufen5.deals.tiendeo.model;

/**
 * Data Structure for Tiendeo.
 */

public class TiendeoMoreView extends TiendeoCatalog {

  @Override
  public String toString() {
    return "DsTiendeoMoreView{} " + super.toString();
  }
}
