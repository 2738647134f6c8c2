/*
 * Supplies DiffUtil with the two search-order lists to compare. Rows are matched by id, and a
 * matched row counts as unchanged only when the whole old and new objects are equal under equals,
 * so any differing field makes DiffUtil rebind that row.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.adapter

import androidx.recyclerview.widget.DiffUtil
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaSearchOrder

class OfferDiffCallback2(
    private val oldList: List<DsOfferistaSearchOrder>,
    private val newList: List<DsOfferistaSearchOrder>
) : DiffUtil.Callback() {

    override fun getOldListSize() = oldList.size
    override fun getNewListSize() = newList.size

    override fun areItemsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        // Items are identified by their id
        return oldList[oldPosition].id == newList[newPosition].id
    }

    override fun areContentsTheSame(oldPosition: Int, newPosition: Int): Boolean {
        // Compare the content of the items using equals
        return (oldList[oldPosition] == newList[newPosition])
    }
}
