package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Used to differentiate which unit types should be loaded.
 */
enum class EnumUnitReceiverChoice(val type: Int) {
    /**
     * Without general units.
     */
    WITHOUT_GENERAL(0),

    /**
     * All units.
     */
    ALL(1);
}
