/*
 * Takes a snapshot of a DsShoppingListItem at construction, copying its flags, name, note, price,
 * quantity, list id and channels, and wrapping its category, promotion and unit in copy classes.
 * Jackson writes the annotated properties under the given names, while isSelected and
 * isCrossedOffView stay on the object only. Every field is read once during construction; only the
 * promotion and shoppingListId are var and can be reassigned afterwards.
 */
package com.TelvoNia.Einkaufen5.model.datastructures

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty

/**
 A DS holding a copy of the shopping list item data for JSON serialization.
 */
class DsCopyOfShoppingListItem(d: DsShoppingListItem) {

    @JsonProperty("category") val dsCopyOfShoppingListItemCategory: DsCopyOfShoppingListItemCategory = DsCopyOfShoppingListItemCategory(d.dsShoppingListItemCategory)
    @JsonProperty("hasPicture") val hasPicture: Int = d.hasPicture
    /**
     * The non-null assertion makes construction throw a NullPointerException when the source id is
     * null; name, note, type and channels below behave the same way.
     */
    @JsonProperty("id") val id: String = d.id!!
    /**
     * Serialized under the JSON name isCheckedOff, not isCrossedOff.
     */
    @JsonProperty("isCheckedOff") val isCrossedOff: Int = d.isCrossedOff
    @JsonProperty("isDeal") val isDeal: Int = d.isDeal
    @JsonProperty("isImportant") val isImportant: Int = d.isImportant

    // Excluded from JSON serialization
    @JsonIgnore
    @Suppress("unused")
    val isSelected: Int = d.isSelected

    @JsonProperty("name") val name: String = d.name!!
    @JsonProperty("note") val note: String = d.note!!
    @JsonProperty("priceInHundredths") val priceInHundredths: Long = d.priceInHundredths

    /**
     * A null source promotion gives a null field here rather than an empty copy, unlike category
     * and unit.
     */
    @JsonProperty("promotion") var dsCopyShoppingListItemPromotion: DsCopyShoppingListItemPromotion? =
            if (d.dsShoppingListItemPromotion != null) DsCopyShoppingListItemPromotion(d.dsShoppingListItemPromotion) else null

    @JsonProperty("qtyInThousandths") val qtyInThousandths: Long = d.qtyInThousandths
    @JsonProperty("recipeInfo") val recipeInfo: List<String>? = d.recipeInfo

    @JsonProperty("shoppingListId") var shoppingListId: String = d.shoppingListId

    @JsonProperty("sortOrder") val sortOrder: Int = d.sortOrder
    @JsonProperty("type") val type: String = d.type!!
    /**
     * A copy is always built, so a null source unit yields a unit object whose id and name are
     * both null.
     */
    @JsonProperty("unit") val dsCopyShoppingListItemUnit: DsCopyShoppingListItemUnit? = DsCopyShoppingListItemUnit(d.dsShoppingListItemUnit)
    @JsonProperty("channels") val channels: String = d.channels!!

    // Excluded from JSON serialization
    @Suppress("unused")
    @JsonIgnore
    val isCrossedOffView: Boolean = d.isCrossedOffView

    override fun toString(): String {
        return "DsCopyOfShoppingListItem{" +
                "dsCopyOfShoppingListItemCategory=$dsCopyOfShoppingListItemCategory, " +
                "hasPicture=$hasPicture, " +
                "id='$id', " +
                "isCrossedOff=$isCrossedOff, " +
                "isDeal=$isDeal, " +
                "isImportant=$isImportant, " +
                "isSelected=$isSelected, " +
                "name='$name', " +
                "note='$note', " +
                "dsCopyShoppingListItemPromotion=$dsCopyShoppingListItemPromotion, " +
                "recipeInfo=$recipeInfo, " +
                "shoppingListId='$shoppingListId', " +
                "sortOrder=$sortOrder, " +
                "type='$type', " +
                "dsCopyShoppingListItemUnit=$dsCopyShoppingListItemUnit, " +
                "channels='$channels', " +
                "isCrossedOffView=$isCrossedOffView, " +
                "priceInHundredths=$priceInHundredths, " +
                "qtyInThousandths=$qtyInThousandths}"
    }

}
