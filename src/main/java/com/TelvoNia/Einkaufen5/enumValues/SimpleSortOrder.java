/*
 * Two sort orders, each tied to a fixed string that toString returns. The static block maps each
 * string to its constant when the class loads. Its strings v_alphabetical and v_none also appear
 * in ListSortOrder but live in a separate map.
 */
package com.TelvoNia.Einkaufen5.enumValues;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public enum SimpleSortOrder {
	ALPHABETICAL("v_alphabetical"),
	NONE("v_none");

	private final String value;
	private static final Map<String, SimpleSortOrder> lookup = new HashMap<String, SimpleSortOrder>();

	static {
		for (SimpleSortOrder s : SimpleSortOrder.values()) {
			lookup.put(s.value, s);
		}
	}

	SimpleSortOrder(String value) {
		this.value = value;
	}

	public static SimpleSortOrder fromValue(String name) {
		if (lookup.containsKey(name)) {
			return lookup.get(name);
		} else {
			// Any string without a map entry throws NoSuchElementException, null included:
			// fromValue("v_bought") fails here even though ListSortOrder accepts it.
			throw new NoSuchElementException(name + " not found");
		}
	}

	@Override
	public String toString() {
		return value;
	}
}
