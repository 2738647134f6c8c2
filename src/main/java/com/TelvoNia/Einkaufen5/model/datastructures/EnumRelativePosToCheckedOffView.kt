package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * The values tell if an item should be placed above (type >0) or below (<0)
 * the checked off items list.
 */
enum class EnumRelativePosToCheckedOffView(val type: Int) {
    /**
     * Only the sign of type matters, so new values must stay positive for above and negative for
     * below.
     */
    ABOVE(1), BELOW(-1)
}
