package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Holds a binary flag to differentiate the sort methods for the task list.
 */
enum class EnumTasksReceiverSortVariant2(val flag: Int) {
    /**
     * Each flag is a distinct power of two, so several can be combined with bitwise or and tested
     * with and; new entries need the next unused bit.
     */
    MANUAL_SORT_ORDER(1),
    A_Z_SORT_ORDER(2),
    CROSSED_OFF_TO_BOTTOM(4),
    CROSSED_OFF_STAY_PUT(8),
    APPEND_NEW_TASK(16),
    PREPEND_NEW_TASK(32);

}
