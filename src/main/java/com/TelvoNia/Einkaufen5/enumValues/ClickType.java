/*
 * Tells a short click apart from a long click on an item.
 */
package com.TelvoNia.Einkaufen5.enumValues;

/**
 * This enum is for defining an item click.
 */

public enum ClickType {
	SHORT_CLICK,
	LONG_CLICK
}
