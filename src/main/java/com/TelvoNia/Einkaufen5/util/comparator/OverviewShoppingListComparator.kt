package com.TelvoNia.Einkaufen5.util.comparator

import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import java.text.Collator
import java.util.Comparator
import java.util.Locale

/**
 * @property OVERVIEW_SHOPPING_LIST_GROUP_ID_SORT groups first, ordered by id; the other entries by group id
 * @property OVERVIEW_SHOPPING_LIST_GROUP_NAME_SORT groups first, ordered by name; the other entries by group name
 * @property GROUP_NAME_SORT DsGroup.name sort
 * @property OVERVIEW_SHOPPING_LIST_SORT_ORDER_SORT groups first, then by internal sort order
 * @property OVERVIEW_SHOPPING_LIST_NAME_SORT groups first, then by name
 * @property OVERVIEW_SHOPPING_LIST_PROGRESS_SORT groups first, then by progress
 */
enum class OverviewShoppingListComparator: Comparator<DsOverviewShoppingList> {
    OVERVIEW_SHOPPING_LIST_GROUP_ID_SORT {
        override fun compare(
            o1: DsOverviewShoppingList,
            o2: DsOverviewShoppingList
        ): Int {
            // In every constant that checks groups, DsGroup entries sort before all non-group
            // entries.
            val isFirstInstanceOfGroup = o1 is DsGroup
            val isSecondInstanceOfGroup = o2 is DsGroup

            // If both are groups they get sorted via their id
            if (isFirstInstanceOfGroup && isSecondInstanceOfGroup) {
                return OverviewShoppingListComparators.collator.compare(
                    (o1 as DsGroup).id,
                    (o2 as DsGroup).id
                )
            }

            // If first item is a group, but second isn't, first item comes first
            if (isFirstInstanceOfGroup) {
                return -1
            }

            // If second item is a group, but first isn't, second item comes first
            if (isSecondInstanceOfGroup) {
                return 1
            }

            // If none is a group than they get sorted via group id
            return OverviewShoppingListComparators.collator.compare(
                o1.groupId,
                o2.groupId
            )
        }
    },
    OVERVIEW_SHOPPING_LIST_GROUP_NAME_SORT {
        override fun compare(
            o1: DsOverviewShoppingList,
            o2: DsOverviewShoppingList
        ): Int {
            val isFirstInstanceOfGroup = o1 is DsGroup
            val isSecondInstanceOfGroup = o2 is DsGroup

            // If both are groups. Groups get sorted via their name
            if (isFirstInstanceOfGroup && isSecondInstanceOfGroup) {
                return OverviewShoppingListComparators.collator.compare(
                    (o1 as DsGroup).name,
                    (o2 as DsGroup).name
                )
            }

            if (isFirstInstanceOfGroup) {
                return -1
            }

            if (isSecondInstanceOfGroup) {
                return 1
            }

            return OverviewShoppingListComparators.collator.compare(
                o1.groupName,
                o2.groupName
            )
        }
    },
    /**
     * Only valid when every entry is a DsGroup; any other entry makes the cast throw
     * ClassCastException.
     */
    GROUP_NAME_SORT {
        override fun compare(
            o1: DsOverviewShoppingList,
            o2: DsOverviewShoppingList
        ): Int {
            // Both entries must be groups, otherwise the cast fails
            return OverviewShoppingListComparators.collator.compare((o1 as DsGroup).name, (o2 as DsGroup).name)
        }
    },
        OVERVIEW_SHOPPING_LIST_SORT_ORDER_SORT {
            override fun compare(
                o1: DsOverviewShoppingList,
                o2: DsOverviewShoppingList
            ): Int {
                val isFirstInstanceOfGroup = o1 is DsGroup
                val isSecondInstanceOfGroup = o2 is DsGroup

                // Groups tie with each other here, so a stable sort keeps their incoming order;
                // chain another constant to order them.
                if (isFirstInstanceOfGroup && isSecondInstanceOfGroup) {
                    return 0
                }

                if (isFirstInstanceOfGroup) {
                    return -1
                }

                if (isSecondInstanceOfGroup) {
                    return 1
                }

                // Numeric comparison, lower sortOrder first.
                return o1.sortOrder.compareTo(o2.sortOrder)
            }
        },
    OVERVIEW_SHOPPING_LIST_NAME_SORT {
        override fun compare(
            o1: DsOverviewShoppingList,
            o2: DsOverviewShoppingList
        ): Int {
            val isFirstInstanceOfGroup = o1 is DsGroup
            val isSecondInstanceOfGroup = o2 is DsGroup

            // If both are groups they count as equal
            if (isFirstInstanceOfGroup && isSecondInstanceOfGroup) {
                return 0
            }

            // If first item is a group, but second isn't, first item comes first
            if (isFirstInstanceOfGroup) {
                return -1
            }

            // If second item is a group, but first isn't, second item comes first
            if (isSecondInstanceOfGroup) {
                return 1
            }

            // If none is a group than they get sorted via name
            return OverviewShoppingListComparators.collator.compare(
                o1.name,
                o2.name
            )
        }
    },
    OVERVIEW_SHOPPING_LIST_PROGRESS_SORT {
        override fun compare(
            o1: DsOverviewShoppingList,
            o2: DsOverviewShoppingList
        ): Int {
            val isFirstInstanceOfGroup = o1 is DsGroup
            val isSecondInstanceOfGroup = o2 is DsGroup

            // If both are groups they count as equal
            if (isFirstInstanceOfGroup && isSecondInstanceOfGroup) {
                return 0
            }

            // If first item is a group, but second isn't, first item comes first
            if (isFirstInstanceOfGroup) {
                return -1
            }

            // If second item is a group, but first isn't, second item comes first
            if (isSecondInstanceOfGroup) {
                return 1
            }

            // If none is a group than they get sorted via progress
            return compareProgress(o1,o2)
        }
    }
    ;



