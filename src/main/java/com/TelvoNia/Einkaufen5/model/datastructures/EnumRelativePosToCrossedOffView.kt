package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Position relative to the crossed off view
 */
enum class EnumRelativePosToCrossedOffView(val type: Int) {
    ABOVE(1),
    BELOW(-1)
}
