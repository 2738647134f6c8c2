/*
 * Tracks selection of DsItem entries through their isSelected flag, 1 for selected and 0 for not,
 * and reports changes to a ToolbarCallback. Counts are not kept live: countSelected and
 * countPreviousSelected rescan items, and updateActionMode compares the two, so
 * countPreviousSelected must run before a selection change and countSelected after it.
 * deleteSelectedItems clears every selected flag, resets the count to 0 and has the adapter redraw
 * those rows; it removes no entries.
 */
package com.TelvoNia.Einkaufen5.controller.allItems.adapter

import callbacks.ToolbarCallback
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem

class ItemSelectionManager(
    private val items: List<DsItem>,
    listenerActionModeAllItemsDeleteUnused: ToolbarCallback
) {
    private val listener: ToolbarCallback = listenerActionModeAllItemsDeleteUnused

    private var selectedCount = 0
    private var previousSelectedCount = 0

    /**
     * Each adapter row is checked against the remaining ids; a match is notified and its id
     * removed, so each id redraws at most one row, the first with that id. A null adapter does
     * nothing.
     */
    private fun notifyChangedIds(ids: MutableList<String>, adapter: AllItemsAdapter?) {
        adapter?.let {
            val adapterSize = adapter.items.size
            for (i1 in 0 until adapterSize) {
                for (i in ids.indices) {
                    if (adapter.items[i1].id == ids[i]) {
                        adapter.notifyItemChanged(i1)
                        ids.removeAt(i)
                        break
                    }
                }
            }
        }
    }

    fun countSelected() {
        selectedCount = 0
        for (i in 0 until items.size) {
            if (items[i].isSelected == 1) {
                selectedCount++
            }
        }
    }

    fun countPreviousSelected() {
        previousSelectedCount = 0
        for (i in 0 until items.size) {
            if (items[i].isSelected == 1) {
                previousSelectedCount++
            }
        }
    }

    fun deleteSelectedItems(adapter: AllItemsAdapter?) {
        val ids = mutableListOf<String>()

        for (i in items.indices) {
            if (items[i].isSelected == 1) {
                items[i].isSelected = 0
                ids.add(items[i].id)
            }
        }

        notifyChangedIds(ids, adapter)

        selectedCount = 0
    }

    fun getSelectedCount() : Int {
        return selectedCount
    }

    fun updateActionMode() {
        // Only the step from 0 to 1 calls onDismiss and the step from 1 to 0 calls hideLoading;
        // e.g. 1 to 2 or 2 to 3 does nothing.
        if (previousSelectedCount == 0 && selectedCount == 1) {
            listener.onDismiss()
        } else if (previousSelectedCount == 1 && selectedCount == 0) {
            listener.hideLoading()
        }
    }

    fun setSelectedCount(count : Int) {
        selectedCount = count
    }

    fun selectItem(pos : Int) {
        items[pos].isSelected = 1
    }

    fun toggleItem(pos : Int) {
        // xor 1 turns 0 into 1 and 1 into 0; e.g. 1 xor 1 is 0.
        items[pos].isSelected = items[pos].isSelected xor 1
    }

    fun showSelectedCount() {
        listener.setToolbarTitle(selectedCount.toString())
    }
}
