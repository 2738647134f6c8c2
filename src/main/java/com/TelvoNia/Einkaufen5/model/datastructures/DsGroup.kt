/*
 * Group entry typed as a DsOverviewShoppingList, overriding id, name, type and channels as
 * JSON-mapped fields. The no-argument constructor leaves defaults for Jackson to fill. The
 * secondary constructor sets all five serialized fields.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

class DsGroup() : DsOverviewShoppingList() {

    /**
     * The default LinkedHashSet keeps insertion order; the secondary constructor replaces it with
     * the caller's set.
     */
    @JsonProperty("groupMembers")
    var groupMembers: Set<DsGroupMember> = LinkedHashSet()

    @JsonProperty("id")
    override var id = ""

    @JsonProperty("name")
    override var name = ""

    @JsonProperty("type")
    override var type = "group"

    @JsonProperty("channels")
    override var channels = ""

    /**
     * Local display flag; it stays out of JSON and neither constructor sets it.
     */
    @JsonIgnore
    var isFirstGroupHeader = false

    constructor(
        groupMembers: Set<DsGroupMember>,
        id: String,
        name: String,
        type: String,
        channels : String
    ) : this() {
        this.groupMembers = groupMembers
        this.id = id
        this.name = name
        this.type = type
        this.channels = channels
    }

    override fun toString(): String {
        return "DsGroup(groupMembers=$groupMembers, id='$id', isFirstGroupHeader=$isFirstGroupHeader, name='$name', type='$type', channels='$channels')"
    }


}
