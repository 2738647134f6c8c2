/*
 * Tracks multi-selection of shopping list items for an action mode through each item's isSelected
 * flag, where 1 means selected. onActionStart and onActionEnd count the selected items into the
 * inherited state and last state. clearSelection resets every flag, redraws only the affected
 * adapter rows and sets the state back to zero.
 */
package com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter

import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import callbacks.MenuCallback

/**
 * Controls ActionMode selection.
 * <p>
 *     Items which have been selected are identified by isSelected == 1.
 * </p>
 */
class ShoppingListItemActionMode(
    shoppingListItems: List<DsShoppingListItem>,
    lstnActionModeShoppingListItem: MenuCallback
) :
            ActionModeSelection(lstnActionModeShoppingListItem) {

    // Instance
    private val items : List<DsShoppingListItem> = shoppingListItems


    /**
     * The state ends as the number of items with isSelected == 1, and stays 0 when none are
     * selected.
     */
    override fun onActionStart() {
        setState(0)

        for (i in items.indices) {
            if(items[i].isSelected == 1){
                setState(getState() + 1)
            }
        }
    }



    override fun onActionEnd() {
        setLastState(0)


        for (i in items.indices) {
            if(items[i].isSelected == 1){
                setLastState(getLastState() + 1)
            }
        }
    }



    override fun clearSelection(adapter: AdapterShoppingListItemParent?) {
        if (adapter == null)
            return

        // Collects the IDs of the items whose flags are cleared, so that only those rows are
        // redrawn.
        var shoppingListItemIds = mutableListOf<String>()

        for (i in items.indices) {
            if (items[i].isSelected == 1) {
                items[i].isSelected = 0
                shoppingListItemIds.add(items[i].id)
            }
        }

        // The adapter must be a AdapterShoppingListItemSimple, otherwise the cast throws after the
        // flags were already cleared.
        notifyChangedItems(shoppingListItemIds, adapter as AdapterShoppingListItemSimple)

        setState(0)
    }


    override fun toggleItemSelection(pos: Int) {
        // XOR with 1 flips 0 to 1 and 1 to 0.
        items[pos].isSelected = items[pos].isSelected xor 1
    }


    /**
     * For each adapter row that is not the crossed-off view, looks for its ID among the cleared
     * IDs. A match is redrawn and removed from the list. The break leaves the inner loop right
     * after the removal, before the shifted indices are used. Each cleared ID therefore redraws at
     * most one row.
     */
    private fun notifyChangedItems(shoppingListItemIds: MutableList<String>, adapter: AdapterShoppingListItemSimple) {
        for (i in adapter.items.indices) {
            for (j in shoppingListItemIds.indices) {
                if (!adapter.items[i].isCrossedOffView) {
                    if (adapter.items[i].id.equals(shoppingListItemIds[j])) {
                        adapter.notifyItemChanged(i)
                        shoppingListItemIds.removeAt(j)
                        break
                    }
                }
            }
        }
    }
}
