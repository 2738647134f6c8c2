/*
 * Keeps the selection of a flat DsItem list in each item's isSelected flag (0 or 1) and reports
 * count changes to a MainCallback. A selection change must call rememberSelectedCount,
 * toggleSelection and countSelected in that order before updateActionMode, which compares the old
 * and new counts. updateTitle then shows the new count.
 */
package com.TelvoNia.Einkaufen5.controller.allItems.adapter

import com.TelvoNia.Einkaufen5.model.datastructures.DsItem

import callbacks.MainCallback

class AllItemsAtoZActionMode(
    private val items: List<DsItem>,
    private val listener: MainCallback
) {
    var selectedCount: Int = 0
    private var previousCount = 0

    /**
     * Notifies each adapter row whose id is in ids. A matched id is removed from ids, so only the
     * first row carrying it is refreshed. A null adapter skips all notifications.
     */
    private fun notifyChangedRows(
        ids: MutableList<String>,
        adapter: AllItemsAdapter?
    ) {
        if (adapter == null) return

        for (i in adapter.items.indices) {
            for (j in ids.indices) {
                if (adapter.items[i].id == ids[j]) {
                    adapter.notifyItemChanged(i)
                    ids.removeAt(j)
                    break
                }
            }
        }
    }

    fun countSelected() {
        selectedCount = 0

        for (i in items.indices) {
            if (items[i].isSelected == 1) {
                selectedCount++
            }
        }
    }

    fun rememberSelectedCount() {
        previousCount = 0

        for (i in items.indices) {
            if (items[i].isSelected == 1) {
                previousCount++
            }
        }
    }

    fun clearSelection(adapter: AllItemsAdapter?) {
        val ids: MutableList<String> = ArrayList()

        for (i in items.indices) {
            if (items[i].isSelected == 1) {
                items[i].isSelected = 0
                ids.add(items[i].id)
            }
        }

        notifyChangedRows(ids, adapter)

        selectedCount = 0
    }

    /**
     * Acts on only four count changes: 0 to 1, 1 to 0, 1 to 2 and 2 to 1. For example, going from
     * 2 to 3 selected items calls nothing on the listener.
     */
    fun updateActionMode() {
        if (previousCount == 0 && selectedCount == 1) {
            listener.onBack()
        } else if (previousCount == 1 && selectedCount == 0) {
            listener.hideProgress()
        } else if (previousCount == 1 && selectedCount == 2) {
            listener.setFabVisible(false)
        } else if (previousCount == 2 && selectedCount == 1) {
            listener.setFabVisible(true)
        }
    }

    fun toggleSelection(i: Int) {
        items[i].isSelected = items[i].isSelected xor 1
    }

    fun updateTitle() {
        listener.setTitle(selectedCount.toString())
    }
}
