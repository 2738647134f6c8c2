/*
 * Orders unit records by name with a locale-aware collator and offers companion helpers to
 * forward, negate or chain comparators.
 */
package com.TelvoNia.Einkaufen5.util.comparator

import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import java.text.Collator
import java.util.Locale

/**
 * Used for sorting units.
 */
enum class UnitSort : Comparator<DsUnit> {

    UNIT_NAME_SORT {
        // Reads the companion collator on every call, so reassigning UnitSort.collator changes the
        // ordering for all later sorts.
        override fun compare(o1: DsUnit, o2: DsUnit): Int = collator.compare(o1.name, o2.name)
    };

    /**
     * Functions to chain comparators.
     */
    companion object {
        var collator: Collator = Collator.getInstance(Locale.getDefault())

        private fun compareForward(comparator: Comparator<DsUnit>, p0: DsUnit, p1: DsUnit) = comparator.compare(p0, p1)
        /**
         * Negates the delegate's result, so a result of 2 becomes -2 and names come out in
         * descending order.
         */
        private fun compareReversed(comparator: Comparator<DsUnit>, p0: DsUnit, p1: DsUnit) = (comparator.compare(p0, p1) * -1)
        private fun compareAll(items: Array<out UnitSort>, p0: DsUnit, p1: DsUnit): Int {
            for (comparator in items) {
                val result = comparator.compare(p0, p1)

                if (result != 0) {
                    return result
                }
            }

            return 0
        }

        fun thenBy(other: Comparator<DsUnit>): Comparator<DsUnit> = Comparator { p0, p1 -> compareForward(other, p0, p1) }

        fun thenByDescending(other: Comparator<DsUnit>): Comparator<DsUnit> = Comparator { p0, p1 -> compareReversed(other, p0, p1) }

        /**
         * With a single constant the chain behaves exactly like that constant; with none it
         * reports every pair as equal.
         */
        fun chainOf(vararg multiOptions: UnitSort): Comparator<DsUnit> = Comparator { p0, p1 -> compareAll(multiOptions, p0, p1) }
    }
}
