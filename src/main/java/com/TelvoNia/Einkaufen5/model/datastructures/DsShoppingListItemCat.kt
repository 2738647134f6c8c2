package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Represents a shopping list item in the app and the sorting category.
 */
class DsShoppingListItemCat : DsShoppingListItem {

    /**
     * the ID of the Category
     */
    var categoryId: String? = null
    /**
     * the name of the Category
     */
    var categoryName: String? = null
    /**
     * Null when created by the no-argument or Boolean constructor.
     */
    var listItemType: EnumItemType? = null

    var isHidden: Int = 0


    /**
     * Prints only the fields added in this class. None of the inherited item fields appear.
     */
    override fun toString(): String {
        return "DsShoppingListItemCat(" +
                "categoryId=$categoryId, " +
                "categoryName=$categoryName, " +
                "listItemType=$listItemType, " +
                "isHidden=$isHidden" +
                ")"
    }

    /**
     * Create new item.
     */
    constructor() {}

    /**
     * Create new item.
     *
     * @param categoryId the unique ID of the category
     * @param categoryName the name of the category
     * @param listItemType the type of the item
     */
    constructor(categoryId: String, categoryName: String, listItemType: EnumItemType) {
        // The category id and name here are separate from the inherited
        // dsShoppingListItemCategory, which keeps its placeholder.
        this.categoryId = categoryId
        this.categoryName = categoryName
        this.listItemType = listItemType
    }

    /**
     * Create Shopping List Item.
     */
    constructor(d: DsShoppingListItem, listItemType: EnumItemType) : super(d.dsShoppingListItemCategory, d.hasPicture, d.id, d.isCrossedOff, d.isDeal, d.isImportant,
            d.isSelected, d.name, d.note, d.priceInHundredths, d.dsShoppingListItemPromotion,
            d.qtyInThousandths, d.recipeInfo, d.shoppingListId, d.sortOrder, d.type, d.dsShoppingListItemUnit,
            d.channels) {
        // Every inherited serialized field is copied through the full superclass constructor.
        // categoryId, categoryName and isHidden stay at their defaults.
        this.listItemType = listItemType
    }

    constructor(isCrossedOffView: Boolean) : super(isCrossedOffView)

}
