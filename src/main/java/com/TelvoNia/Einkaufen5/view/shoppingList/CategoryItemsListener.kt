/*
 * Applies a selected category both to the matching all-items entries, found by item name, and to
 * the displayed shopping-list items of the current shop.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import callbacks.CategorySelectCallback
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType

/**
 * Assign a category to the listed items
 */
class CategoryItemsListener(private val fragment: FrgShoppingListParent) : CategorySelectCallback {
    override fun onCategorySelected(dsCategory: DsCategory) {
        // Throws if the item controller or its display list is null.
        val displayItems = fragment.itemController?.getDisplayItems()!!
        // Look up the all-items entries matching the shopping-list items by name
        val allItemsController = ItemControllerFactory.createController(
            EnumItemType.CATEGORY,
            fragment.documentChannel,
            fragment.requireContext()
        ).also { it.initializeLists() }
        // Items with no name match are dropped; a null item name throws.
        val allItemsList = displayItems.mapNotNull { shoppingItem ->
            allItemsController.findItemByName(shoppingItem.name!!)
        }
        allItemsController.assignCategory(allItemsList, dsCategory)

        // A missing shop id is passed as an empty string.
        fragment.itemController?.changeCategory(
            displayItems,
            dsCategory,
            fragment.shopId ?: ""
        )
    }
}
