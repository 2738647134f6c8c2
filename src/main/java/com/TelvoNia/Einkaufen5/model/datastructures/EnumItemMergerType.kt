package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * How closely two items match when merging
 */
internal enum class EnumItemMergerType(val type: Int) {
    NOT_MATCHING(0),
    ONLY_NAME_MATCHING(1),
    NAME_AND_UNIT_MATCHING(2)
}
