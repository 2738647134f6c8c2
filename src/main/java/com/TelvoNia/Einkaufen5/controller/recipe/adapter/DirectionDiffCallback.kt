/*
 * Tells DiffUtil how two direction lists differ: rows match by id, and a matched row counts as
 * changed only when its name or sort order differs.
 */
package com.TelvoNia.Einkaufen5.controller.recipe.adapter

import androidx.recyclerview.widget.DiffUtil
import com.TelvoNia.Einkaufen5.model.datastructures.DsDirection

/**
 * Only check: name, sortOrder. Ignore isSelected here.
 */
class DirectionDiffCallback(
    private val oldList: List<DsDirection>,
    private val newList: List<DsDirection>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    /**
     * isSelected is not compared, so a selection change alone triggers no rebind from a diff.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        var modified = false

        if (oldList[oldItemPosition].name != newList[newItemPosition].name) {
            modified = true
        }

        if (oldList[oldItemPosition].sortOrder != newList[newItemPosition].sortOrder) {
            modified = true
        }

        return !modified
    }
}
