/*
 * The card that explains how the cashback deals work.
 */
package com.TelvoNia.Einkaufen5.scondoo.model;

public class FaqItem extends DealItem {
}
