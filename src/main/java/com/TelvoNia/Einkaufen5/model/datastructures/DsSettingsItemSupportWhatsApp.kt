package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Item for contacting support via WhatsApp
 */
class DsSettingsItemSupportWhatsApp(): DsSettingsParent() {
    /**
     * The appended part is the default class name and hash code, not any field values.
     */
    override fun toString(): String {
        return "DsSettingsItemSupportWhatsApp{} " + super.toString()
    }
}
