package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Settings item for the Signal/WhatsApp support option.
 */
class DsSettingsItemSupportSignalWhatsApp : DsSettingsParent() {

    /**
     * Adds the class name in front of the parent's text, so log output shows which settings item
     * it is.
     */
    override fun toString(): String {
        return "DsSettingsItemSupportSignalWhatsApp{} " + super.toString()
    }
}
