/*
 * Deletes shopping list item documents through couchHelper, either one by name, by a selection
 * flag, or as whole lists, and keeps copies of what the bulk paths removed. The bulk paths first
 * store clone() copies, then turn item ids into documents with fetchItemDocuments, and pass all
 * documents together to couchHelper.deleteDocuments. The constructor chosen decides which methods
 * can run: the first sets documentChannel and the second sets documentName, and reading the
 * lateinit field left unset throws.
 */
package com.TelvoNia.Einkaufen5.controller.shoppingListItem

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItem
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.couchbase.lite.Document

class ShoppingListItemDeleter {

    /**
     * CouchbaseLite documents helper
     */
    private var couchHelper: CouchbaseDocuments
    private lateinit var documentChannel: String
    private lateinit var documentName: String
    private var context: Context

    /**
     * Holds the copies from the last deleteChosenItems call. Each call replaces the list rather
     * than adding to it, and reading it before any such call throws because it is lateinit.
     */
    lateinit var deletedShoppingListItems: MutableList<DsShoppingListItem>

    /**
     * Holds the copies from the last deleteItemLists call, with one inner list per input list in
     * the same order, empty inner lists included.
     */
    lateinit var deletedShoppingListItemsOfAllShoppingLists: MutableList<MutableList<DsShoppingListItem>>

    constructor(couchHelper: CouchbaseDocuments, documentChannel: String, context: Context) {
        this.couchHelper = couchHelper
        this.documentChannel = documentChannel
        this.context = context
    }

    constructor(documentName: String, couchHelper: CouchbaseDocuments, context: Context) {
        this.documentName = documentName
        this.couchHelper = couchHelper
        this.context = context
    }

    /**
     * Builds a document id from the list id, item id and channel for each entry. An id that cannot
     * be built or has no document is skipped, so the result can be shorter than ids, and empty
     * input gives an empty list.
     */
    private fun fetchItemDocuments(ids: List<String>, shoppingListId: String): MutableList<Document> {
        val documents = ArrayList<Document>(ids.size)
        for (i in ids.indices) {
            val docId = couchHelper.createShoppingListItemDocumentId(shoppingListId, ids[i], documentChannel, "shoppingListItem") ?: continue
            val document = couchHelper.getDocument(docId, context) ?: continue
            documents.add(document)
        }
        return documents
    }

    private fun collectItemIds(shoppingListItems: List<DsShoppingListItem>): MutableList<String> {
        val ids = ArrayList<String>()
        for (i in shoppingListItems.indices) {
            ids.add(shoppingListItems[i].id)
        }
        return ids
    }

    /**
     * Only IS_SELECTED and IS_CHECKED_OFF are handled, and any other choice throws at the first
     * item. An empty list returns an empty result without the choice being checked.
     */
    private fun collectItemIdsByChoice(shoppingListItems: List<DsShoppingListItem>, choice: EnumShoppingListItem): MutableList<String> {
        val ids = ArrayList<String>()
        for (i in shoppingListItems.indices) {
            when (choice) {
                EnumShoppingListItem.IS_SELECTED -> if (shoppingListItems[i].isSelected == 1) ids.add(shoppingListItems[i].id)
                EnumShoppingListItem.IS_CHECKED_OFF -> if (shoppingListItems[i].isCrossedOff == 1) ids.add(shoppingListItems[i].id)
                else -> throw RuntimeException("CtrShoppingListItem: unknown enum")
            }
        }
        return ids
    }

    /**
     * Uses the same filter as collectItemIdsByChoice but stores clone() copies of the matching
     * items, after first resetting the field to a new list.
     */
    private fun storeDeletedItems(shoppingListItems: List<DsShoppingListItem>, choice: EnumShoppingListItem) {
        deletedShoppingListItems = ArrayList()
        for (i in shoppingListItems.indices) {
            when (choice) {
                EnumShoppingListItem.IS_SELECTED -> if (shoppingListItems[i].isSelected == 1) {
                    deletedShoppingListItems.add(shoppingListItems[i].clone())
                }
                EnumShoppingListItem.IS_CHECKED_OFF -> if (shoppingListItems[i].isCrossedOff == 1) {
                    deletedShoppingListItems.add(shoppingListItems[i].clone())
                }
                else -> throw RuntimeException("CtrShoppingListItem: unknown enum")
            }
        }
    }

