/*
 * Two ways to show items: alphabetically from A to Z, or grouped by category.
 */
package com.TelvoNia.Einkaufen5.enumValues.viewmode;

public enum ViewMode {
	A_TO_Z_VIEW, 
	CATEGORY_VIEW
}
