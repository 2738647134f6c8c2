/*
 * Tracks selection over a shared list of directions by reading and writing each item's isSelected
 * flag, and tells a DialogActionCallback when the action mode should open, close or change. The
 * counting calls must be ordered so that initialSelectedCount is taken before a change and
 * selectedCount after it. DirectionAdapter.updateSelection runs them in that order.
 */
package com.TelvoNia.Einkaufen5.controller.recipe.adapter

import callbacks.DialogActionCallback
import com.TelvoNia.Einkaufen5.model.datastructures.DsDirection

/**
 * Manages item selection state for ActionMode.
 */
class DirectionSelectionController(
    private val directions: List<DsDirection>,
    private val actionModeListener: DialogActionCallback
) {
    private var selectedCount = 0
    private var initialSelectedCount = 0


    fun getSelectedCount(): Int {
        return selectedCount
    }

    fun setSelectedCount(selectedCount: Int) {
        this.selectedCount = selectedCount
    }

    fun clearSelection(adapter: DirectionAdapter?) {
        val removedItemsIds = mutableListOf<String>()
        for (i in directions.indices) {
            if (directions[i].isSelected == 1) {
                directions[i].isSelected = 0
                removedItemsIds.add(directions[i].id)
            }
        }
        deselectRemovedItems(removedItemsIds, adapter)
        selectedCount = 0
    }

    /**
     * @param adapter adapter of RecyclerView.
     * @param ids matched ids are removed from this list.
     */
    private fun deselectRemovedItems(ids: MutableList<String>, adapter: DirectionAdapter?) {
        // Clearing with a null adapter still clears the flags; only the row refresh is skipped.
        if(adapter==null) return

        // Each matched id is removed so later rows search a shorter list. notifyItemChanged makes
        // the row rebind and show an unchecked box.
        for (i in 0 until adapter.directions.size) {
            for (j in ids.indices) {
                if (adapter.directions[i].id == ids[j]) {
                    ids.removeAt(j)
                    adapter.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    fun updateSelectedCount() {
        selectedCount = 0
        for (i in directions.indices) {
            if (directions[i].isSelected == 1) {
                selectedCount++
            }
        }
    }

    fun updateInitialSelectedCount() {
        initialSelectedCount = 0
        for (i in directions.indices) {
            if (directions[i].isSelected == 1) {
                initialSelectedCount++
            }
        }
    }

    /**
     * Only four transitions are reported: 0 to 1 opens, 1 to 0 hides, 1 to 2 hides a single-item
     * part and 2 to 1 shows it again. A move such as 2 to 3 calls nothing.
     */
    fun notifyActionModeChange() {
        if(initialSelectedCount == 0 && selectedCount == 1) {
            actionModeListener.onConfirmDialog()
        }
        else if(initialSelectedCount == 1 && selectedCount == 0) {
            actionModeListener.onHideDialog()
        }
        else if(initialSelectedCount == 1 && selectedCount == 2) {
            actionModeListener.setDialogVisible(false)
        }
        else if(initialSelectedCount == 2 && selectedCount == 1) {
            actionModeListener.setDialogVisible(true)
        }
    }

    // Toggle selection of item at position
    fun toggleSelection(pos: Int) {
        // xor 1 flips 0 to 1 and 1 to 0.
        directions[pos].isSelected = directions[pos] .isSelected xor 1
    }

    fun updateTitle() {
        actionModeListener.onSetDialogTitle(selectedCount.toString())
    }
}
