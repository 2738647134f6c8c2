package com.TelvoNia.Einkaufen5.util.comparator

import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import java.text.Collator
import java.util.Comparator
import java.util.Locale

/**
 * Sort [DsGroup].
 */
enum class GroupComparator :
    Comparator<DsGroup> {
    GROUP_NAME_SORT {
        override fun compare(
            o1: DsGroup,
            o2: DsGroup
        ): Int {
            // Uses the shared companion collator, so group names sort by the default locale's
            // collation rules rather than raw character codes.
            return collator.compare(o1.name, o2.name)
        }
    };

    /**
     * Helpers.
     */
    companion object GroupComparatorHelpers {
        /**
         * A var shared by every constant of this enum; assigning a new collator changes the
         * ordering for all group comparators, old and new.
         */
        var collator = Collator.getInstance(
            Locale.getDefault()
        )

        /**
         * Helper method for [ascending] .
         *
         * @param comparator compare [DsGroup]
         * @param first [DsGroup] to compare to second [DsGroup].
         * @param second [DsGroup] to compare to first [DsGroup].
         * @return position.
         */
        private fun compareUsing(
            comparator:
            Comparator<DsGroup>,
            first: DsGroup,
            second: DsGroup
        ): Int = comparator.compare(
            first,
            second
        )

        /**
         * Helper method for [descending] .
         *
         * @param comparator compare [DsGroup]
         * @param first [DsGroup] to compare to second [DsGroup].
         * @param second [DsGroup] to compare to first [DsGroup].
         * @return position.
         */
        private fun compareReversed(
            comparator:
            Comparator<DsGroup>,
            first: DsGroup,
            second: DsGroup
        ): Int = comparator.compare(
            first,
            second
        ) * -1

        /**
         * Helper method for [combined] .
         *
         * @param multiOptions array of all [GroupComparator] to sort.
         * @param first [DsGroup] to compare to second [DsGroup].
         * @param second [DsGroup] to compare to first [DsGroup].
         * @return position.
         */
        private fun compareByAll(
            multiOptions: Array<out GroupComparator>,
            first: DsGroup,
            second: DsGroup
        ): Int {
            // Order of the given comparators is priority order; the first non-zero result ends the
            // loop.
            for (compComplexMethod in multiOptions) {
                val compareSingleOutcome =
                    compComplexMethod.compare(
                        first,
                        second
                    )
                if (compareSingleOutcome != 0)
                    return compareSingleOutcome
            }
            // With no comparators, or all of them tying, the pair counts as equal.
            return 0
        }

        /**
         * Sort with the given [Comparator].
         *
         * @param other Sorted aspect as [Comparator].
         * @return comparator.
         */
        fun ascending(other: Comparator<DsGroup>): Comparator<DsGroup> {
            // The comparator passed in is kept and called on each comparison.
            return Comparator { first, second -> compareUsing(other, first, second) }
        }

        /**
         * Sort with the given [Comparator] in reverse sort order.
         *
         * @param other Sorted aspect as [Comparator].
         * @return comparator.
         */
        fun descending(other: Comparator<DsGroup>): Comparator<DsGroup> {
            // Multiplying by -1 reverses the order; only Int.MIN_VALUE would fail to change sign.
            return Comparator { first, second -> compareReversed(other, first, second) }
        }

        /**
         * Sort groups with chosen comparators.
         *
         * @param multiOptions one or more [GroupComparator] as vararg. Sorting based on order.
         * @return comparator
         */
        fun combined(vararg multiOptions: GroupComparator): Comparator<DsGroup> {
            // The vararg array is captured by the lambda and read again every time two groups are
            // compared.
            return Comparator { first, second -> compareByAll(multiOptions, first, second) }
        }
    }
}
