/*
 * Settings list entry holding an optional section title, bound to the JSON key name.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

class DsSettingsHeader(
    @field:JsonProperty("name")
    var name: String? = null,
): DsSettingsParent() {
    override fun toString(): String {
        return "DsSettingsHeader(name=$name)"
    }
}
