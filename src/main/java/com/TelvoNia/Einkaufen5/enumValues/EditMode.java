package com.TelvoNia.Einkaufen5.enumValues;

/**
 * It enables us to check if we are in edit mode.
 */

public enum EditMode {
	/**
	 * We are in edit mode.<br>
	 * We need to update the data inside the DB instead of inserting new values.
	 */
	EDIT,

	/**
	 * We are in new mode.<br>
	 * We want to ADD a new item to the DB. 
	 */
	NEW
}
