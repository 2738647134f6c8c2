/*
 * Orders task lists either by their stored sort order or alphabetically by name, the latter
 * through a locale-aware collator kept in the companion object. The companion helpers build
 * comparators: one that forwards, one that negates and one that tries several constants in turn.
 */
package com.TelvoNia.Einkaufen5.util.comparator

import com.TelvoNia.Einkaufen5.model.datastructures.DsTaskList
import java.text.Collator
import java.util.Locale

/**
 * Used for sorting.
 */
enum class TaskListSort : Comparator<DsTaskList> {
    OVERVIEW_TO_DO_LIST_SORT_ORDER_SORT {
        override fun compare(o1: DsTaskList, o2: DsTaskList): Int = o1.sortOrder.compareTo(o2.sortOrder)
    },

    OVERVIEW_TO_DO_LIST_ALPHABET_SORT {
        override fun compare(o1: DsTaskList, o2: DsTaskList): Int = collator.compare(o1.name, o2.name)
    };

    /**
     * Functions to chain comparators.
     */
    companion object {
        var collator: Collator = Collator.getInstance(Locale.getDefault())

        private fun compareForward(comparator: Comparator<DsTaskList>, p0: DsTaskList, p1: DsTaskList) = comparator.compare(p0, p1)
        private fun compareReversed(comparator: Comparator<DsTaskList>, p0: DsTaskList, p1: DsTaskList) = (comparator.compare(p0, p1) * -1)
        /**
         * Walks items in argument order and returns the first non-zero result, so
         * chainOf(OVERVIEW_TO_DO_LIST_SORT_ORDER_SORT, OVERVIEW_TO_DO_LIST_ALPHABET_SORT) compares
         * names only when two lists share a sort order.
         */
        private fun compareAll(items: Array<out TaskListSort>, p0: DsTaskList, p1: DsTaskList): Int {
            for (comparator in items) {
                val result = comparator.compare(p0, p1)

                if (result != 0) {
                    return result
                }
            }

            return 0
        }

        fun thenBy(other: Comparator<DsTaskList>): Comparator<DsTaskList> = Comparator { p0, p1 -> compareForward(other, p0, p1) }

        fun thenByDescending(other: Comparator<DsTaskList>): Comparator<DsTaskList> = Comparator { p0, p1 -> compareReversed(other, p0, p1) }

        /**
         * The vararg array is captured and read on each comparison, not evaluated up front.
         */
        fun chainOf(vararg multiOptions: TaskListSort): Comparator<DsTaskList> = Comparator { p0, p1 -> compareAll(multiOptions, p0, p1) }
    }
}
