package com.TelvoNia.Einkaufen5.enumValues;

/**
 * This enum is used to identify which type of picker/dialog actually
 * called.
 */

public enum PickerType {

	/**
	 * This constant refers to a datepicker.
	 */
	DATEPICKER,
	/**
	 * This constant refers to a timepicker.
	 */
	TIMEPICKER,
	/**
	 * This constant refers to a listpicker.
	 */
	LISTPICKER
}
