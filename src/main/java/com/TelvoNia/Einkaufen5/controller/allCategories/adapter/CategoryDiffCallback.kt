/*
 * Lets DiffUtil compare two category snapshots: the sizes come from each list, and an old entry
 * and a new entry count as the same item when their ids are equal.
 */
package com.TelvoNia.Einkaufen5.controller.allCategories.adapter

import androidx.recyclerview.widget.DiffUtil
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory

class CategoryDiffCallback(
    private val oldList: List<DsCategory>,
    private val newList: List<DsCategory>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Every matched pair is reported as unchanged, so the diff never reports content changes.
        return true
    }
}
