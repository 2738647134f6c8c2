package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Chooses if general shop should match
 */
enum class EnumShopReceiverChoice(val type: Int) {
    WITHOUT_GENERAL(0),
    ALL(1)
}
