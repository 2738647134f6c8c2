/*
 * Supplies the orderings for shopping list items: by category sort order, by the item's own sort
 * order, by crossed-off state and by name. Constants can be combined with chainOf, where the first
 * constant that tells two items apart decides and the rest only break ties, for example category
 * first and then sort order within a category.
 */
package com.TelvoNia.Einkaufen5.util.comparator

import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.text.Collator
import java.util.Locale

/**
 * Used for sorting.
 */
enum class ShoppingListItemSort : Comparator<DsShoppingListItem> {

    SHOPPING_LIST_ITEM_CATEGORY_SORT {
        // Compares the sort order of each item's category, so items group by category position
        // rather than by their own order.
        override fun compare(o1: DsShoppingListItem, o2: DsShoppingListItem): Int =
            o1.dsShoppingListItemCategory.sortOrder.compareTo(o2.dsShoppingListItemCategory.sortOrder)
    },

    SHOPPING_LIST_ITEM_SORT_ORDER_SORT {
        override fun compare(o1: DsShoppingListItem, o2: DsShoppingListItem): Int = o1.sortOrder.compareTo(o2.sortOrder)
    },

    SHOPPING_LIST_ITEM_CHECKED_OFF_SORT {
        override fun compare(o1: DsShoppingListItem, o2: DsShoppingListItem): Int {
            // Boolean ordering puts false before true, so items not crossed off come before
            // crossed-off ones.
            try {
                return o1.isCrossedOff.compareTo(o2.isCrossedOff)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().log("o1 = $o1")
                FirebaseCrashlytics.getInstance().log("o2 = $o2")
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }

            return -1
        }
    },

    SHOPPING_LIST_ITEM_NAME_SORT {
        override fun compare(o1: DsShoppingListItem, o2: DsShoppingListItem): Int = collator.compare(o1.name, o2.name)
    };

    /**
     * Functions to chain comparators.
     */
    companion object {
        var collator: Collator = Collator.getInstance(Locale.getDefault())

        private fun compareForward(comparator: Comparator<DsShoppingListItem>, p0: DsShoppingListItem, p1: DsShoppingListItem) =
            comparator.compare(p0, p1)

        private fun compareReversed(comparator: Comparator<DsShoppingListItem>, p0: DsShoppingListItem, p1: DsShoppingListItem) =
            (comparator.compare(p0, p1) * -1)

        /**
         * An empty array returns 0, so every pair counts as equal.
         */
        private fun compareAll(items: Array<out ShoppingListItemSort>, p0: DsShoppingListItem, p1: DsShoppingListItem): Int {
            for (comparator in items) {
                val result = comparator.compare(p0, p1)

                if (result != 0) {
                    return result
                }
            }

            return 0
        }

        fun thenBy(other: Comparator<DsShoppingListItem>): Comparator<DsShoppingListItem> =
            Comparator { p0, p1 -> compareForward(other, p0, p1) }

        fun thenByDescending(other: Comparator<DsShoppingListItem>): Comparator<DsShoppingListItem> =
            Comparator { p0, p1 -> compareReversed(other, p0, p1) }

        fun chainOf(vararg multiOptions: ShoppingListItemSort): Comparator<DsShoppingListItem> =
            Comparator { p0, p1 -> compareAll(multiOptions, p0, p1) }
    }
}
