/*
 * Refills the editor's category controller, then works out which spinner position to restore. The
 * categories come either straight from the given list or are rebuilt from the categories of the
 * shop matching editor.shopId. The chosen index is passed to setupCategorySpinnerCallback.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import shop.ShopController

internal class CategoriesUpdateCoroutine(
    private val fragment: FrgEditShoppingListItem,
    private val editor: FrgEditShoppingListItem,
    private val categories: List<DsCategory>) {

    operator fun invoke() {
        if (fragment.binding == null) return
        val context = fragment.context ?: return

        // When sortCategoriesByShop is true, the passed list is used as it is; the shop lookup
        // branch runs only when it is false.
        if (editor.sortCategoriesByShop) {
            editor.ctrCategory.categories.clear()
            editor.ctrCategory.categories.addAll(categories)
        } else {
            val shopController = ShopController(editor.documentChannel, context)
            shopController.resetShops()
            // If no shop matches shopId, the method returns with ctrCategory left unchanged and
            // without setting up the spinner callback.
            val shop = shopController.findShop(editor.shopId) ?: return
            val categories: MutableList<DsCategory> = mutableListOf()
            for (i in 0 until shop.categories.size) {
                // A shop category whose name is empty is shown under the default category string.
                // Its id is kept, and its type is always "category".
                val name = if (shop.categories[i].name.isEmpty()) {
                    editor.getString(R.string.default_name_category)
                } else {
                    shop.categories[i].name
                }
                categories.add(
                    DsCategory(
                    shop.categories[i].id,
                    name,
                    "category",
                    editor.documentChannel)
                )
            }
            editor.ctrCategory.categories.clear()
            editor.ctrCategory.categories.addAll(categories)
        }

        // A pending selection by name takes priority: its index is looked up once, then
        // selectionEnabled and categoryName are cleared so later updates fall back to the category
        // of the shopping list item.
        val savedPosition: Int = editor.ctrCategory.run {
            if (selectionEnabled) {
                val result = indexOfCategoryName(categoryName)
                selectionEnabled = false
                categoryName = null
                result
            } else {
                indexOfShoppingListItemCategory(editor.dsShoppingListItem)
            }
        }

        // Setup callback for spinner
        editor.setupCategorySpinnerCallback(savedPosition)
    }
}
