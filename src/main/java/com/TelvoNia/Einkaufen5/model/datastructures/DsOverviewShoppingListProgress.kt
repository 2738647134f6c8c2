/*
 * Holds the item counts and preview text for one list as JSON fields. The Kotlin property
 * noCrossedOffItems is read and written under the key "noCheckedOffItems".
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

data class DsOverviewShoppingListProgress(
    @JsonProperty("noAllItems")
    var noAllItems: Int,

    @JsonProperty("noCheckedOffItems")
    var noCrossedOffItems: Int,

    @JsonProperty("preview")
    var preview: String) {
    override fun toString(): String {
        return "DsOverviewShoppingListProgress(" +
                "noAllItems=$noAllItems, " +
                "noCrossedOffItems=$noCrossedOffItems, " +
                "preview=$preview" +
                ")"
    }
}
