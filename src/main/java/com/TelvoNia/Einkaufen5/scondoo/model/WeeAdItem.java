/*
 * The card that invites to register with the partner shop.
 */
package com.TelvoNia.Einkaufen5.scondoo.model;

public class WeeAdItem extends DealItem {
}
