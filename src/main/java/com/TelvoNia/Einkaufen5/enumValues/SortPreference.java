/*
 * Two sort preferences, each with a fixed string that getValue and toString return. fromValue
 * scans the constants in order and compares strings with compareTo. An unmatched string throws
 * IllegalArgumentException, and a null one throws NullPointerException from compareTo.
 */
package com.TelvoNia.Einkaufen5.enumValues;

public enum SortPreference {
	SORT_BY_ORDER("sort_by_order"),
	SORT_BY_ALPHABET("sort_by_alphabet");

	private final String m_value;

	SortPreference(String value) {
		m_value = value;
	}

	public static SortPreference fromValue(String value) {

		for (final SortPreference sortPref : SortPreference.values()) {
			if (sortPref.getValue().compareTo(value) == 0) {
				return sortPref;
			}
		}
		throw new IllegalArgumentException();
	}

	@Override
	public String toString() {
		return this.getValue();
	}

	public String getValue() {
		return m_value;
	}
}
