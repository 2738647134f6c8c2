/*
 * One constant per table of the data source, plus NO_SYSTEM_TABLE, which names no table.
 */
package com.TelvoNia.Einkaufen5.enumValues;

/**
 * This entity helps to identify the table and respective
 * category type of a generic-like datasource
 */

public enum SystemTable {
	tCategory,
	tShop,
	tHelperCategory,
	tUnit,
	tPrice,
	tHelperPrice,
	tDictionary,
	tLists,
	tBarcode,
	NO_SYSTEM_TABLE
}
