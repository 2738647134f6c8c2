package com.TelvoNia.Einkaufen5.controller.allCategories.adapter

import callbacks.DialogCallback
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory

/**
 * Tracks how many categories carry isSelected == 1 so the action mode can react to the step from
 * the previous count to the current one; selection state lives on the shared DsCategory objects,
 * not here.
 */
class CategorySelectionTracker(
    private val categories: List<DsCategory>,
    private val actionModeListener: DialogCallback
) {

    private var currentSelectionCount = 0
    private var previousSelectionCount = 0

    /**
     * Notifies the Adapter of positions that need to be updated.
     *
     * @param ids IDs of categories that were selected.
     */
    private fun notifyChangedPositions(ids: MutableList<String>, adapter: CategoryAdapter) {
        // Nested scan finds each changed id's adapter position; removing a matched id shrinks the
        // inner search, so two ids matching one row are not both consumed.
        for (i in 0 until adapter.categories.size) {
            for (j in 0 until ids.size) {
                if (adapter.categories[i].id == ids[j]) {
                    adapter.notifyItemChanged(i)
                    // Safe inside the loop only because of the break that follows; continuing
                    // after removeAt would skip the next id.
                    ids.removeAt(j)
                    break
                }
            }
        }
    }

    /**
     * Call after toggling; pair with countPreviousSelection before the toggle so
     * dispatchSelectionAction sees both counts.
     */
    fun countCurrentSelection() {
        currentSelectionCount = 0
        for (i in categories.indices) {
            if (categories[i].isSelected == 1) {
                currentSelectionCount++
            }
        }
    }

    /**
     * Must run before toggleSelection, otherwise previous and current counts are equal and no
     * listener call fires.
     */
    fun countPreviousSelection() {
        previousSelectionCount = 0
        for (i in categories.indices) {
            if (categories[i].isSelected == 1) {
                previousSelectionCount++
            }
        }
    }

    /**
     * Deselects all categories.
     *
     * @param adapter [CategoryAdapter].
     */
    fun deselectAll(adapter: CategoryAdapter?) {
        // A null adapter leaves the model untouched, so selection flags and counts stay as they
        // were.
        if (adapter == null) {
            return
        }

        val changedCategories: ArrayList<String> = ArrayList()
        for (i in 0 until categories.size) {
            if (categories[i].isSelected == 1) {
                categories[i].isSelected = 0
                // Throws if a selected category has a null id, after earlier categories were
                // already cleared.
                changedCategories.add(categories[i].id!!)
            }
        }

        notifyChangedPositions(changedCategories, adapter)
        // previousSelectionCount is not reset, so the next dispatch compares against the count
        // from before deselection.
        currentSelectionCount = 0
    }

    fun getCurrentSelectionCount(): Int {
        return currentSelectionCount
    }

    /**
     * Notifies the listener according to the change between the previous and the current selection count.
     */
    fun dispatchSelectionAction() {
        // Only the transitions 0→1, 1→0, 1→2 and 2→1 trigger a call; a jump such as 0→2 or 3→2
        // changes nothing.
        if (previousSelectionCount == 0 && currentSelectionCount == 1) {
            actionModeListener.onStartActionMode()
        } else if (previousSelectionCount == 1 && currentSelectionCount == 0) {
            actionModeListener.onHide()
        } else if (previousSelectionCount == 1 && currentSelectionCount == 2) {
            actionModeListener.setVisible(false)
        } else if (previousSelectionCount == 2 && currentSelectionCount == 1) {
            actionModeListener.setVisible(true)
        }
    }

    fun setCurrentSelectionCount(count: Int) {
        currentSelectionCount = count
    }

    /**
     * Toggles selection on the model.
     *
     * @param pos Position of the clicked category.
     */
    fun toggleSelection(pos: Int) {
        // xor 1 flips 0 to 1 and 1 to 0; any other stored value is not a plain toggle, e.g. 2
        // becomes 3.
        categories[pos].isSelected = categories[pos].isSelected xor 1
    }

    /**
     * Passes the number of selected categories to the listener.
     */
    fun notifySelectionCount() {
        actionModeListener.setTitle(currentSelectionCount.toString())
    }
}
