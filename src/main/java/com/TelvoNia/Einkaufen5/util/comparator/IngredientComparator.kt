package com.TelvoNia.Einkaufen5.util.comparator

import com.TelvoNia.Einkaufen5.model.datastructures.DsIngredient
import java.text.Collator
import java.util.Comparator
import java.util.Locale

/**
 * Sort [DsIngredient].
 */
enum class IngredientComparator :
    Comparator<DsIngredient> {
    INGREDIENT_SORT_ORDER_SORT {
        override fun compare(
            o1: DsIngredient,
            o2: DsIngredient
        ): Int {
            // Numeric comparison of sortOrder; the collator is not used by this comparator.
            return o1.sortOrder.compareTo(o2.sortOrder)
        }
    };

    /**
     * Helpers.
     */
    companion object IngredientComparatorHelpers {
        /**
         * Not read by INGREDIENT_SORT_ORDER_SORT; it is kept to match the other comparator enums.
         */
        var collator = Collator.getInstance(
            Locale.getDefault()
        )

        /**
         * Helper method for [ascending] .
         *
         * @param comparator compare [DsIngredient]
         * @param first [DsIngredient] to compare to second [DsIngredient].
         * @param second [DsIngredient] to compare to first [DsIngredient].
         * @return position.
         */
        private fun compareUsing(
            comparator:
            Comparator<DsIngredient>,
            first: DsIngredient,
            second: DsIngredient
        ): Int = comparator.compare(
            first,
            second
        )

        /**
         * Helper method for [descending] .
         *
         * @param comparator compare [DsIngredient]
         * @param first [DsIngredient] to compare to second [DsIngredient].
         * @param second [DsIngredient] to compare to first [DsIngredient].
         * @return position.
         */
        private fun compareReversed(
            comparator:
            Comparator<DsIngredient>,
            first: DsIngredient,
            second: DsIngredient
        ): Int = comparator.compare(
            first,
            second
        ) * -1

        /**
         * Helper method for [combined] .
         *
         * @param multiOptions array of all [IngredientComparator] to sort.
         * @param first [DsIngredient] to compare to second [DsIngredient].
         * @param second [DsIngredient] to compare to first [DsIngredient].
         * @return position.
         */
        private fun compareByAll(
            multiOptions: Array<out IngredientComparator>,
            first: DsIngredient,
            second: DsIngredient
        ): Int {
            // Comparators run in the order given; the first non-zero result is returned and the
            // rest are skipped.
            for (compComplexMethod in multiOptions) {
                val compareSingleOutcome =
                    compComplexMethod.compare(
                        first,
                        second
                    )
                if (compareSingleOutcome != 0)
                    return compareSingleOutcome
            }
            // Zero when no comparators are passed or all tie, so the two ingredients are treated
            // as equal.
            return 0
        }

        /**
         * Sort with the given [Comparator].
         *
         * @param other Sorted aspect as [Comparator].
         * @return comparator.
         */
        fun ascending(other: Comparator<DsIngredient>): Comparator<DsIngredient> {
            // The comparator passed in is captured and called directly on every comparison.
            return Comparator { first, second -> compareUsing(other, first, second) }
        }

        /**
         * Sort with the given [Comparator] in reverse sort order.
         *
         * @param other Sorted aspect as [Comparator].
         * @return comparator.
         */
        fun descending(other: Comparator<DsIngredient>): Comparator<DsIngredient> {
            // Negating the result reverses the order; only a result of Int.MIN_VALUE would keep
            // its sign.
            return Comparator { first, second -> compareReversed(other, first, second) }
        }

        /**
         * Sort ingredients with chosen comparators.
         *
         * @param multiOptions one or more [IngredientComparator] as vararg. Sorting based on order.
         * @return comparator
         */
        fun combined(vararg multiOptions: IngredientComparator): Comparator<DsIngredient> {
            // The vararg array is captured by the lambda and read again each time two ingredients
            // are compared.
            return Comparator { first, second -> compareByAll(multiOptions, first, second) }
        }
    }
}