    /**
     * Empty lists sort after non-empty ones; if neither has anything crossed off, more items comes
     * first; otherwise by the crossed-off fraction, lower first, e.g. 1/4 = 0.25 before 3/4 =
     * 0.75.
     */
    protected fun compareProgress(
        o1: DsOverviewShoppingList,
        o2: DsOverviewShoppingList
    ): Int {
        // Checked before any division so the fraction never divides by zero.
        if (o1.dsOverviewShoppingListProgress.noAllItems == 0 && o2.dsOverviewShoppingListProgress.noAllItems == 0) {
            return 0
        }

        // Empty lists go last
        if (o1.dsOverviewShoppingListProgress.noAllItems == 0) {
            return 1
        }

        if (o2.dsOverviewShoppingListProgress.noAllItems == 0) {
            return -1
        }

        // Nothing crossed off on either list: the list with more items comes first

        if (o1.dsOverviewShoppingListProgress.noCrossedOffItems == 0 && o2.dsOverviewShoppingListProgress.noCrossedOffItems == 0) {
            // Arguments swapped so the larger total comes first, e.g. 5 items before 2.
            return o2.dsOverviewShoppingListProgress.noAllItems.compareTo(
                o1.dsOverviewShoppingListProgress.noAllItems
            )
        }

        // Float division; 1/2 and 2/4 both give 0.5 and tie.
        return (o1.dsOverviewShoppingListProgress.noCrossedOffItems.toFloat() / o1.dsOverviewShoppingListProgress.noAllItems).compareTo(
            o2.dsOverviewShoppingListProgress.noCrossedOffItems
                .toFloat() / o2.dsOverviewShoppingListProgress.noAllItems
        )
    }

    companion object OverviewShoppingListComparators {
        var collator: Collator = Collator.getInstance(Locale.getDefault())

        /**
         * Returns the comparator unchanged, kept as the ascending counterpart to descending.
         */
        fun asIs(other: Comparator<DsOverviewShoppingList>): Comparator<DsOverviewShoppingList> {
            return other
        }

        fun descending(other: Comparator<DsOverviewShoppingList>): Comparator<DsOverviewShoppingList> {
            return Comparator { c1, c2 ->
                compareReversed(
                    other,
                    c1,
                    c2
                )
            } // reverse
        }

        /**
         * Constants are tried in order and the first nonzero result wins, e.g. a group-first sort
         * followed by name sort.
         */
        fun chain(vararg multiOptions: OverviewShoppingListComparator): Comparator<DsOverviewShoppingList> {
            return Comparator { c1: DsOverviewShoppingList, c2: DsOverviewShoppingList ->
                compareAll(
                    multiOptions,
                    c1,
                    c2
                )
            }
        }

        private fun compareReversed(
            comparator: Comparator<DsOverviewShoppingList>,
            o1: DsOverviewShoppingList,
            o2: DsOverviewShoppingList
        ): Int {
            return comparator.compare(o1, o2) * -1
        }

        private fun compareAll(
            multiOptions: Array<out OverviewShoppingListComparator>,
            c1: DsOverviewShoppingList,
            c2: DsOverviewShoppingList
        ): Int {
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
