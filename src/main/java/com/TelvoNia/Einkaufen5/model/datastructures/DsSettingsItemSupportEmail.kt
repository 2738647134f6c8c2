package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Item for contacting Support via e-mail
 */
class DsSettingsItemSupportEmail(): DsSettingsParent() {
    /**
     * The suffix comes from DsSettingsParent's default toString, which is the class name and hash
     * code.
     */
    override fun toString(): String {
        return "DsSettingsItemSupportEmail{} " + super.toString()
    }
}
