/*
 * Settings list entry pairing a title with a description and an integer type code, all three
 * required and mutable.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Item with description
 */
class DsSettingsItemWithDescription(
    var name: String,
    var description: String,
    var type: Int
): DsSettingsParent() {
    override fun toString(): String {
        return "DsSettingsItemWithDescription(name='$name', description=$description, type=$type)"
    }
}
