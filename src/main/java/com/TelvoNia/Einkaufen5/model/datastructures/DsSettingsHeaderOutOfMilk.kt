/*
 * A settings entry with an optional name, null by default, which Jackson binds to the backing
 * field under the key name.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

class DsSettingsHeaderOutOfMilk(
    @field:JsonProperty("name")
    var name: String? = null
) : DsSettingsParent() {
    override fun toString(): String {
        return "DsSettingsHeaderOutOfMilk{" +
            "name='" + name + '\''.toString() +
            "} " + super.toString()
    }
}
