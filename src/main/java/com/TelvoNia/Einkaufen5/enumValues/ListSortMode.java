/*
 * Sort modes for lists, each tied to a fixed string that toString returns. The static block fills
 * a string-to-constant map once, so fromValue is a single lookup; for example
 * fromValue("v_progress") returns PROGRESS.
 */
package com.TelvoNia.Einkaufen5.enumValues;

import java.util.HashMap;
import java.util.Map;
import java.util.NoSuchElementException;

public enum ListSortMode {
	ALPHABETICAL("v_alphabetical"),
	PROGRESS("v_progress"),
	NONE("v_none");

	private final String value;
	private static final Map<String, ListSortMode> lookup = new HashMap<String, ListSortMode>();

	static {
		for (ListSortMode s : ListSortMode.values()) {
			lookup.put(s.value, s);
		}
	}

	ListSortMode(String value) {
		this.value = value;
	}

	public static ListSortMode fromValue(String name) {
		if (lookup.containsKey(name)) {
			return lookup.get(name);
		} else {
			// Strings without a map entry, including null, throw NoSuchElementException instead of
			// returning a default, so callers reading stored values must be ready for it.
			throw new NoSuchElementException(name + " not found");
		}
	}

	@Override
	public String toString() {
		return value;
	}
}
