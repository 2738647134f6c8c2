/*
 * Pushes a new list of picture names and a precomputed DiffUtil result into the attachment adapter
 * from getCtrAttachmentStatic, skipping the update when the binding or context is missing or that
 * getter returns null.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import androidx.recyclerview.widget.DiffUtil
import databinding.FrgEditItemBinding

class UpdatePictureRecyclerViewTask(private val fragment: FrgEditShoppingListItem, private val itemFragment: FrgEditShoppingListItem, private val list: List<String?>, private val result: DiffUtil.DiffResult) {

    fun run() {
        val b: FrgEditItemBinding? = this.fragment.getBinding()
        if (b == null) {
            return
        }
        if (this.fragment.context == null) {
            return
        }

        this.itemFragment.getCtrAttachmentStatic()?.updateList(arrayListOf(), this.list, this.result)
    }

}
