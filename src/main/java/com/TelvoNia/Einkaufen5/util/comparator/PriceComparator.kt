/*
 * Orders prices by amount or by timestamp, using natural comparisons without a collator. The
 * companion wraps a comparator unchanged or reversed, or chains constants so that later ones break
 * ties.
 */
package com.TelvoNia.Einkaufen5.util.comparator

import com.TelvoNia.Einkaufen5.model.datastructures.DsPrice
import java.util.Comparator

enum class PriceComparator: Comparator<DsPrice> {
    PRICE_SORT{
        override fun compare(o1: DsPrice, o2: DsPrice): Int {
            // Amounts are compared as stored integers: 199 against 250 gives a negative result, so
            // the cheaper price comes first.
            return o1.priceInHundredths.compareTo(o2.priceInHundredths)
        }
    },
    TIMESTAMP_SORT {
        override fun compare(o1: DsPrice, o2: DsPrice): Int {
            return o1.timestamp.compareTo(o2.timestamp)
        }
    };

    companion object PriceComparators {
        /**
         * Returns a wrapper with the same results as the comparator passed in.
         */
        fun ascending(other: Comparator<DsPrice>): Comparator<DsPrice> {
            return Comparator { c1, c2 -> compareWith(other, c1, c2) }
        }

        fun descending(other: Comparator<DsPrice>): Comparator<DsPrice> {
            return Comparator { c1, c2 -> compareReversed(other, c1, c2) } // reverse
        }

        /**
         * chain(PRICE_SORT, TIMESTAMP_SORT) orders by amount, and equal amounts by timestamp.
         * Wrapping that in descending reverses both keys.
         */
        fun chain(vararg multiOptions: PriceComparator): Comparator<DsPrice> {
            return Comparator { c1, c2 -> compareAll(multiOptions, c1, c2) }
        }

        private fun compareWith(comparator: Comparator<DsPrice>,
                        o1: DsPrice,
                        o2: DsPrice
        ): Int {
            return comparator.compare(o1, o2)
        }

        private fun compareReversed(
            comparator: Comparator<DsPrice>,
            o1: DsPrice,
            o2: DsPrice
        ): Int {
            return comparator.compare(o1, o2) * -1
        }

        private fun compareAll(
            multiOptions: Array<out PriceComparator>,
            c1: DsPrice,
            c2: DsPrice
        ): Int {
            // The first constant with a non-zero result decides; if all of them tie, or none were
            // given, the result is 0.
            for (multiOption in multiOptions) {
                val next = multiOption.compare(c1, c2)
                if (next != 0) {
                    return next
                }
            }
            return 0
        }
    }
}
