/*
 * Deletes a batch of items with their attachments for one channel: each item ID is hashed into its
 * item document name, document objects are built for those, and they go with the items as DsItem
 * and the attachment lists to couchHelper.deleteItems in one call.
 */
package com.TelvoNia.Einkaufen5.controller.allItems

import android.content.Context
import androidx.core.util.Pair

import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsItemAllItemsCat
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Blob
import com.couchbase.lite.Document

import java.util.ArrayList

class ItemsDeleter(
    private val couchHelper: CouchbaseDocuments,
    private val documentChannel: String,
    private val context: Context
) {

    /**
     * Maps List<DsItemAllItemsCat> to List<DsItem>
     */
    private fun toDsItems(
        deletedItems: List<DsItemAllItemsCat>
    ): MutableList<DsItem> {

        val newList: MutableList<DsItem> = ArrayList()

        for (deletedItem in deletedItems) {
            // DsItemAllItemsCat is added as a DsItem, so the copy only changes the list's element
            // type.
            newList.add(deletedItem)
        }

        return newList
    }


    fun deleteItemsWithAttachments(
        deletedItems: List<DsItemAllItemsCat>,
        attachmentLists: List<List<Pair<String, Blob>>>
    ) {

        val itemsToDelete: MutableList<Document> = ArrayList(deletedItems.size)

        // Create a document for each item and add it to the pending delete list
        for (i in deletedItems.indices) {
            // An ID whose document name cannot be built is skipped, so documents may hold fewer
            // entries than deletedItems and attachmentLists.
            val documentId = couchHelper.createHashDocumentId(
                hashInput = deletedItems[i].id,
                docChannel = documentChannel,
                docType = "item"
            ) ?: continue

            val documentObj = couchHelper.createDocumentObject(documentId)
            itemsToDelete.add(documentObj)
        }

        val deletedItemsDsItem = toDsItems(deletedItems)

        couchHelper.deleteItems(
            deletedItems = deletedItemsDsItem,
            attachmentLists = attachmentLists,
            documents = itemsToDelete,
            context = context
        )
    }


}
