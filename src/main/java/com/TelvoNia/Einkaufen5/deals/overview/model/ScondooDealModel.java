/*
 * The card that opens the cashback deals.
 */
package com.TelvoNia.Einkaufen5.deals.overview.model;

public class ScondooDealModel extends DealOverviewModel {
}
