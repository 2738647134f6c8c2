package com.TelvoNia.Einkaufen5.controller.allItems

import android.content.Context
import androidx.core.util.Pair
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Blob
import com.couchbase.lite.Document

/**
 * Removes the attachments of deleted items from the database.
 */
class AttachmentRemover (
    private val couchHelper: CouchbaseDocuments,
    private val documentChannel: String,
    private val context: Context
){

    /**
     * Remove all attachments of the items from the database.
     *
     * @param deletedItems Items that the user just deleted.
     * @param attachmentLists Attachments from each respective product.
     */
    fun removeAttachments(deletedItems: List<DsItem>, attachmentLists: MutableList<MutableList<Pair<String, Blob>>>) {
        // Collect the document objects of the deleted items.
        val size = deletedItems.size
        // Builds document objects from hashed ids instead of loading them, since the documents
        // were already deleted; items without an id are skipped, which can misalign documents
        // against deletedItems and attachmentLists.
        val documents: MutableList<Document> = ArrayList(size)
        for (i in 0 until size) {
            val docId = couchHelper.createHashDocumentId(deletedItems[i].id, documentChannel, "item") ?: continue
            val document = couchHelper.createDocumentObject(docId)
            documents.add(document)
        }
        couchHelper.deleteItems(deletedItems, attachmentLists, documents, context)
    }
}
