/*
 * Snapshots the selected items of an all-items list, gathers each item's attachments and hands the
 * items' stored documents to the couch helper. saveSelectedItems drives the flow.
 * copySelectedItems fills selectedItems with clones, and loadAttachmentLists fills attachmentLists
 * so that entry i holds the attachments of selectedItems[i]. The matching documents are then
 * looked up and saved together. Both public lists are replaced on every call, and attachmentLists
 * is readable only after saveSelectedItems has run once.
 */
package com.TelvoNia.Einkaufen5.controller.allItems

import android.content.Context

import androidx.core.util.Pair

import com.TelvoNia.Einkaufen5.model.datastructures.DsItemAllItemsCat
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.Blob
import com.couchbase.lite.Document

class AttachmentSaver(couchHelper: CouchbaseDocuments, documentChannel: String, context: Context) {
    private val couchHelper: CouchbaseDocuments
    private val documentChannel: String
    private val context: Context
    var selectedItems: MutableList<DsItemAllItemsCat> = ArrayList()
    /**
     * This is lateinit, so reading it before the first saveSelectedItems call throws
     * UninitializedPropertyAccessException.
     */
    lateinit var attachmentLists: MutableList<MutableList<Pair<String, Blob>>>

    init {
        this.couchHelper = couchHelper
        this.documentChannel = documentChannel
        this.context = context
    }

    /**
     * Gets document of item.
     */
    private fun getAttachmentDocument(documentName: String?): Document? {
        // The non-null assertion throws if the item controller returned no document name.
        return couchHelper.getDocument(documentName!!, context)
    }

    /**
     * Collects the attachments of the given items into attachmentLists.
     */
    private fun loadAttachmentLists(items: List<DsItemAllItemsCat>?) {

        //Init
        attachmentLists = ArrayList()
        val sizeItems = items!!.size
        val ctrItem = ItemControllerFactory.createController(EnumItemType.CATEGORY, documentChannel, context)
        // This is called once, before any getDocumentNameOfItem lookup in the loop below.
        ctrItem.initializeLists()
        for (i in 0 until sizeItems) {

            //Get document
            val itemDocument = getAttachmentDocument(ctrItem.getDocumentNameOfItem(items[i].id))
            val tmpAttachments: MutableList<Pair<String, Blob>> = ArrayList()

            //Get Image if exists
            itemDocument?.let { tmpAttachments.addAll(CouchbaseManager.managerFor(context).couchHelper.getAttachments(it)) }
            // The results of both attachment queries are appended to the same list, in that order.
            itemDocument?.let { tmpAttachments.addAll(CouchbaseManager.managerFor(context).couchHelper.getAllAttachments(it)) }
            // A missing document still adds an empty list, so attachmentLists keeps one entry per
            // item and stays aligned by index with selectedItems.
            attachmentLists.add(ArrayList())
            attachmentLists[i].addAll(tmpAttachments)
        }
    }

    /**
     * Copies the selected items, collects their attachments and passes the
     * documents of the selected items to the couch helper.
     * Stops without passing anything when a document can not be found.
     */
    fun saveSelectedItems(items: List<DsItemAllItemsCat>) {
        //Get all selected items.
        copySelectedItems(items)
        loadAttachmentLists(selectedItems)

        //Get ids of selected items
        val documentIdList: MutableList<String> = ArrayList()
        for (i in items.indices) {
            if (items[i].isSelected == 1) {
                documentIdList.add(items[i].id)
            }
        }

        //Get documents of selected items.
        val documentList: MutableList<Document> = ArrayList(documentIdList.size)
        for (i in documentIdList.indices) {
            // Any id or document that cannot be resolved ends the method before saveDocuments, so
            // nothing is saved. By then selectedItems and attachmentLists already hold the new
            // snapshot.
            val documentId = couchHelper.createHashDocumentId(documentIdList[i], documentChannel, "item")
                ?: return
            val document = couchHelper.getDocument(documentId, context)
                ?: return
            documentList.add(document)
        }
        couchHelper.saveDocuments(documentList, context)
    }

    private fun copySelectedItems(items: List<DsItemAllItemsCat>) {
        selectedItems = ArrayList()
        val size = items.size
        for (i in 0 until size) {
            if (items[i].isSelected == 1) {
                // The clones keep the snapshot unaffected by later changes to the caller's items.
                selectedItems.add(items[i].clone())
            }
        }
    }
}
