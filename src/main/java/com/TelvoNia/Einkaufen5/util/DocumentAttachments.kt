/*
 * Looks up the database document behind a shopping item and returns that document's attachments as
 * name/blob pairs. Each lookup runs item id, then the controller's document name, then the
 * document from the Couchbase helper, then the helper's attachment call. A null at any step ends
 * the chain with an empty list.
 */
package com.TelvoNia.Einkaufen5.util

import android.content.Context
import androidx.core.util.Pair
import com.TelvoNia.Einkaufen5.controller.allItems.AllItemsController
import com.TelvoNia.Einkaufen5.model.datastructures.DsCopyOfItem
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.Blob
import com.couchbase.lite.Document

object DocumentAttachments {
    private fun findDocument(
        documentName: String,
        context: Context
    ): Document? {
        return CouchbaseManager.getInstance(context).couchHelper.getDocument(
            documentName,
            context
        )
    }

    /**
     * Linear scan comparing each pair's name with ==. It returns the first matching index, so with
     * duplicate names the earlier entry wins, and it returns -1 for an empty list or no match.
     */
    fun indexOfAttachment(
        attachments: List<Pair<String, Blob>>,
        attachmentName: String
    ): Int {
        for (i in attachments.indices) {
            if (attachments[i].first == attachmentName) {
                return i
            }
        }

        return -1
    }

    /**
     * Get attachments
     *
     * @param originalItem to find in database
     * @param ctrItem controller instance of all items
     */
    fun getAttachments(
        originalItem: DsCopyOfItem,
        ctrItem: AllItemsController,
        context: Context
    ): List<Pair<String, Blob>> {
        // Each of the three guards returns a new empty list instead of null, so callers can
        // iterate the result without a null check.
        val id = originalItem.id ?: return ArrayList()

        val documentId: String = ctrItem.getDocumentNameOfItem(id) ?: return ArrayList()
        val document = findDocument(documentId, context) ?: return ArrayList()

        return CouchbaseManager.getInstance(context).couchHelper.getAttachments(document)
    }

    fun getAttachmentsAlt(
        originalItem: DsCopyOfItem,
        ctrItem: AllItemsController,
        context: Context
    ): List<Pair<String, Blob>> {
        val id = originalItem.id ?: return ArrayList()

        val documentId: String = ctrItem.getDocumentNameOfItem(id) ?: return ArrayList()
        val document = findDocument(documentId, context) ?: return ArrayList()

        // Same lookup chain as getAttachments; only the helper method called at the end differs.
        return CouchbaseManager.getInstance(context).couchHelper.getAllAttachments(document)
    }
}
