/*
 * The card that invites to register with the partner shop.
 */
package com.TelvoNia.Einkaufen5.deals.overview.model;

public class WeeDealModel extends DealOverviewModel {
}
