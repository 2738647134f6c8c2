package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Used to differentiate text size.
 */
enum class EnumTextSize(val textSize: String) {
    SMALL("small"),
    NORMAL("normal"),
    LARGE("large"),
    VERY_LARGE("very large");

    companion object {
        /**
         * Return a position in an array depending on passed in enum class name.
         */
        fun findInArray(s: String): Int {
            // Matches the enum name such as "VERY_LARGE", not the textSize value "very large"; any
            // other string falls back to position 0.
            return when (s) {
                SMALL.name -> {
                    0
                }

                NORMAL.name -> {
                    1
                }

                LARGE.name -> {
                    2
                }

                VERY_LARGE.name -> {
                    3
                }

                else -> {
                    0
                }
            }
        }

        /**
         * Returns enum of kind: EnumTextSize specified by passed in string.
         *
         * Null if no enum with that string.
         */
        fun fromString(s: String): EnumTextSize? {
            // Unlike findInArray, this compares against textSize, so "very large" matches but
            // "VERY_LARGE" returns null.
            return entries.find { it.textSize == s }
        }
    }
}
