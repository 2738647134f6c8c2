package com.TelvoNia.Einkaufen5.controller.allUnits.adapter

import androidx.recyclerview.widget.DiffUtil
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit

/**
 * Matches units by id, so a renamed unit keeps its position when the list is diffed.
 */
class UnitDiffCallback(
    private val oldList: List<DsUnit>,
    private val newList: List<DsUnit>
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldList[oldItemPosition].id == newList[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Contents are compared by equality, so an item whose data changed is rebound by the diff.
        return oldList[oldItemPosition] == newList[newItemPosition]
    }
}
