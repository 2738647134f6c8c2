/*
 * Models an item that Jackson maps to and from JSON, with its category and unit as nested objects
 * and a selection flag that stays out of the JSON. Copies made with clone are shallow, so a copy
 * shares its nested objects with the original.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

open class DsItem : Cloneable {
    // Attributes
    @JsonProperty("barcodes")
    var barcodes: List<String> = ArrayList()

    @JsonProperty("category")
    var dsItemCategory: DsItemCategory = DsItemCategory()

    @JsonProperty("id")
    var id: String = ""

    @JsonProperty("name")
    var name: String = ""

    @JsonProperty("type")
    var type: String = "item"

    @JsonProperty("unit")
    var dsItemUnit: DsItemUnit = DsItemUnit()

    @JsonProperty("channels")
    var channels: String = ""

    // Excluded from JSON serialization
    @JsonIgnore
    var isSelected = 0

    /**
     * Leaves every field at its default, for example type "item" and an empty id.
     */
    constructor() : super()

    /**
     * Sets every serialized field; isSelected stays 0.
     */
    constructor(barcodes: List<String>, dsItemCategory: DsItemCategory, id: String, name: String, type: String, dsItemUnit: DsItemUnit, channels: String) : super() {
        this.barcodes = barcodes
        this.dsItemCategory = dsItemCategory
        this.id = id
        this.name = name
        this.type = type
        this.dsItemUnit = dsItemUnit
        this.channels = channels
    }

    override fun toString(): String {
        return "DsItem(" +
            "barcodes=$barcodes, " +
            "dsItemCategory=$dsItemCategory, " +
            "id='$id', " +
            "name='$name', " +
            "type='$type', " +
            "dsItemUnit=$dsItemUnit, " +
            "channels='$channels', " +
            "isSelected=$isSelected)"
    }

    /**
     * Object.clone copies only references, so the barcodes list, category and unit are shared.
     * Renaming the category on a copy also renames it on the original.
     */
    public override fun clone(): DsItem {
        return super.clone() as DsItem
    }
}
