/*
 * Keeps the 0/1 selection flag of shopping-list entries in step across two lists: the displayed
 * rows and the backing data. It also turns the number of selected data entries into the counters
 * held by ActionModeSelection. toggleItemSelection flips the flag in the displayed entry and in
 * the data item with the same id. clearSelection resets both lists, redraws the affected item rows
 * through the adapter, and sets state back to 0.
 */
package com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter

import callbacks.MenuCallback
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemCat
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType

class ActionModeController(
    shoppingListItemsCatDisplay: List<DsShoppingListItemCat>,
    shoppingListItemsCatData: List<DsShoppingListItemCat>,
    lstnActionModeShoppingListItem: MenuCallback
) : ActionModeSelection(lstnActionModeShoppingListItem) {

    // Displayed entries (categories and items)
    private val display: List<DsShoppingListItemCat>
    // The data structure wrapping the shopping-list Items
    private val data: List<DsShoppingListItemCat>


    init {
        display = shoppingListItemsCatDisplay
        data = shoppingListItemsCatData
    }

    override fun onActionStart() {
        // States are: 0 null, 1 one item selected, 2 more than one item selected

        // Count the items that are currently selected
        setState(0)
        // The count covers every data entry flagged 1, whatever its type, so three selected
        // entries give state 3.
        for (i in data.indices) {
            if (data[i].isSelected == 1) {
                setState(getState() + 1)
            }
        }
    }

    override fun onActionEnd() {
        // States are: 0 null, 1 one item selected, 2 more than one item selected
        setLastState(0)
        // Same count as onActionStart, stored as lastState so a later comparison can see what
        // changed.
        for (i in data.indices) {
            if (data[i].isSelected == 1) {
                setLastState(getLastState() + 1)
            }
        }
    }

    override fun clearSelection(adapter: AdapterShoppingListItemParent?) {
        // Without an adapter nothing is cleared and state keeps its value.
        if (adapter == null) {
            return
        }

        // Data set
        for (i in data.indices) {
            if (data[i].isSelected == 1) {
                data[i].isSelected = 0
            }
        }

        // Adapters
        val idChanged = mutableListOf<String>()

        // Only ids of displayed entries are collected, since those are the rows the adapter can
        // redraw.
        for (i in display.indices) {
            if (display[i].isSelected == 1) {

                display[i].isSelected = 0
                idChanged.add(display[i].id)
            }
        }

        // The cast throws ClassCastException when the adapter is another subclass of
        // AdapterShoppingListItemParent.
        uncheckAdapterItems(idChanged, adapter as AdapterShoppingListItemCat)

        setState(0)
    }

    override fun toggleItemSelection(pos: Int) {
        // xor with 1 flips the flag: 0 becomes 1 and 1 becomes 0.
        display[pos].isSelected = display[pos].isSelected.xor(1)

        // Data changed needs to reflect in ITEM
        val item = findItemById(display[pos])
        if (item != null) {
            item.isSelected = item.isSelected.xor(1)
        }
    }

    /**
     * Matches only ITEM entries by id and returns the first hit, or null when data holds no item
     * with that id.
     */
    private fun findItemById(item: DsShoppingListItemCat): DsShoppingListItemCat? {
        for (i in data.indices) {
            if (data[i].listItemType == EnumItemType.ITEM) {
                if (data[i].id == item.id) {
                    return data[i]
                }
            }
        }
        return null
    }

    /**
     * Clear selection in adapter
     */
    private fun uncheckAdapterItems(
        ids: MutableList<String>,
        adapter: AdapterShoppingListItemCat
    ) {

        // Each matching id is removed once its row is notified, so no row is notified twice. For
        // ids [a, b] with b at row 3, row 3 is redrawn and ids becomes [a]. The break leaves the
        // inner loop right after removeAt, so the shifted indices are not walked. Crossed-off rows
        // and category rows are skipped.
        for (iterData in adapter.displayList.indices) {
            for (iterDataArray in ids.indices) {

                if (!adapter.displayList[iterData].isCrossedOffView) {
                    if (adapter.displayList[iterData].listItemType == EnumItemType.ITEM) {
                        if (adapter.displayList[iterData].id == ids[iterDataArray]) {
                            adapter.notifyItemChanged(iterData)
                            ids.removeAt(iterDataArray)
                            break
                        }
                    }
                }
            }
        }
    }
}
