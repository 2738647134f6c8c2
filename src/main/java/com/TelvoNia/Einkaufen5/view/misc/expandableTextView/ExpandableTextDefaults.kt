package com.TelvoNia.Einkaufen5.view.misc.expandableTextView

class ExpandableTextDefaults private constructor() {
    companion object {
        /**
         * Int.MAX_VALUE means no line limit.
         */
        const val MAX_LINES: Int = Int.MAX_VALUE
        /**
         * Duration in milliseconds.
         */
        const val ANIMATION_DURATION = 450
        const val READ_MORE = "Read more"
        const val READ_LESS = "Read less"

        /* Sign that indicates that a text view can be expanded */
        const val ELLIPSIS = "\u2026 "
        /**
         * Separates the text from the read-more label.
         */
        const val SPACE = " "
    }
}
