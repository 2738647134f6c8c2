package com.TelvoNia.Einkaufen5.controller.allItems.adapter

import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsItemAllItemsCat
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType

import callbacks.MainCallback

/**
 * Handles all things related to the ActionMode.
 *
 * @param itemsDisplay RecyclerView items.
 * @param itemsData Actual data. Needs to be changed too on certain actions.
 * @param listener [MainCallback]
 */
class ActionModeController(
    private val itemsDisplay: MutableList<DsItemAllItemsCat>,
    private val itemsData: MutableList<DsItemAllItemsCat>,
    private val listener: MainCallback
) {
    var selectedCount: Int = 0
    private var previousCount = 0

    /**
     * Only ITEM rows are compared, so a non-item row with the same id is never returned, and the
     * first match wins.
     */
    private fun findInData(item: DsItemAllItemsCat): DsItemAllItemsCat? {
        for (i in itemsData.indices) {
            if (itemsData[i].listItemType == EnumItemType.ITEM) {
                if (itemsData[i].id == item.id) return itemsData[i]
            }
        }

        return null
    }

    private fun notifyChangedRows(
        ids: MutableList<String>,
        adapter: AllItemsAdapter?
    ) {
        if (adapter == null) return

        // Only ITEM rows in displayList are notified, and ids with no matching row are left
        // unused.
        for (i in adapter.displayList.indices) {
            for (j in ids.indices) {
                if (adapter.displayList[i].listItemType == EnumItemType.ITEM &&
                    adapter.displayList[i].id == ids[j]) {
                    adapter.notifyItemChanged(i)
                    ids.removeAt(j)
                    break
                }
            }
        }
    }

    /**
     * How many accumulated items there are.
     */
    fun countSelected() {
        selectedCount = 0

        // Counts from itemsData, so selected entries that are absent from itemsDisplay still count
        // toward the title.
        for (i in itemsData.indices) {
            if (itemsData[i].isSelected == 1) {
                selectedCount++
            }
        }
    }

    /**
     * How many items are selected
     */
    fun rememberSelectedCount() {
        previousCount = 0

        for (i in itemsData.indices) {
            if (itemsData[i].isSelected == 1) {
                previousCount++
            }
        }
    }

    /**
     * Clears item selection on row.
     */
    fun clearSelection(adapter: AllItemsAdapter?) {
        val ids: MutableList<String> = ArrayList()

        for (i in itemsData.indices) {
            if (itemsData[i].isSelected == 1) {
                itemsData[i].isSelected = 0
                ids.add(itemsData[i].id)
            }
        }

        // An item selected in both lists adds its id twice.
        for (i in itemsDisplay.indices) {
            if (itemsDisplay[i].isSelected == 1) {
                itemsDisplay[i].isSelected = 0
                ids.add(itemsDisplay[i].id)
            }
        }

        notifyChangedRows(ids, adapter)

        selectedCount = 0
    }

    /**
     * How many have been selected, so we know how to treat the ActionMode.
     */
    fun updateActionMode() {
        // Counts that move in any other way, e.g. 0 to 2, trigger no callback.
        if (previousCount == 0 && selectedCount == 1) {
            // One item selected
            listener.onBack()
        } else if (previousCount == 1 && selectedCount == 0) {
            // Was 1, now 0 items selected
            listener.hideProgress()
        } else if (previousCount == 1 && selectedCount == 2) {
            // More than 1 item selected
            listener.setFabVisible(false)
        } else if (previousCount == 2 && selectedCount == 1) {
            // Only one item selected
            listener.setFabVisible(true)
        }
    }

    /**
     * Toggles item on row accumulation status.
     *
     * @param pos List index.
     */
    fun toggleSelection(pos: Int) {
        // The display and data entries flip independently, so they stay in step only if they held
        // the same value before.
        itemsDisplay[pos].isSelected = itemsDisplay[pos].isSelected xor 1

        val item: DsItem? = // Also update data, so can be referenced later
            findInData(itemsDisplay[pos])
        // A display row with no ITEM match in itemsData is toggled only in itemsDisplay.
        if (item == null) return

        item.isSelected = item.isSelected xor 1
    }

    /**
     * Updates title in ActionMode
     */
    fun updateTitle() {
        listener.setTitle(selectedCount.toString())
    }
}
