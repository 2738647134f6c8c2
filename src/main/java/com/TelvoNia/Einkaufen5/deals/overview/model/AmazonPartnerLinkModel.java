/*
 * The card with the partner link to the online shop.
 */
package com.TelvoNia.Einkaufen5.deals.overview.model;

public class AmazonPartnerLinkModel extends DealOverviewModel {
}
