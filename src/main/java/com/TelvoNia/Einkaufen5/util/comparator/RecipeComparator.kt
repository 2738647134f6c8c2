package com.TelvoNia.Einkaufen5.util.comparator

import com.TelvoNia.Einkaufen5.model.datastructures.DsRecipe
import java.text.Collator
import java.util.Comparator
import java.util.Locale
import java.util.regex.Pattern

/**
 * Sort [DsRecipe].
 */
enum class RecipeComparator :
    Comparator<DsRecipe> {
    OVERVIEW_RECIPE_SORT_ORDER_SORT {
        override fun compare(
            o1: DsRecipe,
            o2: DsRecipe
        ): Int {
            // Numeric comparison of sortOrder; names play no part in this ordering.
            return o1.sortOrder.compareTo(o2.sortOrder)
        }
    },
    OVERVIEW_RECIPE_NAME_SORT {
        /**
         * Compare two names, digit runs numerically and other runs as text.
         *
         * @param o1 [DsRecipe]
         * @param o2 [DsRecipe]
         * @return position
         */
        override fun compare(
            o1: DsRecipe,
            o2: DsRecipe
        ): Int {
            // Splits into runs of digits or non-digits.
            val regex = "(\\d+)|(\\D+)"
            // Compiled again on every compare call, so sorting n recipes compiles the pattern
            // about n log n times.
            val p = Pattern.compile(regex)
            // Matcher for the 1st object
            val m1 = p.matcher(o1.name)
            // Matcher for the 2nd object
            val m2 = p.matcher(o2.name)
            // Runs are compared pairwise until one side runs out or a pair differs, so the loop
            // always ends.
            while (true) {
                val b1 = m1.find()
                val b2 = m2.find()
                // When one name runs out first, the one with more runs sorts after, e.g. "Cake"
                // before "Cake 2".
                if (!b1 || !b2) {
                    // if neither has parts left then they're same
                    if (b1 == b2) return 0
                    // o1 has more parts than o2
                    if (b1) return 1
                    // o2 has more parts than o1
                    return -1
                }
                // Equal runs, including equal digit text such as "10" and "10", move on to the
                // next pair.
                if (m1.group() == m2.group()) {
                    // Keep searching
                    continue
                }
                // Are they both digits?
                if (m1.group(1) != null && m2.group(1) != null) {
                    // Compare as integers
                    return m1.group(1).toInt().compareTo(m2.group(1).toInt())
                } else {
                    // Compare as strings
                    return m1.group().compareTo(
                        m2.group()
                    )
                }
            }
        }
    };

    /**
     * Helpers.
     */
    companion object RecipeComparatorHelpers {
         /**
          * Not read by either recipe comparator; name sorting uses its own run comparison instead.
          */
         var collator = Collator.getInstance(
            Locale.getDefault()
        )

        /**
         * Helper method for [ascending] .
         *
         * @param comparator compare [DsRecipe]
         * @param first [DsRecipe] to compare to second [DsRecipe].
         * @param second [DsRecipe] to compare to first [DsRecipe].
         * @return position.
         */
        private fun compareUsing(
            comparator:
            Comparator<DsRecipe>,
            first: DsRecipe,
            second: DsRecipe
        ): Int = comparator.compare(
            first,
            second
        )

        /**
         * Helper method for [descending] .
         *
         * @param comparator compare [DsRecipe]
         * @param first [DsRecipe] to compare to second [DsRecipe].
         * @param second [DsRecipe] to compare to first [DsRecipe].
         * @return position.
         */
        private fun compareReversed(
            comparator:
            Comparator<DsRecipe>,
            first: DsRecipe,
            second: DsRecipe
        ): Int = comparator.compare(
            first,
            second
        ) * -1

        /**
         * Helper method for [combined] .
         *
         * @param multiOptions array of all [RecipeComparator] to sort.
         * @param first [DsRecipe] to compare to second [DsRecipe].
         * @param second [DsRecipe] to compare to first [DsRecipe].
         * @return position.
         */
        private fun compareByAll(
            multiOptions: Array<out RecipeComparator>,
            first: DsRecipe,
            second: DsRecipe
        ): Int {
            // Comparators run in the order given, e.g. combined(OVERVIEW_RECIPE_SORT_ORDER_SORT,
            // OVERVIEW_RECIPE_NAME_SORT) uses names only to break equal sortOrder.
            for (compComplexMethod in multiOptions) {
                val compareSingleOutcome =
                    compComplexMethod.compare(
                        first,
                        second
                    )
                if (compareSingleOutcome != 0)
                    return compareSingleOutcome
            }
            // Zero when the array is empty or every comparator ties, so the two recipes count as
            // equal.
            return 0
        }

        /**
         * Sort with the given [Comparator].
         *
         * @param other Sorted aspect as [Comparator].
         * @return comparator.
         */
        fun ascending(other: Comparator<DsRecipe>): Comparator<DsRecipe> {
            // The comparator passed in is captured and called directly on each comparison.
            return Comparator { first, second -> compareUsing(other, first, second) }
        }

        /**
         * Sort with the given [Comparator] in reverse sort order.
         *
         * @param other Sorted aspect as [Comparator].
         * @return comparator.
         */
        fun descending(other: Comparator<DsRecipe>): Comparator<DsRecipe> {
            // Negating the result reverses the order; only a result of Int.MIN_VALUE would keep
            // its sign.
            return Comparator { first, second -> compareReversed(other, first, second) }
        }

        /**
         * Sort recipes with chosen comparators.
         *
         * @param multiOptions one or more [RecipeComparator] as vararg. Sorting based on order.
         * @return comparator
         */
        fun combined(vararg multiOptions: RecipeComparator): Comparator<DsRecipe> {
            // The vararg array is captured by the lambda and read again each time two recipes are
            // compared.
            return Comparator { first, second -> compareByAll(multiOptions, first, second) }
        }
    }
}
