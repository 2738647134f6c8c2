package com.TelvoNia.Einkaufen5.util.comparator

import com.TelvoNia.Einkaufen5.model.datastructures.DsChatMessage
import java.text.Collator
import java.util.Comparator
import java.util.Locale

/**
 * Sort [DsChatMessage].
 */
enum class ChatMessageComparator :
    Comparator<DsChatMessage> {
    TIMESTAMP_SORT {
        override fun compare(
            o1: DsChatMessage,
            o2: DsChatMessage
        ): Int {
            // Uses the natural order of timestamp through compareTo, so older messages come first
            // when sorted ascending.
            return o1.timestamp.compareTo(o2.timestamp)
        }
    };

    /**
     * Helpers.
     */
    companion object ChatMessageComparatorHelpers {
        /**
         * Not read by TIMESTAMP_SORT; it is present only to match the shape of the other
         * comparator enums.
         */
        var collator = Collator.getInstance(
            Locale.getDefault()
        )

        /**
         * Helper method for [ascending] .
         *
         * @param comparator compare [DsChatMessage]
         * @param first [DsChatMessage] to compare to second [DsChatMessage].
         * @param second [DsChatMessage] to compare to first [DsChatMessage].
         * @return position.
         */
        private fun compareUsing(
            comparator:
            Comparator<DsChatMessage>,
            first: DsChatMessage,
            second: DsChatMessage
        ): Int = comparator.compare(
            first,
            second
        )

        /**
         * Helper method for [descending] .
         *
         * @param comparator compare [DsChatMessage]
         * @param first [DsChatMessage] to compare to second [DsChatMessage].
         * @param second [DsChatMessage] to compare to first [DsChatMessage].
         * @return position.
         */
        private fun compareReversed(
            comparator:
            Comparator<DsChatMessage>,
            first: DsChatMessage,
            second: DsChatMessage
        ): Int = comparator.compare(
            first,
            second
        ) * -1

        /**
         * Helper method for [combined] .
         *
         * @param multiOptions array of all [ChatMessageComparator] to sort.
         * @param first [DsChatMessage] to compare to second [DsChatMessage].
         * @param second [DsChatMessage] to compare to first [DsChatMessage].
         * @return position.
         */
        private fun compareByAll(
            multiOptions: Array<out ChatMessageComparator>,
            first: DsChatMessage,
            second: DsChatMessage
        ): Int {
            // Comparators are tried in the order given; the first one returning non-zero decides
            // the result.
            for (compComplexMethod in multiOptions) {
                val compareSingleOutcome =
                    compComplexMethod.compare(
                        first,
                        second
                    )
                if (compareSingleOutcome != 0)
                    return compareSingleOutcome
            }
            // Zero when the array is empty or every comparator ties, so the messages count as
            // equal.
            return 0
        }

        /**
         * Sort with the given [Comparator].
         *
         * @param other Sorted aspect as [Comparator].
         * @return comparator.
         */
        fun ascending(other: Comparator<DsChatMessage>): Comparator<DsChatMessage> {
            // The comparator passed in is kept and called on each comparison.
            return Comparator { first, second -> compareUsing(other, first, second) }
        }

        /**
         * Sort with the given [Comparator] in reverse sort order.
         *
         * @param other Sorted aspect as [Comparator].
         * @return comparator.
         */
        fun descending(other: Comparator<DsChatMessage>): Comparator<DsChatMessage> {
            // Negating the result reverses the order; only Int.MIN_VALUE keeps its sign when
            // multiplied by -1.
            return Comparator { first, second -> compareReversed(other, first, second) }
        }

        /**
         * Sort chat messages with chosen comparators.
         *
         * @param multiOptions one or more [ChatMessageComparator] as vararg. Sorting based on order.
         * @return comparator
         */
        fun combined(vararg multiOptions: ChatMessageComparator): Comparator<DsChatMessage> {
            // The vararg array is captured by the lambda and read again on every comparison of two
            // messages.
            return Comparator { first, second -> compareByAll(multiOptions, first, second) }
        }
    }
}
