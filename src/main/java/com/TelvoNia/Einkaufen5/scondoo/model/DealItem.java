/*
 * A row of the deal list: a deal, or one of the other cards the list mixes in (its subclasses).
 */
package com.TelvoNia.Einkaufen5.scondoo.model;

public class DealItem {
}
