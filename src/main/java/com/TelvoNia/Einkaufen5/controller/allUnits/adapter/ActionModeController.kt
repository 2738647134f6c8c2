/*
 * Keeps count of the units whose isSelected flag is 1 and turns changes in that count into screen
 * callbacks. A toggle should call countPreviousSelection, toggleSelection, countSelectedItems,
 * notifyActionModeChange and showSelectedCount in that order, because the choice of callback
 * compares the counts taken before and after. clearSelection resets every flag and tells the given
 * adapter which rows to redraw.
 */
package com.TelvoNia.Einkaufen5.controller.allUnits.adapter

import callbacks.ScreenCallback
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit

/**
 * Handles action mode interactions for the all-units management list.
 */
class ActionModeController(
    private val units: MutableList<DsUnit>,
    private val lstnActionModeAllUnits: ScreenCallback
) {
    private var selectedCount: Int = 0
    /**
     * Snapshot taken before a toggle and compared with selectedCount in notifyActionModeChange.
     */
    private var previousSelectedCount: Int = 0

    fun countSelectedItems() {
        selectedCount = 0
        for (i in units.indices) {
            if (units[i].isSelected == 1) {
                selectedCount++
            }
        }
    }

    fun countPreviousSelection() {
        previousSelectedCount = 0
        for (i in units.indices) {
            if (units[i].isSelected == 1) {
                previousSelectedCount++
            }
        }
    }

    fun clearSelection(adapter: AllUnitsAdapter?) {
        val changedIds: MutableList<String> = ArrayList()
        for (i in units.indices) {
            if (units[i].isSelected == 1) {
                units[i].isSelected = 0
                changedIds.add(units[i].id)
            }
        }
        notifyChangedIds(changedIds, adapter)
        // Reset directly here, because no count method runs after the clear.
        selectedCount = 0
    }

    /**
     * Each changed id is matched to the adapter row with the same id. Removing it and then
     * breaking keeps the shrinking list's indices valid and notifies each id at most once.
     */
    private fun notifyChangedIds(changedIds: MutableList<String>, adapter: AllUnitsAdapter?) {
        adapter?.let {
            for (i in it.getUnits().indices) {
                for (j in changedIds.indices) {
                    if (it.getUnits()[i].id == (changedIds[j])) {
                        it.notifyItemChanged(i)
                        changedIds.removeAt(j)
                        break
                    }
                }
            }
        }
    }

    fun notifyActionModeChange() {
        // Only these four transitions fire a callback. For example, going from 3 to 4 selected
        // calls nothing.
        if (previousSelectedCount == 0 && selectedCount == 1) {
            lstnActionModeAllUnits.onFinish()
        } else if (previousSelectedCount == 1 && selectedCount == 0) {
            lstnActionModeAllUnits.onStop()
        } else if (previousSelectedCount == 1 && selectedCount == 2) {
            lstnActionModeAllUnits.setLoading(false)
        } else if (previousSelectedCount == 2 && selectedCount == 1) {
            lstnActionModeAllUnits.setLoading(true)
        }
    }

    fun setSelectedCount(count: Int) {
        selectedCount = count
    }

    fun toggleSelection(pos: Int) {
        // Flips the flag between 0 and 1: 1 xor 1 gives 0, and 0 xor 1 gives 1.
        units[pos].isSelected = units[pos].isSelected xor 1
    }

    fun getSelectedCount(): Int = selectedCount

    fun showSelectedCount() {
        lstnActionModeAllUnits.setScreenTitle(selectedCount.toString())
    }
}
