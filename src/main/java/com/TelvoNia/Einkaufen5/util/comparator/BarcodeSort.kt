/*
 * Orders barcode records by their barcode text with a locale-aware collator and offers helpers
 * that forward, negate or chain comparators. Each enum constant is itself a Comparator, so it can
 * be passed straight to a sort or combined through chainOf.
 */
package com.TelvoNia.Einkaufen5.util.comparator

import com.TelvoNia.Einkaufen5.model.datastructures.DsBarcode
import java.text.Collator
import java.util.Locale

enum class BarcodeSort : Comparator<DsBarcode> {

    BARCODE_BARCODE_SORT {
        // Collator order is not code-point order: "apple" comes before "Zucker" here, while
        // String.compareTo puts it after because 'a' is 97 and 'Z' is 90.
        override fun compare(o1: DsBarcode, o2: DsBarcode): Int = collator.compare(o1.barcode, o2.barcode)
    };

    companion object {
        /**
         * Read on every compare, so reassigning this field changes the order of all later sorts.
         */
        var collator: Collator = Collator.getInstance(Locale.getDefault())

        private fun compareForward(comparator: Comparator<DsBarcode>, p0: DsBarcode, p1: DsBarcode) = comparator.compare(p0, p1)
        private fun compareReversed(comparator: Comparator<DsBarcode>, p0: DsBarcode, p1: DsBarcode) = (comparator.compare(p0, p1) * -1)
        private fun compareAll(items: Array<out BarcodeSort>, p0: DsBarcode, p1: DsBarcode): Int {
            for (comparator in items) {
                val result = comparator.compare(p0, p1)

                if (result != 0) {
                    return result
                }
            }

            return 0
        }

        fun thenBy(other: Comparator<DsBarcode>): Comparator<DsBarcode> = Comparator { p0, p1 -> compareForward(other, p0, p1) }

        fun thenByDescending(other: Comparator<DsBarcode>): Comparator<DsBarcode> = Comparator { p0, p1 -> compareReversed(other, p0, p1) }

        fun chainOf(vararg multiOptions: BarcodeSort): Comparator<DsBarcode> = Comparator { p0, p1 -> compareAll(multiOptions, p0, p1) }
    }
}
