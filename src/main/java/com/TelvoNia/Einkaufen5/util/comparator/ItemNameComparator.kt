/*
 * Sorts items by name only, with a locale-aware Collator. The companion offers the same
 * pass-through, reverse and chain helpers as the other comparator enums, here over a single
 * constant.
 */
package com.TelvoNia.Einkaufen5.util.comparator

import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import java.text.Collator
import java.util.Comparator
import java.util.Locale

enum class ItemNameComparator: Comparator<DsItem> {
    ITEM_NAME_SORT {
        override fun compare(
            o1: DsItem,
            o2: DsItem
        ): Int {
            return ItemNameComparators.collator.compare(o1.name, o2.name)
        }
    };

    companion object ItemNameComparators {
        /**
         * Created for the default locale when the companion is initialised. Replacing it affects
         * later comparisons, but not the collator used by ItemComparator.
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
         * With only ITEM_NAME_SORT available, a chain just repeats the name comparison for each
         * argument given.
         */
        fun chain(vararg multiOptions: ItemNameComparator): Comparator<DsItem> {

            return Comparator { c1, c2 -> compareAll(multiOptions, c1, c2) }
        }

        private fun compareWith(comparator: Comparator<DsItem>, o1: DsItem, o2: DsItem): Int {

            return comparator.compare(o1, o2)
        }

        private fun compareReversed(comparator: Comparator<DsItem>, o1: DsItem, o2: DsItem): Int {

            // Negating turns an A-to-Z order into Z-to-A.
            return comparator.compare(o1, o2) * -1
        }

        private fun compareAll(multiOptions: Array<out ItemNameComparator>, c1: DsItem, c2: DsItem): Int {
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
