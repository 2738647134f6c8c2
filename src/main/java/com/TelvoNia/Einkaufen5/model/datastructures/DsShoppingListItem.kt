/*
 * Holds one shopping-list entry as mutable fields that Jackson maps to and from JSON under the
 * keys named in the @JsonProperty annotations, while isSelected and isCrossedOffView stay out of
 * JSON. Flags such as hasPicture, isDeal and isImportant are stored as Int rather than Boolean.
 * The constructors fill an entry from a full field list, from a catalog item plus list details,
 * from a DsShoppingListItemCat, from a DsShoppingListItemForSending or from a phone-to-watch
 * message. Any field a constructor does not assign keeps its declared default. clone gives a
 * shallow copy, so the copy shares the category, unit, promotion and recipe list objects with the
 * original.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

import extensions.defaultValue

/**
 * Represents a shopping list item in the app.
 */
open class DsShoppingListItem : Cloneable {
    /**
     * Starts as a placeholder category built from String.defaultValue() and sort order 0, so this
     * field is never null even when only the no-argument constructor ran.
     */
    @JsonProperty("category")
    var dsShoppingListItemCategory: DsShoppingListItemCategory =
            DsShoppingListItemCategory(String.defaultValue(), String.defaultValue(), 0)

    @JsonProperty("id")
    var id: String = ""

    @JsonProperty("shoppingListId")
    var shoppingListId: String = ""

    @JsonProperty("unit")
    var dsShoppingListItemUnit: DsShoppingListItemUnit =
            DsShoppingListItemUnit(String.defaultValue(), String.defaultValue())

    @JsonProperty("hasPicture")
    var hasPicture: Int = 0

    /**
     * The Kotlin name differs from the JSON key "isCheckedOff"; stored or received JSON matches on
     * the key, so the annotation must stay if the property is renamed.
     */
    @JsonProperty("isCheckedOff")
    var isCrossedOff: Int = 0

    @JsonProperty("isDeal")
    var isDeal: Int = 0

    @JsonProperty("isImportant")
    var isImportant: Int = 0

    /**
     * Ignored by Jackson in both directions, so a selection is never written out and any incoming
     * value leaves this at 0.
     */
    @JsonIgnore
    var isSelected: Int = 0

    @JsonProperty("name")
    var name: String? = null

    @JsonProperty("note")
    var note: String? = null

    /**
     * Price is kept as a whole number of hundredths, so 199 stands for 1.99, avoiding
     * floating-point rounding; qtyInThousandths follows the same scheme with 2500 for 2.5.
     */
    @JsonProperty("priceInHundredths")
    var priceInHundredths: Long = 0

    @JsonProperty("promotion")
    var dsShoppingListItemPromotion: DsShoppingListItemPromotion? = null

    @JsonProperty("qtyInThousandths")
    var qtyInThousandths: Long = 0

    @JsonProperty("sortOrder")
    var sortOrder: Int = 0

    @JsonProperty("type")
    var type: String? = null

    @JsonProperty("channels")
    var channels: String? = null

    /**
     * Stays null unless set by the full constructor, the DsShoppingListItemCat copy constructor or
     * JSON; every other constructor leaves it null.
     */
    @JsonProperty("recipeInfo")
    var recipeInfo: List<String>? = null

    /**
     * @return either DsShoppingListItem or DsShoppingListItemCat
     */
    public override fun clone(): DsShoppingListItem {
        // Shallow copy
        return super.clone() as DsShoppingListItem
    }

    /**
     * Only the Boolean constructor sets this; every other constructor leaves it false, though
     * clone carries it over.
     */
    @JsonIgnore
    var isCrossedOffView: Boolean = false

