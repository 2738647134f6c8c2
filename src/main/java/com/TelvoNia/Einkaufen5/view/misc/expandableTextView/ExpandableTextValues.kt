package com.TelvoNia.Einkaufen5.view.misc.expandableTextView

// Stores possible constant values

object ExpandableTextValues {
    /* Indicates that a TextView is collapsed */
    const val STATE_COLLAPSED: Int = 0

    /* Indicates that a TextView is expanded */
    const val STATE_EXPANDED: Int = 1

    /* Indicates that default mode is used */
    const val MODE_NONE: Int = 0

    /**
     * Applied as a factor to animation timing or distance.
     */
    const val ANIMATION_SCALE: Double = 2.0
}
