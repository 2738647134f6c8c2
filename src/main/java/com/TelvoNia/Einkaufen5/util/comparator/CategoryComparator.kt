package com.TelvoNia.Einkaufen5.util.comparator

import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import java.text.Collator
import java.util.Comparator
import java.util.Locale

/**
 * Sort [DsCategory].
 */
enum class CategoryComparator :
    Comparator<DsCategory> {
    CATEGORY_NAME_SORT {
        override fun compare(
            o1: DsCategory,
            o2: DsCategory
        ): Int {
            // Uses the shared companion collator, so ordering follows the default locale at the
            // time the collator was created, not plain code-point order of the names.
            return collator.compare(o1.name, o2.name)
        }
    };

    /**
     * Helpers.
     */
    companion object CategoryComparatorHelpers {
        /**
         * A var shared by every constant of this enum; reassigning it changes how all later name
         * comparisons sort, including comparators already handed out.
         */
        var collator = Collator.getInstance(
            Locale.getDefault()
        )

        /**
         * Helper method for [ascending] .
         *
         * @param comparator compare [DsCategory]
         * @param first [DsCategory] to compare to second [DsCategory].
         * @param second [DsCategory] to compare to first [DsCategory].
         * @return position.
         */
        private fun compareUsing(
            comparator:
            Comparator<DsCategory>,
            first: DsCategory,
            second: DsCategory
        ): Int = comparator.compare(
            first,
            second
        )

        /**
         * Helper method for [descending] .
         *
         * @param comparator compare [DsCategory]
         * @param first [DsCategory] to compare to second [DsCategory].
         * @param second [DsCategory] to compare to first [DsCategory].
         * @return position.
         */
        private fun compareReversed(
            comparator:
            Comparator<DsCategory>,
            first: DsCategory,
            second: DsCategory
        ): Int = comparator.compare(
            first,
            second
        ) * -1

        /**
         * Helper method for [combined] .
         *
         * @param multiOptions array of all [CategoryComparator] to sort.
         * @param first [DsCategory] to compare to second [DsCategory].
         * @param second [DsCategory] to compare to first [DsCategory].
         * @return position.
         */
        private fun compareByAll(
            multiOptions: Array<out CategoryComparator>,
            first: DsCategory,
            second: DsCategory
        ): Int {
            // Comparators are tried in the given order; the first one that returns a non-zero
            // result decides, and later ones only break ties.
            for (compComplexMethod in multiOptions) {
                val compareSingleOutcome =
                    compComplexMethod.compare(
                        first,
                        second
                    )
                if (compareSingleOutcome != 0)
                    return compareSingleOutcome
            }
            // An empty vararg, or every comparator tying, yields 0, so a stable sort keeps the
            // input order.
            return 0
        }

        /**
         * Sort with the given [Comparator].
         *
         * @param other Sorted aspect as [Comparator].
         * @return comparator.
         */
        fun ascending(other: Comparator<DsCategory>): Comparator<DsCategory> {
            // The returned comparator keeps a reference to other and calls it on every comparison.
            return Comparator { first, second -> compareUsing(other, first, second) }
        }

        /**
         * Sort with the given [Comparator] in reverse sort order.
         *
         * @param other Sorted aspect as [Comparator].
         * @return comparator.
         */
        fun descending(other: Comparator<DsCategory>): Comparator<DsCategory> {
            // Negating the result flips the order; a result of Int.MIN_VALUE would stay negative,
            // though the shown comparators return collator or compareTo results.
            return Comparator { first, second -> compareReversed(other, first, second) }
        }

        /**
         * Sort categories with chosen comparators.
         *
         * @param multiOptions one or more [CategoryComparator] as vararg. Sorting based on order.
         * @return comparator
         */
        fun combined(vararg multiOptions: CategoryComparator): Comparator<DsCategory> {
            // The vararg array is captured by the lambda and read again on each comparison.
            return Comparator { first, second -> compareByAll(multiOptions, first, second) }
        }
    }
}
