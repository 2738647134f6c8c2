package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * This is a template for a item
 *
 * @property name - Name to be displayed
 * @property type - Some identifier for the item
 */
class DsSettingsItem(
    var name: String,
    var type: Int
): DsSettingsParent() {
    /**
     * The name is quoted in the output, so an empty name still shows as ''.
     */
    override fun toString(): String {
        return "DsSettingsItem(name='$name', type=$type)"
    }
}
