/*
 * Category with nullable id, name, type and channels that Jackson binds by key, plus a selection
 * flag that Jackson ignores. Constructors build it empty, from explicit values, or from
 * DsItemCategory or DsShoppingListItemCategory, copying only id and name from those. equals and
 * hashCode cover just the four JSON fields, so categories that differ only in isSelected are
 * equal. clone gives a shallow field copy.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

class DsCategory : Cloneable {
    @JsonProperty("id")
    var id: String? = null

    @JsonProperty("name")
    var name: String? = null

    @JsonProperty("type")
    var type: String? = null

    @JsonProperty("channels")
    var channels: String? = null

    /**
     * An Int rather than a Boolean, left out of JSON and out of equals and hashCode, so it never
     * changes set or map lookups.
     */
    @JsonIgnore
    var isSelected: Int = 0


    constructor()

    constructor(id: String?, name: String?, type: String?, channels: String?) {
        this.id = id
        this.name = name
        this.type = type
        this.channels = channels
    }

    constructor(id: String?, name: String?, type: String?, channels: String?, isSelected: Int) {
        this.id = id
        this.name = name
        this.type = type
        this.channels = channels
        this.isSelected = isSelected
    }

    /**
     * Type and channels end up null and isSelected stays 0.
     */
    constructor(d: DsItemCategory) {
        id = d.id
        name = d.name
        type = null
        channels = null
    }

    constructor(d: DsShoppingListItemCategory) {
        id = d.id
        name = d.name
        type = null
        channels = null
    }

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false

        val category = o as DsCategory

        // Each line is a null-safe inequality test: if both ids are null the check passes, and if
        // only one is null it returns false.
        if (if (id != null) id != category.id else category.id != null) return false
        if (if (name != null) name != category.name else category.name != null) return false
        if (if (type != null) type != category.type else category.type != null) return false
        return if (channels != null) channels == category.channels else category.channels == null
    }

    /**
     * Uses the multiplier 31 over the same four fields as equals, with null counting as 0, so
     * equal categories get equal hashes.
     */
    override fun hashCode(): Int {
        var result = if (id != null) id.hashCode() else 0
        result = 31 * result + if (name != null) name.hashCode() else 0
        result = 31 * result + if (type != null) type.hashCode() else 0
        result = 31 * result + if (channels != null) channels.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return "DsCategory(id=$id, name=$name, type=$type, channels=$channels, isSelected=$isSelected)"
    }

    /**
     * The fields are copied shallowly; since Strings are immutable, sharing them between the
     * copies has no effect.
     */
    public override fun clone(): DsCategory {
        return super.clone() as DsCategory
    }
}
