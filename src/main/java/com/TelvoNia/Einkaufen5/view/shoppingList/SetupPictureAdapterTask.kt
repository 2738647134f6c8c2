/*
 * Builds the horizontal picture list of the edit-item screen by setting a LinearLayoutManager on
 * recyclerViewPicture, storing a new AttachmentAdapter over the given names in itemFragment, and
 * then setting the adapter read back from itemFragment on the view.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import androidx.recyclerview.widget.LinearLayoutManager
import attachments.AttachmentAdapter
import databinding.FrgEditItemBinding

class SetupPictureAdapterTask(private val fragment: FrgEditShoppingListItem, private val itemFragment: FrgEditShoppingListItem, private val list: List<String?>) {

    fun run() {
        val b: FrgEditItemBinding? = this.fragment.getBinding()
        // Does nothing when the binding is null or the fragment has no context, since both are
        // needed below.
        if (b == null) {
            return
        }

        val context = this.fragment.context
        if (context == null) {
            return
        }

        // Setup
        val layoutManager: LinearLayoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        b.recyclerViewPicture.layoutManager = layoutManager
        // With false, the RecyclerView may re-measure itself when the number of pictures changes.
        b.recyclerViewPicture.setHasFixedSize(false)

        // Setup Adapter
        this.itemFragment.setCtrAttachment(
            AttachmentAdapter(
                this.itemFragment.getDocumentNameItem(),
                this.list,
                context,
                AttachmentNameListener(this.itemFragment)
            )
        )
        // The view gets whatever getCtrAttachmentStatic returns after setCtrAttachment above.
        b.recyclerViewPicture.adapter = this.itemFragment.getCtrAttachmentStatic()
    }

}
