/*
 * Tracks how many tasks in a shared list have isSelected == 1 and reports changes in that count to
 * a LifecycleCallback. A caller first takes a snapshot with countPreviousSelection, then flips a
 * task with toggleSelection and recounts with countSelectedTasks. Only after those calls should it
 * run notifyActionModeChanged and showSelectionCount. This order matters because
 * notifyActionModeChanged compares the snapshot with the new count.
 */
package com.TelvoNia.Einkaufen5.controller.task.adapter

import callbacks.LifecycleCallback

import com.TelvoNia.Einkaufen5.model.datastructures.DsTask

class ActionModeTaskAdapter(
    private val tasks: List<DsTask>,
    private val listener: LifecycleCallback
) {
    private var selectedCount: Int = 0
    private var previousCount: Int = 0

    /**
     * Calls notifyItemChanged for each adapter row whose id appears in ids. Each matched id is
     * removed from the list, so later rows no longer compare against it. Does nothing when adapter
     * is null.
     */
    private fun notifyChangedIds(
        ids: MutableList<String>,
        adapter: TaskAdapter?
    ) {
        if (adapter == null) return

        for (i in adapter.tasks.indices) {
            for (j in ids.indices) {
                if (adapter.tasks[i].id == ids[j]) {
                    adapter.notifyItemChanged(i)
                    ids.removeAt(j)
                    break
                }
            }
        }
    }

    fun countSelectedTasks() {
        selectedCount = 0

        for (i in tasks.indices) {
            if (tasks[i].isSelected == 1) selectedCount++
        }
    }

    fun countPreviousSelection() {
        previousCount = 0

        for (i in tasks.indices) {
            if (tasks[i].isSelected == 1) previousCount++
        }
    }

    /**
     * Sets every flagged task back to 0 and collects its id, so only those rows are redrawn.
     * selectedCount is zeroed directly, while previousCount keeps its old value.
     */
    fun clearSelection(adapter: TaskAdapter?) {
        val ids = mutableListOf<String>()

        for (i in tasks.indices) {
            if (tasks[i].isSelected == 1) {
                tasks[i].isSelected = 0
                ids.add(tasks[i].id)
            }
        }

        notifyChangedIds(ids, adapter)
        selectedCount = 0
    }

    fun getSelectedCount(): Int = selectedCount

    // Reacts only to transitions between zero, one and two selected tasks
    fun notifyActionModeChanged() {
        when {
            previousCount == 0 && selectedCount == 1 -> listener.onDestroyed()
            previousCount == 1 && selectedCount == 0 -> listener.onPaused()
            previousCount == 1 && selectedCount == 2 -> listener.setLifecycleVisible(false)
            previousCount == 2 && selectedCount == 1 -> listener.setLifecycleVisible(true)
        }
    }

    fun setSelectedCount(count: Int) {
        selectedCount = count
    }

    fun toggleSelection(pos: Int) {
        // Flips 0 to 1 and 1 to 0.
        tasks[pos].isSelected = tasks[pos].isSelected xor 1
    }

    fun showSelectionCount() {
        listener.setLifecycleTitle(selectedCount.toString())
    }
}
