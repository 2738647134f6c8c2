/*
 * Tells DiffUtil how two DsTask lists differ. Rows match by id, and a matched row counts as
 * changed when its crossed-off flag, sort order or name differs. isSelected is not compared, so a
 * change in selection alone produces no update.
 */
package com.TelvoNia.Einkaufen5.controller.task.adapter

import androidx.recyclerview.widget.DiffUtil

import com.TelvoNia.Einkaufen5.model.datastructures.DsTask

class TaskDiffCallback(
    private val oldList: List<DsTask>,
    private val newList: List<DsTask>
) : DiffUtil.Callback() {
    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        if (oldList[oldItemPosition].isCrossedOff != newList[newItemPosition].isCrossedOff) return false
        if (oldList[oldItemPosition].sortOrder != newList[newItemPosition].sortOrder) return false
        if (oldList[oldItemPosition].name != newList[newItemPosition].name) return false
        return true
    }

    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int
    ): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun getNewListSize(): Int = newList.size

    override fun getOldListSize(): Int = oldList.size
}
