/*
 * Sorts items by category id or by name, using a locale-aware Collator for both keys. The
 * companion can pass a comparator through, reverse it, or chain constants so that later ones break
 * ties left by earlier ones.
 */
package com.TelvoNia.Einkaufen5.util.comparator

import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import java.text.Collator
import java.util.Comparator
import java.util.Locale

enum class ItemComparator: Comparator<DsItem> {
    CATEGORY_ID_SORT {
        override fun compare(
            o1: DsItem,
            o2: DsItem
        ): Int {
            // Category ids are compared with the collator, so ordering follows the device locale's
            // text rules, not raw character codes.
            return ItemComparators.collator.compare(
                o1.dsItemCategory.id,
                o2.dsItemCategory.id
            )
        }
    },
    ITEM_NAME_SORT {
        override fun compare(
            o1: DsItem,
            o2: DsItem
        ): Int {
            return ItemComparators.collator.compare(o1.name, o2.name)
        }
    };

    companion object ItemComparators {
        /**
         * One collator shared by both constants, created for the default locale when the companion
         * is initialised; assigning a new one changes every later comparison.
         */
        var collator: Collator = Collator.getInstance(
            Locale.getDefault()
        )

        fun ascending(other: Comparator<DsItem>): Comparator<DsItem> {
            return Comparator { c1, c2 -> compareWith(other, c1, c2) }
        }

        fun descending(other: Comparator<DsItem>): Comparator<DsItem> {
            return Comparator { c1, c2 -> compareReversed(other, c1, c2) } // reverse
        }

        /**
         * chain(CATEGORY_ID_SORT, ITEM_NAME_SORT) groups items by category and sorts them by name
         * inside each category.
         */
        fun chain(vararg multiOptions: ItemComparator): Comparator<DsItem> {

            return Comparator { c1, c2 -> compareAll(multiOptions, c1, c2) }
        }

        private fun compareWith(comparator: Comparator<DsItem>, o1: DsItem, o2: DsItem): Int {

            return comparator.compare(o1, o2)
        }

        private fun compareReversed(comparator: Comparator<DsItem>, o1: DsItem, o2: DsItem): Int {

            // Negating the result reverses the whole wrapped order, including every key in a
            // chain.
            return comparator.compare(o1, o2) * -1
        }

        private fun compareAll(multiOptions: Array<out ItemComparator>, c1: DsItem, c2: DsItem): Int {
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
