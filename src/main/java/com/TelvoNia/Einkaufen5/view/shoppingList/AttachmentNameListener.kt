/*
 * Forwards an attachment name chosen in the attachment list to the fragment, which adds it using
 * its own original item, controller, document names, channel and activity.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import callbacks.AttachmentCallback

class AttachmentNameListener(private val fragment: FrgEditShoppingListItem) : AttachmentCallback {

    override fun onAttachmentSelected(attachmentName: String) {
        this.fragment.addAttachment(
            attachmentName,
            this.fragment.getOriginalItem(),
            this.fragment.getCtrItem(),
            this.fragment.getDocumentNameItem(),
            this.fragment.getDocumentChannel(),
            this.fragment.requireActivity()
        )
    }

}
