package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Chooses if general category should match
 */
enum class EnumCategoryReceiverChoice(val type: Int) {
    WITHOUT_GENERAL(0),
    ALL(1)
}
