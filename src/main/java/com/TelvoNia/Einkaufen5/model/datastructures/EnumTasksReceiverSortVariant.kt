package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Used to differentiate the different sort methods for the task list.
 */
enum class EnumTasksReceiverSortVariant(val sortVariant: String) {
    /**
     * Checked off tasks are received at the end and are sorted by sort order.
     */
    CHECKED_OFF_TO_END_AND_SORT_ORDER("checkedOffToEndAndSortOrder"),

    /**
     * Just sort by sort order.
     */
    SORT_ORDER("sortOrder"),

    /**
     * Sort by alphabet.
     */
    ALPHABET("alphabet");

    companion object {
        /**
         * Matches on the sortVariant string, not the enum name; an unknown or differently cased
         * string returns null.
         */
        fun fromString(sortVariant: String): EnumTasksReceiverSortVariant? {
            return entries.find { it.sortVariant == sortVariant }
        }
    }
}
