/*
 * Sort orders for list items, each tied to a fixed string such as v_bought. The static block fills
 * a map from string to constant once, when the class loads. fromValue looks the string up there,
 * and toString returns it, so fromValue(x.toString()) gives back x.
 */
package com.TelvoNia.Einkaufen5.enumValues;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public enum ListSortOrder {
	BOUGHT_TO_END("v_bought"),
	NONE("v_none"),
	ALPHABETICAL("v_alphabetical");

	private final String value;
	private static final Map<String, ListSortOrder> lookup = new HashMap<String, ListSortOrder>();

	static {
		for (ListSortOrder s : ListSortOrder.values()) {
			lookup.put(s.value, s);
		}
	}

	ListSortOrder(String value) {
		this.value = value;
	}

	public static ListSortOrder fromValue(String name) {
		if (lookup.containsKey(name)) {
			return lookup.get(name);
		} else {
			// Unknown strings, and null since the HashMap holds no null key, throw here;
			// fromValue(null) fails with the message "null not found".
			throw new NoSuchElementException(name + " not found");
		}
	}

	@Override
	public String toString() {
		return this.value;
	}
}
