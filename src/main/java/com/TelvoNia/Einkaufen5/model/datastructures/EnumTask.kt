package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Contains int for format adapter for every role that needs at least one viewHolder
 */
enum class EnumTask(val type: Int) {
    IS_SELECTED(0),
    IS_CROSSED_OFF(1)
}
