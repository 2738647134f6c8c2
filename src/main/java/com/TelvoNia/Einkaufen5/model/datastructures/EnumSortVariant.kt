/*
 * Sort variants, each identified by a string key that fromString resolves.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

enum class EnumSortVariant(val sortVariant: String) {
    CATEGORY("category"),
    CATEGORY_NO_CHECKED_OFF_SORT("categoryNoCheckedOffSort"),
    CATEGORY_CHECKED_OFF_SORT_OWN_CATEGORY("categoryCheckedOffSortOwnCategory"),
    SORT_ORDER("checkedOffToEndAndSortOrder"),
    SORT_ORDER_NO_CHECKED_OFF_SORT("sortOrder"),
    ALPHABET("alphabet"),
    ALPHABET_NO_CHECKED_OFF_SORT("alphabetNoCheckedOffSort");

    companion object {

        /**
         * Matches the sortVariant string, not the constant name, so "sortOrder" yields
         * SORT_ORDER_NO_CHECKED_OFF_SORT and "SORT_ORDER" yields null.
         */
        fun fromString(sortVariant: String): EnumSortVariant? {
            return EnumSortVariant.entries.find { it.sortVariant == sortVariant }
        }
    }
}
