/*
 * Copies an item unit's id and name into JSON-named fields; the no-argument constructor leaves
 * both null, and DsCopyOfItem uses the DsItemUnit constructor for its unit.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

// contains a copy of the unit of the item
class DsCopyOfItemUnit {

    @JsonProperty("id") var id: String? = null
        private set

    @JsonProperty("name") var name: String? = null
        private set

    constructor()

    constructor(d: DsItemUnit) {

        this.id = d.id
        this.name = d.name
    }

    override fun toString(): String {

        return "DsCopyOfItemUnit{" +
                "id='" + id + '\''.toString() +
                ", name='" + name + '\''.toString() +
                '}'.toString()
    }
}
