/*
 * Tells DiffUtil how to compare two snapshots of the shop list: rows are the same item when their
 * ids match, and unchanged only when the shops are equal.
 */
package com.TelvoNia.Einkaufen5.controller.allShops.adapter

import androidx.recyclerview.widget.DiffUtil

import com.TelvoNia.Einkaufen5.model.datastructures.DsShop

class ShopDiffCallback(
    private val oldList: List<DsShop>,
    private val newList: List<DsShop>,
) : DiffUtil.Callback() {
    override fun getOldListSize(): Int = oldList.size

    override fun getNewListSize(): Int = newList.size

    /**
     * Ids decide identity, so a renamed shop counts as a changed row rather than a removal and an
     * insertion.
     */
    override fun areItemsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int,
    ): Boolean = oldList[oldItemPosition].id == newList[newItemPosition].id

    // Contents are compared by equality of the whole shop.
    override fun areContentsTheSame(
        oldItemPosition: Int,
        newItemPosition: Int,
    ): Boolean = oldList[oldItemPosition] == newList[newItemPosition]
}
