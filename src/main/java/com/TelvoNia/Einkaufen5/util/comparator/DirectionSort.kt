/*
 * Orders direction records ascending by their numeric sort order, with companion helpers to negate
 * a comparator or chain several constants so that later ones only break ties.
 */
package com.TelvoNia.Einkaufen5.util.comparator

import com.TelvoNia.Einkaufen5.model.datastructures.DsDirection
import java.text.Collator
import java.util.Locale

enum class DirectionSort : Comparator<DsDirection> {
    DIRECTION_SORT_ORDER_SORT {
        // Natural ascending order: sortOrder 1 comes before 5, and equal values give 0, which
        // leaves their placement to the sort or to the next comparator in a chain.
        override fun compare(o1: DsDirection, o2: DsDirection): Int = o1.sortOrder.compareTo(o2.sortOrder)
    };

    companion object {
        var collator: Collator = Collator.getInstance(Locale.getDefault())

        private fun compareForward(comparator: Comparator<DsDirection>, p0: DsDirection, p1: DsDirection) = comparator.compare(p0, p1)
        /**
         * Flips the sign of the delegate's result: 4 becomes -4, so the larger element sorts
         * first.
         */
        private fun compareReversed(comparator: Comparator<DsDirection>, p0: DsDirection, p1: DsDirection) = (comparator.compare(p0, p1) * -1)
        private fun compareAll(items: Array<out DirectionSort>, p0: DsDirection, p1: DsDirection): Int {
            for (comparator in items) {
                val result = comparator.compare(p0, p1)

                if (result != 0) {
                    return result
                }
            }

            return 0
        }

        fun thenBy(other: Comparator<DsDirection>): Comparator<DsDirection> = Comparator { p0, p1 -> compareForward(other, p0, p1) }

        fun thenByDescending(other: Comparator<DsDirection>): Comparator<DsDirection> = Comparator { p0, p1 -> compareReversed(other, p0, p1) }

        fun chainOf(vararg multiOptions: DirectionSort): Comparator<DsDirection> = Comparator { p0, p1 ->
            compareAll(multiOptions, p0, p1)
        }
    }
}
