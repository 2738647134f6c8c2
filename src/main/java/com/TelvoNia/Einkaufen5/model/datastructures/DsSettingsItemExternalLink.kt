package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Template used to show a external app link
 */
class DsSettingsItemExternalLink(
    var name: String,
    var type: Int
): DsSettingsParent() {
    /**
     * Same format as DsSettingsItem, so log lines differ only by the class name.
     */
    override fun toString(): String {
        return "DsSettingsItemExternalLink(name='$name', type=$type)"
    }
}
