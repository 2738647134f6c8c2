/*
 * Tells DiffUtil how two task list snapshots differ: entries are matched by id, and a matched
 * entry counts as changed when its name, sort order or progress preview text differs.
 */
package com.TelvoNia.Einkaufen5.controller.overview.adapter

import androidx.recyclerview.widget.DiffUtil
import com.TelvoNia.Einkaufen5.model.datastructures.DsTaskList

class TaskListDiffCallback(
    private val oldList: List<DsTaskList>,
    private val newList: List<DsTaskList>,
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int {
        return oldList.size
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int,
    ): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    /**
     * A null progress or null preview on both sides counts as equal. The length check lets unequal
     * previews such as ab and abc fail before the full string comparison. Changes to fields not
     * checked here do not cause a rebind.
     */
    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int,
    ): Boolean {
        // Name check
        if (oldList[oldItemPosition].name != newList[newItemPosition].name) {
            return false
        }

        // Sort Order check
        if (oldList[oldItemPosition].sortOrder != newList[newItemPosition].sortOrder) {
            return false
        }

        // Progress check
        // Preview length check
        if (oldList[oldItemPosition].dsTaskListProgress?.preview?.length !=
            newList[newItemPosition].dsTaskListProgress?.preview?.length
        ) {
            return false
        }

        // Preview value check
        if (oldList[oldItemPosition].dsTaskListProgress?.preview !=
            newList[newItemPosition].dsTaskListProgress?.preview
        ) {
            return false
        }

        return true
    }
}
