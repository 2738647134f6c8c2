/*
 * The card that holds the product carousel (its offers are kept by the adapter).
 */
package com.TelvoNia.Einkaufen5.deals.overview.model;

public class ProductPlaceHolderModel extends DealOverviewModel {
}
