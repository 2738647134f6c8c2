/*
 * Orders shop records by name through a locale-aware collator kept in the companion object, plus
 * helpers for building negated or combined comparators.
 */
package com.TelvoNia.Einkaufen5.util.comparator

import com.TelvoNia.Einkaufen5.model.datastructures.DsShop
import java.text.Collator
import java.util.Locale

enum class ShopSort : Comparator<DsShop> {

    SHOP_NAME_SORT {
        override fun compare(o1: DsShop, o2: DsShop): Int = collator.compare(o1.name, o2.name)
    };

    companion object {
        /**
         * Created once with the default locale when the companion is initialised; a later change
         * of the device locale is not picked up unless this field is reassigned.
         */
        var collator: Collator = Collator.getInstance(Locale.getDefault())

        private fun compareForward(comparator: Comparator<DsShop>, p0: DsShop, p1: DsShop) = comparator.compare(p0, p1)
        private fun compareReversed(comparator: Comparator<DsShop>, p0: DsShop, p1: DsShop) = (comparator.compare(p0, p1) * -1)
        private fun compareAll(items: Array<out ShopSort>, p0: DsShop, p1: DsShop): Int {
            for (comparator in items) {
                val result = comparator.compare(p0, p1)

                if (result != 0) {
                    return result
                }
            }

            return 0
        }

        /**
         * Adds no earlier key: the returned comparator just forwards to other unchanged.
         */
        fun thenBy(other: Comparator<DsShop>): Comparator<DsShop> = Comparator { p0, p1 -> compareForward(other, p0, p1) }

        fun thenByDescending(other: Comparator<DsShop>): Comparator<DsShop> = Comparator { p0, p1 -> compareReversed(other, p0, p1) }

        fun chainOf(vararg multiOptions: ShopSort): Comparator<DsShop> = Comparator { p0, p1 -> compareAll(multiOptions, p0, p1) }
    }
}
