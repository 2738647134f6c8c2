package com.TelvoNia.Einkaufen5.controller.shoppingListItem

import androidx.recyclerview.widget.DiffUtil
import callbacks.ShoppingListItemView
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemCat

/**
 * No-op view: it reports no items and drops every diff, for callers that need a
 * ShoppingListItemView without a UI.
 */
class EmptyShoppingListItemCatListener : ShoppingListItemView {
    /**
     * Retrieve the items.
     *
     * @return Empty list of [DsShoppingListItemCat] items
     */
    override fun getItems(): MutableList<DsShoppingListItemCat> {
        // An empty old list means any diff computed against this view treats every item as
        // inserted.
        return mutableListOf()
    }

    /**
     * Ignores the diff result.
     *
     * @param   oldList Currently displayed items.
     * @param   newList newly fetched items from the database.
     * @param   result  Result from the old list and the new list
     * @param   newListData A copy of newList.
     */
    override fun applyItemDiff(
        oldList: MutableList<DsShoppingListItemCat>,
        newList: MutableList<DsShoppingListItemCat>,
        result: DiffUtil.DiffResult,
        newListData: MutableList<DsShoppingListItemCat>
    ) {
        // Do nothing.
    }

    /**
     * Returns a list of all currently displayed items, aka the visible objects.
     */
    override fun getDisplayItems(): MutableList<DsShoppingListItemCat> {
        return mutableListOf()
    }
}
