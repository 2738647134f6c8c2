/*
 * Tells DiffUtil how two display lists of category headers and items differ. Any category row
 * matches any other category row, and counts as unchanged when the names are equal. Item rows
 * match by id and count as unchanged only when equals holds. A category never matches an item.
 */
package com.TelvoNia.Einkaufen5.controller.allItems.adapter

import androidx.recyclerview.widget.DiffUtil
import com.TelvoNia.Einkaufen5.model.datastructures.DsItemAllItemsCat
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType

class AllItemsCatDiffCallback(
    private val oldList: MutableList<DsItemAllItemsCat>,
    private val newList: MutableList<DsItemAllItemsCat>
) : DiffUtil.Callback() {
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // DiffUtil only asks this for pairs that areItemsTheSame accepted, so both entries share a
        // type here.
        return if (oldList[oldItemPosition].listItemType == EnumItemType.CATEGORY) {
            oldList[oldItemPosition].categoryName == newList[newItemPosition].categoryName
        } else {
            oldList[oldItemPosition] == newList[newItemPosition]
        }
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return if (
            oldList[oldItemPosition].listItemType == EnumItemType.CATEGORY
            &&
            newList[newItemPosition].listItemType == EnumItemType.CATEGORY
        ) {
            // Categories match regardless of id, so a category whose name changed, e.g. from one
            // title to another, is rebound in place instead of being removed and inserted.
            true
        } else if (
            oldList[oldItemPosition].listItemType == EnumItemType.ITEM
            &&
            newList[newItemPosition].listItemType == EnumItemType.CATEGORY
        ) {
            false
        } else if (
            oldList[oldItemPosition].listItemType == EnumItemType.CATEGORY
            &&
            newList[newItemPosition].listItemType == EnumItemType.ITEM
        ) {
            false
        } else {
            (oldList[oldItemPosition].id == newList[newItemPosition].id)
        }
    }

    override fun getNewListSize(): Int {
        return newList.size
    }

    override fun getOldListSize(): Int {
        return oldList.size
    }
}
