package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Templace if a item is not accessible
 */
class DsSettingsItemGreyedOut(
    var name: String,
    var type: Int
): DsSettingsParent() {
    /**
     * The output format matches the other name/type items, with only the class name changed.
     */
    override fun toString(): String {
        return "DsSettingsItemGreyedOut(name='$name', type=$type)"
    }
}
