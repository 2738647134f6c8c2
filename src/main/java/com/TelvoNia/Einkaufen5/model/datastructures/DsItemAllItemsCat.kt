/*
 * Extends an item with a category name, a list entry type and a hidden flag. An instance is built
 * either from a category name or by copying an existing item's fields.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

class DsItemAllItemsCat : DsItem {
    var categoryName: String? = null
    var listItemType: EnumItemType
    var isHidden = 0

    constructor(categoryName: String, listItemType: EnumItemType) : super() {
        this.categoryName = categoryName
        this.listItemType = listItemType
    }

    /**
     * Copies the item's fields and selection flag; categoryName stays null.
     */
    constructor(d: DsItem, isSelected: Int, listItemType: EnumItemType) : super(d.barcodes, d.dsItemCategory, d.id, d.name, d.type, d.dsItemUnit, d.channels) {
        this.isSelected = isSelected
        this.listItemType = listItemType
    }

    override fun toString(): String {
        return "DsItemAllItemsCat(" +
            "categoryName=$categoryName, " +
            "listItemType=$listItemType, " +
            "isHidden=$isHidden) " +
            super.toString()
    }

    /**
     * The cast holds because Object.clone keeps the runtime class; the copy is shallow.
     */
    public override fun clone(): DsItemAllItemsCat {
        return super.clone() as DsItemAllItemsCat
    }
}