    override fun toString(): String {
        return "DsShoppingListItem(" +
                "dsShoppingListItemCategory=$dsShoppingListItemCategory, " +
                "hasPicture=$hasPicture, " +
                "id=$id, " +
                "isCrossedOff=$isCrossedOff, " +
                "isDeal=$isDeal, " +
                "isImportant=$isImportant, " +
                "isSelected=$isSelected, " +
                "name=$name, " +
                "note=$note, " +
                "priceInHundredths=$priceInHundredths, " +
                "dsShoppingListItemPromotion=$dsShoppingListItemPromotion, " +
                "qtyInThousandths=$qtyInThousandths, " +
                "recipeInfo=$recipeInfo, " +
                "shoppingListId=$shoppingListId, " +
                "sortOrder=$sortOrder, " +
                "type=$type, " +
                "dsShoppingListItemUnit=$dsShoppingListItemUnit, " +
                "channels=$channels, " +
                "isCrossedOffView=$isCrossedOffView)"
    }

    /**
     * Leaves every field at its declared default, giving Jackson an object to fill from JSON.
     */
    constructor()

    /**
     * Create new item.
     *
     * @param isCrossedOffView set to true if it's displayed in Crossed-Off view
     */
    constructor(isCrossedOffView: Boolean) {
        this.isCrossedOffView = isCrossedOffView
    }

    /**
     * Create new item from JSON file.
     */
    constructor(dsShoppingListItemCategory: DsShoppingListItemCategory,
                hasPicture: Int,
                id: String,
                isCrossedOff: Int,
                isDeal: Int,
                isImportant: Int,
                isSelected: Int,
                name: String?,
                note: String?,
                priceInHundredths: Long,
                dsShoppingListItemPromotion: DsShoppingListItemPromotion?,
                qtyInThousandths: Long,
                recipeInfo: List<String>?,
                shoppingListId: String,
                sortOrder: Int,
                type: String?,
                dsShoppingListItemUnit: DsShoppingListItemUnit,
                channels: String?) {
        // References are stored as given, not copied, so the new entry shares its category, unit,
        // promotion and recipe list with the caller; DsShoppingListItemCat uses this constructor
        // to copy a whole item.
        this.dsShoppingListItemCategory = dsShoppingListItemCategory
        this.hasPicture = hasPicture
        this.id = id
        this.isCrossedOff = isCrossedOff
        this.isDeal = isDeal
        this.isImportant = isImportant
        this.isSelected = isSelected
        this.name = name
        this.note = note
        this.priceInHundredths = priceInHundredths
        this.dsShoppingListItemPromotion = dsShoppingListItemPromotion
        this.qtyInThousandths = qtyInThousandths
        this.recipeInfo = recipeInfo
        this.shoppingListId = shoppingListId
        this.sortOrder = sortOrder
        this.type = type
        this.dsShoppingListItemUnit = dsShoppingListItemUnit
        this.channels = channels

    }

    /**
     * Create new item from JSON file, without recipe info.
     */
    constructor(dsShoppingListItemCategory: DsShoppingListItemCategory,
                hasPicture: Int,
                id: String,
                isCrossedOff: Int,
                isDeal: Int,
                isImportant: Int,
                isSelected: Int,
                name: String,
                note: String?,
                priceInHundredths: Long,
                dsShoppingListItemPromotion: DsShoppingListItemPromotion?,
                qtyInThousandths: Long,
                shoppingListId: String,
                sortOrder: Int,
                type: String,
                dsShoppingListItemUnit: DsShoppingListItemUnit,
                channels: String) {
        // Same as the full constructor except that name, type and channels must be non-null and
        // recipeInfo is left null; the differing parameter count keeps the two overloads apart.
        this.dsShoppingListItemCategory = dsShoppingListItemCategory
        this.hasPicture = hasPicture
        this.id = id
        this.isCrossedOff = isCrossedOff
        this.isDeal = isDeal
        this.isImportant = isImportant
        this.isSelected = isSelected
        this.name = name
        this.note = note
        this.priceInHundredths = priceInHundredths
        this.dsShoppingListItemPromotion = dsShoppingListItemPromotion
        this.qtyInThousandths = qtyInThousandths
        this.shoppingListId = shoppingListId
        this.sortOrder = sortOrder
        this.type = type
        this.dsShoppingListItemUnit = dsShoppingListItemUnit
        this.channels = channels

    }

