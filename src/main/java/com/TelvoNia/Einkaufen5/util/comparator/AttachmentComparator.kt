/*
 * Orders attachment name/blob pairs by their names, reading names as whole numbers where possible.
 * The companion wraps a comparator unchanged or reversed, or chains several enum constants so that
 * the next one breaks ties left by the one before.
 */
package com.TelvoNia.Einkaufen5.util.comparator

import androidx.core.util.Pair
import com.couchbase.lite.Blob
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.text.Collator
import java.util.Comparator
import java.util.Locale

/**
 * Compares only after attachment name
 */
enum class AttachmentComparator: Comparator<Pair<String, Blob>> {
    ATTACHMENT_NAME_SORT{
        override fun compare(o1: Pair<String, Blob>, o2: Pair<String, Blob>): Int {
            try {
                // Both names parse, so the order is numeric: "9" before "10", though plain text
                // order would put "10" first.
                val one = o1.first.toLong()
                val two = o2.first.toLong()

                return one.compareTo(two)
            } catch (e: Exception) {
                // Reached when either name is not a whole number that fits in a Long, such as "a"
                // or "1.5". Each such comparison is reported to Crashlytics before the fallback
                // below runs, so "3" against "a" is reported and then gives -1.
                FirebaseCrashlytics
                    .getInstance()
                    .recordException(e)
                    e.printStackTrace()
            }

            // Numeric names sort before other names; two non-numeric names compare as text.
            val one = o1.first.toLongOrNull()
            val two = o2.first.toLongOrNull()
            return when {
                one != null && two != null -> one.compareTo(two)
                one != null -> -1
                two != null -> 1
                else -> o1.first.compareTo(o2.first)
            }
        }
    }
    ;

    companion object AttachmentComparators {
        var collator: Collator = Collator.getInstance(
            Locale.getDefault()
        )

        /**
         * Returns a comparator that gives the same results as the one passed in.
         */
        fun ascending(other: Comparator<Pair<String, Blob>>): Comparator<Pair<String, Blob>> {
            return Comparator { c1, c2 -> compareWith(other, c1, c2) }
        }

        fun descending(other: Comparator<Pair<String, Blob>>): Comparator<Pair<String, Blob>> {
            // Negating flips the order: "9" against "10" gives 1 instead of -1, so larger numbers
            // come first.
            return Comparator { c1, c2 -> compareReversed(other, c1, c2) } // reverse
        }

        fun chain(vararg multiOptions: AttachmentComparator): Comparator<Pair<String, Blob>> {

            return Comparator { c1, c2 -> compareAll(multiOptions, c1, c2) }
        }

        private fun compareWith(comparator: Comparator<Pair<String, Blob>>, o1: Pair<String, Blob>, o2: Pair<String, Blob>): Int {

            return comparator.compare(o1, o2)
        }

        private fun compareReversed(comparator: Comparator<Pair<String, Blob>>, o1: Pair<String, Blob>, o2: Pair<String, Blob>): Int {

            return comparator.compare(o1, o2) * -1
        }

        /**
         * Constants are tried in the order passed. The first non-zero result decides, and 0 means
         * every constant tied or none were given.
         */
        private fun compareAll(multiOptions: Array<out AttachmentComparator>, c1: Pair<String, Blob>, c2: Pair<String, Blob>): Int {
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
