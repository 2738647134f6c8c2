/*
 * Keeps a category's id and name under JSON names, either null through the no-argument constructor
 * or copied from a DsItemCategory, which DsCopyOfItem does for its category.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonProperty

class DsCopyOfItemCategory {

    @JsonProperty("id") var id: String? = null
        private set

    @JsonProperty("name") var name: String? = null
        private set

    constructor()

    constructor(d: DsItemCategory) {

        this.id = d.id
        this.name = d.name
    }

    override fun toString(): String {

        return "DsCopyOfItemCategory{" +
                "id='" + id + '\''.toString() +
                ", name='" + name + '\''.toString() +
                '}'.toString()
    }
}
