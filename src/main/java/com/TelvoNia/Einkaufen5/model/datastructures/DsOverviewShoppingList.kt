/*
 * Mutable, JSON-mapped shopping list entry for an overview, where every field has a non-null
 * default and can be filled either by Jackson property by property or all at once through the full
 * constructor. Subclasses may override the open properties such as id, name, type and sortOrder.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Datastructure for a shopping_item list.
 */
open class DsOverviewShoppingList : Cloneable {
    @JsonProperty("sortOrder")
    open var sortOrder: Int = 0

    @JsonProperty("groupId")
    var groupId: String = ""

    @JsonProperty("groupName")
    var groupName: String = ""

    @JsonProperty("id")
    open var id: String = ""

    /**
     * Excluded from JSON in both directions, so it keeps 0 after deserialization unless set
     * through the full constructor or by assignment.
     */
    @JsonIgnore
    var isHidden = 0

    @JsonProperty("name")
    open var name: String = ""

    /**
     * A placeholder object instead of null, so readers never need a null check.
     */
    @JsonProperty("progress")
    var dsOverviewShoppingListProgress: DsOverviewShoppingListProgress = DsOverviewShoppingListProgress(0, 0, "")

    @JsonProperty("shop")
    var dsOverviewShoppingListShop: DsOverviewShoppingListShop = DsOverviewShoppingListShop("", "")

    @JsonProperty("sortVariant")
    var sortVariant: String = ""

    @JsonProperty("sortVariant2")
    var sortVariant2: Int = 0

    /**
     * Defaults to "shoppingList"; subclasses or the full constructor can set another kind.
     */
    @JsonProperty("type")
    open var type = "shoppingList"

    @JsonProperty("channels")
    open var channels: String = ""

    constructor(){}

    /**
     * The only way besides direct assignment to set isHidden.
     */
    constructor(
        groupId: String,
        groupName: String,
        id: String,
        isHidden: Int,
        name: String,
        dsOverviewShoppingListProgress: DsOverviewShoppingListProgress,
        dsOverviewShoppingListShop: DsOverviewShoppingListShop,
        sortOrder: Int,
        sortVariant: String,
        sortVariant2: Int,
        type: String,
        channels: String
    ) {
        this.groupId = groupId
        this.groupName = groupName
        this.id = id
        this.isHidden = isHidden
        this.name = name
        this.dsOverviewShoppingListProgress = dsOverviewShoppingListProgress
        this.dsOverviewShoppingListShop = dsOverviewShoppingListShop
        this.sortOrder = sortOrder
        this.sortVariant = sortVariant
        this.sortVariant2 = sortVariant2
        this.type = type
        this.channels = channels
    }

    /**
     * Object.clone makes a shallow copy, so the clone shares its progress and shop objects with
     * the original.
     */
    public override fun clone(): DsOverviewShoppingList {
        return super.clone() as DsOverviewShoppingList
    }

    override fun toString(): String {
        return "DsOverviewShoppingList(groupId='$groupId', groupName='$groupName', id='$id', isHidden=$isHidden, name='$name', dsOverviewShoppingListProgress=$dsOverviewShoppingListProgress, dsOverviewShoppingListShop=$dsOverviewShoppingListShop, sortOrder=$sortOrder, sortVariant='$sortVariant', sortVariant2=$sortVariant2, type='$type', channels='$channels')"
    }


}
