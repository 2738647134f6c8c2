package com.TelvoNia.Einkaufen5.enumValues;

/**
 * This enum defines the type of scope we want to apply to the category.
 */

public enum CategoryScope {
	/**
	 * We want to edit a category only for one item.
	 */
	EDIT_EXISTING_ITEM,
	
	/**
	 * We want to work on all categories.
	 */
	ALLCATEGORIES
}