    /**
     * Create Shopping List Item from an item.
     */
    constructor(d: DsItem, categorySortOrder: Int, hasPicture: Int, isDeal: Int, priceInHundredths: Long, shoppingListId: String, shoppingListItemSortOrder: Int) {
        // Fresh category and unit objects are built from the catalog item's ids and names, with
        // the caller's categorySortOrder replacing the item's own, so later edits here do not
        // touch the catalog item.
        dsShoppingListItemCategory = DsShoppingListItemCategory(
                d.dsItemCategory.id,
                d.dsItemCategory.name,
                categorySortOrder)
        this.hasPicture = hasPicture
        // The list entry takes the catalog item's id.
        id = d.id
        // A newly added entry starts not crossed off, not important, not selected, with quantity
        // 0, an empty note and no promotion.
        isCrossedOff = 0
        this.isDeal = isDeal
        isImportant = 0
        isSelected = 0
        name = d.name
        note = String.defaultValue()
        this.priceInHundredths = priceInHundredths
        dsShoppingListItemPromotion = null
        qtyInThousandths = 0
        this.shoppingListId = shoppingListId
        sortOrder = shoppingListItemSortOrder
        // Fixed type tag for entries built from a catalog item; recipeInfo stays null.
        type = "shoppingListItem"
        dsShoppingListItemUnit = DsShoppingListItemUnit(d.dsItemUnit.id,
                d.dsItemUnit.name)
        channels = d.channels
    }

    /**
     * Create Shopping List Item from a DsShoppingListItemCat.
     */
    constructor(d: DsShoppingListItemCat) {
        // Copies only the base-class fields; the subclass's categoryId, categoryName, listItemType
        // and isHidden are dropped, and isCrossedOffView is not copied, so it resets to false.
        dsShoppingListItemCategory = d.dsShoppingListItemCategory
        hasPicture = d.hasPicture
        id = d.id
        isCrossedOff = d.isCrossedOff
        isDeal = d.isDeal
        isImportant = d.isImportant
        isSelected = d.isSelected
        name = d.name
        note = d.note
        priceInHundredths = d.priceInHundredths
        dsShoppingListItemPromotion = d.dsShoppingListItemPromotion
        qtyInThousandths = d.qtyInThousandths
        recipeInfo = d.recipeInfo
        shoppingListId = d.shoppingListId
        sortOrder = d.sortOrder
        type = d.type
        dsShoppingListItemUnit = d.dsShoppingListItemUnit
        channels = d.channels
    }

    /**
     * Create Shopping List Item from a DsShoppingListItemForSending.
     */
    constructor(shoppingListItem: DsShoppingListItemForSending) {
        // hasPicture, shoppingListId, promotion, recipeInfo and channels are not read from the
        // sending object and keep their defaults (0, empty string, null, null, null).
        dsShoppingListItemCategory = shoppingListItem.dsShoppingListItemCategory
        id = shoppingListItem.id
        isCrossedOff = shoppingListItem.isCrossedOff
        isDeal = shoppingListItem.isDeal
        isImportant = shoppingListItem.isImportant
        isSelected = 0
        name = shoppingListItem.name
        note = shoppingListItem.note
        priceInHundredths = shoppingListItem.priceInHundredths
        qtyInThousandths = shoppingListItem.qtyInThousandths
        sortOrder = shoppingListItem.sortOrder
        type = shoppingListItem.type
        dsShoppingListItemUnit = shoppingListItem.dsShoppingListItemUnit
    }

    /**
     * Create Shopping List Item sent from Phone App to Watch App.
     */
    constructor(d: DsPhoneToWatchShoppingListItem) {
        // Only the ids are carried over; name, category, unit, price and quantity keep their
        // defaults.
        id = d.shoppingListItemId
        isCrossedOff = 0
        shoppingListId = d.shoppingListId
    }
}
