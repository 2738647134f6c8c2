/*
 * Holds a JSON-ready snapshot of an item's id, name, type, category, unit, barcodes and channels,
 * filled by the constructor that reads a DsItem. Category and unit are wrapped in their own copy
 * classes, and Jackson writes them under the names category and unit rather than the Kotlin
 * property names.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

// Describes just a copy of the item in the shopping list
class DsCopyOfItem {

    /**
     * Setters are private, so only this class assigns these fields; the no-argument constructor
     * leaves every field null.
     */
    @JsonProperty("id") var id: String? = null
        private set

    @JsonProperty("name") var name: String? = null
        private set

    @JsonProperty("type") var type: String? = null
        private set

    @JsonProperty("category") var dsCopyOfItemCategory: DsCopyOfItemCategory? = null
        private set

    @JsonProperty("unit") var dsCopyOfItemUnit: DsCopyOfItemUnit? = null
        private set

    @JsonProperty("barcodes") var barcodes: List<String>? = null
        private set

    @JsonProperty("channels") var channels: String? = null
        private set

    constructor()

    constructor(d: DsItem) {

        this.id = d.id
        this.name = d.name
        this.type = d.type
        dsCopyOfItemCategory = DsCopyOfItemCategory(d.dsItemCategory)
        dsCopyOfItemUnit = DsCopyOfItemUnit(d.dsItemUnit)
        barcodes = d.barcodes
        channels = d.channels
    }

    /**
     * Text fields are wrapped in single quotes, while nested copies print through their own
     * toString.
     */
    override fun toString(): String {

        return "DsCopyOfItem{" +
                "id='" + id + '\''.toString() +
                ", name='" + name + '\''.toString() +
                ", type='" + type + '\''.toString() +
                ", dsCopyOfItemCategory=" + dsCopyOfItemCategory +
                ", dsCopyOfItemUnit=" + dsCopyOfItemUnit +
                ", barcodes=" + barcodes +
                ", channels='" + channels + '\''.toString() +
                '}'.toString()
    }
}
