/*
 * Result codes that operations return to report success or the reason for failure.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

enum class EnumReturnValue {
    EMPTY_INPUT,
    EXISTS_ALREADY,
    SUCCESS,
    NO_ACTION,
    NOT_OWNER,
    MOVE_ITEM_BUT_NO_LIST,
    ERROR,
    EXISTS_NOT,
    TRY_AGAIN
}
