/*
 * A grey placeholder row shown while the deals load.
 */
package com.TelvoNia.Einkaufen5.scondoo.model;

public class SkeletonItem extends DealItem {
}
