/*
 * Passes the item's current barcodes and a precomputed DiffUtil result to the adapter returned by
 * getCtrAttachment; nothing happens when the binding or context is missing or that getter returns
 * null.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import androidx.recyclerview.widget.DiffUtil
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import databinding.FrgEditItemBinding

class UpdateRecyclerViewBarcodeTask(private val fragment: FrgEditShoppingListItem, private val itemFragment: FrgEditShoppingListItem, private val dsItem: DsItem, private val result: DiffUtil.DiffResult) {

    fun run() {
        val b: FrgEditItemBinding? = this.fragment.getBinding()
        if (b == null) {
            return
        }
        if (this.fragment.context == null) {
            return
        }

        this.itemFragment.getCtrAttachment()?.updateList(arrayListOf(), this.dsItem.barcodes, this.result)
    }

}
