/*
 * Tracks selection over a shared list of ingredients through each item's isSelected flag, and
 * reports action mode changes to a NavigationCallback. A caller snapshots initialSelectedCount,
 * changes flags, recounts selectedCount, and only then calls notifyActionModeChange and
 * updateTitle. clearSelection resets flags and count and refreshes the matching adapter rows.
 */
package com.TelvoNia.Einkaufen5.controller.recipe.adapter

import callbacks.NavigationCallback
import com.TelvoNia.Einkaufen5.model.datastructures.DsIngredient

class IngredientSelectionController(
    private val ingredients: List<DsIngredient>,
    private val actionModeListener: NavigationCallback
) {
    private var selectedCount = 0
    private var initialSelectedCount = 0


    fun getSelectedCount(): Int {
        return selectedCount
    }

    fun setSelectedCount(selectedCount: Int) {
        this.selectedCount = selectedCount
    }

    fun clearSelection(adapter: IngredientAdapter?) {
        val removedItemsIds = mutableListOf<String>()
        for (i in ingredients.indices) {
            if (ingredients[i].isSelected == 1) {
                ingredients[i].isSelected = 0
                removedItemsIds.add(ingredients[i].id)
            }
        }
        deselectRemovedItems(removedItemsIds, adapter)
        selectedCount = 0
    }

    /**
     * @param adapter adapter of RecyclerView.
     * @param ids matched ids are removed from this list.
     */
    private fun deselectRemovedItems(ids: MutableList<String>, adapter: IngredientAdapter?) {
        // With no adapter the flags are still cleared; only the row refresh is skipped.
        if(adapter==null) return

        // Each matched id is dropped from ids so later rows search fewer entries, and the changed
        // row is rebound.
        for (i in 0 until adapter.ingredients.size) {
            for (j in ids.indices) {
                if (adapter.ingredients[i].id == ids[j]) {
                    ids.removeAt(j)
                    adapter.notifyItemChanged(i)
                    break
                }
            }
        }
    }

    fun updateSelectedCount() {
        selectedCount = 0
        for (i in ingredients.indices) {
            if (ingredients[i].isSelected == 1) {
                selectedCount++
            }
        }
    }

    fun updateInitialSelectedCount() {
        initialSelectedCount = 0
        for (i in ingredients.indices) {
            if (ingredients[i].isSelected == 1) {
                initialSelectedCount++
            }
        }
    }

    /**
     * Only 0 to 1, 1 to 0, 1 to 2 and 2 to 1 produce a callback; other count changes are ignored.
     */
    fun notifyActionModeChange() {
        if(initialSelectedCount == 0 && selectedCount == 1) {
            actionModeListener.onNavOpen()
        }
        else if(initialSelectedCount == 1 && selectedCount == 0) {
            actionModeListener.onNavigateBack()
        }
        else if(initialSelectedCount == 1 && selectedCount == 2) {
            actionModeListener.setNavVisible(false)
        }
        else if(initialSelectedCount == 2 && selectedCount == 1) {
            actionModeListener.setNavVisible(true)
        }
    }

    /**
     * Sets the flag without recounting, so the update calls must follow before getSelectedCount
     * reflects it.
     */
    fun selectItem(pos: Int) {
        ingredients[pos].isSelected = 1
    }

    // Toggle selection of item at position
     fun toggleSelection(pos: Int) {
        // xor 1 flips 0 to 1 and 1 to 0.
        ingredients[pos].isSelected = ingredients[pos].isSelected xor 1
    }

    fun updateTitle() {
        actionModeListener.setNavTitle(selectedCount.toString())
    }
}
