/*
 * A product offer card of the online shop.
 */
package com.TelvoNia.Einkaufen5.scondoo.model;

public class AmazonAdItem extends DealItem {
}
