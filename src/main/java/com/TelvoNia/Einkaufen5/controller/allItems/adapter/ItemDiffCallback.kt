/*
 * Tells DiffUtil how two lists of DsItem differ: entries with the same id are the same item, and
 * they count as unchanged only when equals holds for both objects, so any difference equals
 * detects leads to a rebind.
 */
package com.TelvoNia.Einkaufen5.controller.allItems.adapter

import androidx.recyclerview.widget.DiffUtil
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem

class ItemDiffCallback(private val oldList: List<DsItem>, private val newList: List<DsItem>)
    : DiffUtil.Callback() {
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return (oldList[oldItemPosition] == newList[newItemPosition])
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return (oldList[oldItemPosition].id == newList[newItemPosition].id)
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }
}
