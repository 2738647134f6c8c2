/*
 * Gives DiffUtil the differences between two flat lists of shopping list items that may contain a
 * crossed-off view row. It applies the rules of the categorized callback without category headers.
 * Crossed-off view rows match only each other and always have equal contents. Other rows match by
 * id and compare their displayed fields, with recipe info judged by list size alone. No exceptions
 * are caught here, so a failure while comparing propagates to the code that runs the diff.
 */
package com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter

import androidx.recyclerview.widget.DiffUtil
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem

class ShoppingListItemDiffCallback2(oldList: List<DsShoppingListItem>, newList: List<DsShoppingListItem>) : DiffUtil.Callback() {

    // Instance
    private var oldItems = oldList
    private var newItems = newList


    override fun getOldListSize(): Int {
        return oldItems.size
    }



    override fun getNewListSize(): Int {
        return newItems.size
    }




    /**
     * A crossed-off view row matches only another crossed-off view row; all other rows match by
     * id.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

        // Disallow changes from crossedOff/ed Section to open section
        if (oldItems[oldItemPosition].isCrossedOffView && newItems[newItemPosition].isCrossedOffView) {
            return true

        } else if (oldItems[oldItemPosition].isCrossedOffView && !newItems[newItemPosition].isCrossedOffView) {
            return false

        } else if (!oldItems[oldItemPosition].isCrossedOffView && newItems[newItemPosition].isCrossedOffView) {
            return false
        }

        return oldItems[oldItemPosition].id == newItems[newItemPosition].id
    }



    /**
     * Fields are compared in order, and the first difference returns false; if all of them match,
     * recipe info decides.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

        // Assume no changes are done in crossedoff view section.
        if (oldItems[oldItemPosition].isCrossedOffView && newItems[newItemPosition].isCrossedOffView) {
            return true
        }

        if ((oldItems[oldItemPosition].isCrossedOff != newItems[newItemPosition].isCrossedOff)) {
            return false

        } else if (oldItems[oldItemPosition].priceInHundredths != newItems[newItemPosition].priceInHundredths) {
            return false

        } else if (oldItems[oldItemPosition].qtyInThousandths != newItems[newItemPosition].qtyInThousandths) {
            return false

        } else if (!(oldItems[oldItemPosition].dsShoppingListItemUnit.id == newItems[newItemPosition].dsShoppingListItemUnit.id)) {
            return false

        } else if (oldItems[oldItemPosition].isDeal != newItems[newItemPosition].isDeal) {
            return false

        } else if (oldItems[oldItemPosition].isImportant != newItems[newItemPosition].isImportant) {
            return false

        } else if (oldItems[oldItemPosition].note != newItems[newItemPosition].note) {
            return false

        } else if (oldItems[oldItemPosition].hasPicture != newItems[newItemPosition].hasPicture) {
            return false
        }

        return sameRecipeInfo(oldItems[oldItemPosition].recipeInfo, newItems[newItemPosition].recipeInfo)
    }



    /**
     * Compares if num recipes increased/lowered or went to null.
     */
    private fun sameRecipeInfo(oldRecipeInfo: List<String?>?, newRecipeInfo: List<String?>?): Boolean {

        // Only sizes matter: two lists of equal length with different entries count as the same,
        // while null against an empty list counts as different.
        if (oldRecipeInfo == null && newRecipeInfo == null ) {
            return true

        } else if (oldRecipeInfo == null && newRecipeInfo != null ) {
            return false

        } else if (oldRecipeInfo != null && newRecipeInfo == null ) {
            return false

        } else if (oldRecipeInfo != null && newRecipeInfo != null ) {

            if (oldRecipeInfo.size != newRecipeInfo.size) {
                return false
            } else {
                return true
            }
        }

        return true
    }
}
