package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Item for adding Support contact
 */
class DsSettingsItemSupportAddContact(): DsSettingsParent() {
    override fun toString(): String {
        // DsSettingsParent does not override toString, so this appends the default class name and
        // hash code.
        return "DsSettingsItemSupportAddContact{} " + super.toString()
    }
}
