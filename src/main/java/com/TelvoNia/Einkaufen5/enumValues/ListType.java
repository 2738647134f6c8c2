/*
 * Four kinds of list: shopping lists, recipes, to-do lists and EMPTY.
 */
package com.TelvoNia.Einkaufen5.enumValues;

/**
 * This enum defines the type of a generic given list.
 */

public enum ListType {
	SHOPPING_LISTS,
	RECIPES,
	TODO_LISTS,
	EMPTY
}
