/*
 * The card that opens the weekly catalogs near the user.
 */
package com.TelvoNia.Einkaufen5.scondoo.model;

public class TiendeoItem extends DealItem {
}