    private fun storeDeletedItemLists(shoppingListItemLists: List<List<DsShoppingListItem>>) {
        deletedShoppingListItemsOfAllShoppingLists = ArrayList()
        for (i in shoppingListItemLists.indices) {
            deletedShoppingListItemsOfAllShoppingLists.add(ArrayList())
            for (j in shoppingListItemLists[i].indices) {
                deletedShoppingListItemsOfAllShoppingLists[i].add(shoppingListItemLists[i][j].clone())
            }
        }
    }

    /**
     * Deletes a document based on a name
     */
    fun deleteDocumentByName(): EnumReturnValue {
        // Returns ERROR when no document exists under documentName; otherwise it returns the
        // result of deleteDocument.
        val document = couchHelper.getDocument(documentName, context) ?: return EnumReturnValue.ERROR
        return couchHelper.deleteDocument(document, context)
    }

    /**
     * Deletes a single shoppingListItem based on the name
     * Parameter:
     *              shoppingListItemName -> The name of listItem going to be deleted
     */
    fun deleteItemByName(shoppingListItemName: String, shoppingListId: String): EnumReturnValue {
        // Looks up the document id through QueryCache. If either the id or the document is
        // missing, it returns ERROR without deleting anything.
        val docID = QueryCache.getInstance().getShoppingListItemId(shoppingListItemName, shoppingListId, documentChannel, context) ?: return EnumReturnValue.ERROR
        val document = couchHelper.getDocument(docID, context) ?: return EnumReturnValue.ERROR
        return couchHelper.deleteDocument(document, context)
    }

    /**
     * Deletes the shoppingListItem documents found for a given item name.
     * Parameter:
     *              itemName -> Name of the item going to be removed.
     */
    fun deleteItemsByName(itemName: String) {
        // Each returned string is used as a document id, and ids without a document are left out.
        // The remaining documents are deleted in one call, and no result is returned.
        val docIDs = QueryCache.getInstance().getShoppingListItemNames(itemName, documentChannel, context)
        val documents = ArrayList<Document>()
        docIDs.forEach {
            val docItem = couchHelper.getDocument(it, context)
            if (docItem != null) {
                documents.add(docItem)
            }
        }

        couchHelper.deleteDocuments(documents, context)
    }

    /**
     * Deletes items by selection and keeps copies of them
     * Parameter:
     *      choice => IS_SELECTED -> to delete all selected items
     *             => IS_CHECKED_OFF -> to delete all checked items
     */
    fun deleteChosenItems(shoppingListItems: List<DsShoppingListItem>, shoppingListId: String, choice: EnumShoppingListItem) {
        // Copies are stored before any document is fetched, so with a non-empty list an unknown
        // choice throws here before anything is deleted.
        storeDeletedItems(shoppingListItems, choice)
        val documents = fetchItemDocuments(collectItemIdsByChoice(shoppingListItems, choice), shoppingListId)
        couchHelper.deleteDocuments(documents, context)
    }

    /**
     * Deletes the items of each given list and keeps copies of them
     * Parameter: shoppingListItemLists => the shoppingListItems, one list per shopping list
     */
    fun deleteItemLists(shoppingListItemLists: List<List<DsShoppingListItem>>) {
        storeDeletedItemLists(shoppingListItemLists)
        val documents = ArrayList<Document>()
        for (i in shoppingListItemLists.indices) {
            val ids = collectItemIds(shoppingListItemLists[i])
            // This guard stops the [0] lookup below from running on an empty list.
            if (ids.isEmpty()) {
                continue
            }
            // The list id is read from the first item only, so each inner list is expected to hold
            // items of a single shopping list. For example, [[a, b], [], [c]] stores three copy
            // lists, skips the empty one, fetches a and b under a's shoppingListId and fetches c
            // under c's.
            documents.addAll(fetchItemDocuments(ids, shoppingListItemLists[i][0].shoppingListId))
        }
        couchHelper.deleteDocuments(documents, context)
    }
}
