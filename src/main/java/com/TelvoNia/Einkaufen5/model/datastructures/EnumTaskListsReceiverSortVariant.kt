package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Used to differentiate the different sort methods for the groups.
 */
enum class EnumTaskListsReceiverSortVariant(val sortVariant: String) {
    /**
     * Sort by sort order.
     */
    SORT_ORDER("sortOrder"),

    /**
     * Sort by alphabet.
     */
    ALPHABET("alphabet");

    companion object {
        /**
         * Matches the stored sortVariant string exactly, case included; returns null when nothing
         * matches, so callers pick their own default.
         */
        fun fromString(sortVariant: String): EnumTaskListsReceiverSortVariant? {
            return entries.find { it.sortVariant == sortVariant }
        }
    }
}
