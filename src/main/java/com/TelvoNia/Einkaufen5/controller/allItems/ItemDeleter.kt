/*
 * Deletes item documents through CouchbaseDocuments. deleteItems first snapshots the selected
 * items (isSelected == 1) and gathers their attachments, and both stay readable through the
 * getters. It then maps each selected id to a hashed document id in documentChannel and deletes
 * every document it finds in a single call. deleteItem deletes one item by the same lookup, and
 * deleteDocument deletes the document named at construction. Each constructor sets only one of
 * documentName and documentChannel, so a method that reads the other lateinit field throws.
 */
package com.TelvoNia.Einkaufen5.controller.allItems

import android.content.Context
import androidx.core.util.Pair
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.Blob
import com.couchbase.lite.Document

/**
 * Deletes items and their documents.
 */
class ItemDeleter {

    /* ########## Variables ##########
    -------------------------------*/
    private lateinit var deletedItems: List<DsItem>
    /**
     * Parallel to deletedItems: entry i holds the attachments of deletedItems[i], or is empty when
     * none were found.
     */
    private lateinit var attachmentLists: MutableList<MutableList<Pair<String, Blob>>>
    private lateinit var documentName: String
    private lateinit var documentChannel: String
    private var couchHelper: CouchbaseDocuments
    private var context: Context
    /* ------- End Variables ------ */

    constructor(documentName: String, couchHelper: CouchbaseDocuments, context: Context) : super() {
        if (!this::documentName.isInitialized) {
            this.documentName = documentName
        }
        this.couchHelper = couchHelper
        this.context = context
    }

    /**
     * This constructor is needed for deleteItems and deleteItem, which read documentChannel;
     * documentName stays uninitialized.
     */
    constructor(couchHelper: CouchbaseDocuments, documentChannel: String, context: Context) : super() {
        this.couchHelper = couchHelper
        this.documentChannel = documentChannel
        this.context = context
    }

    /* ########## Helper-Methods ##########
    --------------------------------------*/
    /**
     * Get the actual document from the database.
     *
     * @param documentName ID of an document.
     * @return Document to be used.
     */
    private fun loadDocument(documentName: String): Document? {
        return couchHelper.getDocument(documentName, context)
    }

    /**
     * Get all the attachments from every item.
     *
     * @param items Items whose attachments are collected.
     */
    private fun collectAttachments(items: List<DsItem>) {
        // Replaced on each call, so the lists describe only the items passed in.
        attachmentLists = ArrayList()
        val itemSize = items.size

        // A fresh controller is built on every call, and initializeLists runs before any
        // getDocumentNameOfItem lookup.
        val controller = ItemControllerFactory.createController(
            EnumItemType.ITEM,
            documentChannel,
            context
        )
        controller.initializeLists()

        for (i in 0 until itemSize) {
            // Keep the index position: every item gets a list, empty when it has no document.
            attachmentLists.add(ArrayList())

            // Get current document.
            val documentId = controller.getDocumentNameOfItem(items[i].id)

            if (documentId != null) {
                // Continuing here still leaves the empty list added above, so indices stay aligned
                // with items.
                val document: Document = loadDocument(documentId) ?: continue

                val tempAttachments: MutableList<Pair<String, Blob>> = ArrayList()
                tempAttachments.addAll(
                    CouchbaseManager.getInstance(context).getCouchHelper()
                        .getAttachments(document)
                )

                // The results of getAttachments and getAllAttachments are concatenated as
                // returned, with no duplicate check.
                tempAttachments.addAll(
                    CouchbaseManager.getInstance(context).getCouchHelper()
                        .getAllAttachments(document)
                )

                attachmentLists[i].addAll(tempAttachments)
            }
        }
    }

    /**
     * Copies the selected items to deletedItems.
     *
     * @param items List of items.
     */
    private fun collectDeletedItems(items: List<DsItem>) {
        // A new list is built on each call and keeps only selected items; for example, flags [1,
        // 0, 1] keep items 0 and 2 in that order.
        this.deletedItems = ArrayList()

        for (i in items.indices) {
            if (items[i].isSelected == 1) {
                (this.deletedItems as MutableList<DsItem>).add(items[i].clone())
            }
        }
    }

    /**
     * Deletes all selected items.
     *
     * @param items   List of items.
     */
    fun deleteItems(items: List<DsItem>) {
        // Save the current items.
        collectDeletedItems(items)
        // Must run after collectDeletedItems, because it reads deletedItems.
        collectAttachments(deletedItems)

        // Get all selected ids.
        val ids = ArrayList<String>()
        // Scans the selection again, so the ids come out in the same order as deletedItems.
        for (i in items.indices) {
            if (items[i].isSelected == 1) {
                ids.add(items[i].id)
            }
        }

        // Load the documents of the selected items.
        val size = ids.size
        val documents: MutableList<Document> = ArrayList(size)
        for (i in 0 until size) {
            // Ids that yield no hashed id are skipped, as are documents that cannot be found, and
            // neither is deleted.
            val docId = couchHelper.createHashDocumentId(ids[i], documentChannel, "item") ?: continue
            val document = couchHelper.getDocument(docId, context)
            if (document != null) {
                documents.add(document)
            }
        }

        // Delete all selected items at once.
        couchHelper.deleteDocuments(documents, context)
    }

    /**
     * Returns ERROR when the id cannot be hashed or no document exists; otherwise it returns the
     * result of deleteDocument.
     */
    fun deleteItem(item: DsItem): EnumReturnValue {
        val docId = couchHelper.createHashDocumentId(item.id, documentChannel, "item") ?: return EnumReturnValue.ERROR
        val document = couchHelper.getDocument(docId, context) ?: return EnumReturnValue.ERROR

        return couchHelper.deleteDocument(document, context)
    }

    /**
     * Deletes the document named [documentName].
     */
    fun deleteDocument(): EnumReturnValue {
        // Requires the documentName constructor; otherwise reading the lateinit field throws.
        val document: Document? = couchHelper.getDocument(documentName, context)

        return if (document == null) {
            EnumReturnValue.ERROR
        } else {
            couchHelper.deleteDocument(document, context)
        }
    }

    /**
     * Throws unless deleteItems or setAttachmentLists has run first, because the field is
     * lateinit.
     */
    fun getAttachmentLists(): MutableList<MutableList<Pair<String, Blob>>> {
        return attachmentLists
    }

    fun setAttachmentLists(attachmentLists: MutableList<MutableList<Pair<String, Blob>>>) {
        this.attachmentLists = attachmentLists
    }

    /**
     * Throws unless deleteItems or setDeletedItems has run first, because the field is lateinit.
     */
    fun getDeletedItems(): List<DsItem> {
        return deletedItems
    }

    fun setDeletedItems(deletedItems: List<DsItem>) {
        this.deletedItems = deletedItems
    }
}
