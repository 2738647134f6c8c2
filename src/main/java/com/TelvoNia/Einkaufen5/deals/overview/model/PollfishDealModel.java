/*
 * The card that offers a survey.
 */
package com.TelvoNia.Einkaufen5.deals.overview.model;

public class PollfishDealModel extends DealOverviewModel {
}
