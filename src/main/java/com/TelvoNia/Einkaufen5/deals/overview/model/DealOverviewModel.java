/*
 * A card of the deal overview; its subclass tells which card it is.
 */
package com.TelvoNia.Einkaufen5.deals.overview.model;

public class DealOverviewModel {
}
