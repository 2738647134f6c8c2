/*
 * Tells DiffUtil how two lists of DsOfferistaOffer differ: offers with the same id are the same
 * item, and a matched offer counts as changed unless the whole object is equal by ==.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.adapter

import androidx.recyclerview.widget.DiffUtil
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaOffer

internal class OfferDiffCallback(
    private val oldItems: List<DsOfferistaOffer>,
    private val newItems: List<DsOfferistaOffer>
) : DiffUtil.Callback() {

    override fun getOldListSize(): Int = oldItems.size

    override fun getNewListSize(): Int = newItems.size

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition].id == newItems[newItemPosition].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Any field difference, not just a displayed one, triggers a rebind of the row.
        return oldItems[oldItemPosition] == newItems[newItemPosition]
    }
}
