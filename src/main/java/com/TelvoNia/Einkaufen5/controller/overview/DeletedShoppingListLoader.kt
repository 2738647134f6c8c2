/*
 * Removes a shopping list and its items from the database but keeps their data in memory.
 * deleteShoppingList reads the list document and stores it as a DsOverviewShoppingList.
 * loadDeletedShoppingListItems then fetches the items through an item controller and looks up each
 * item's document. Only after both copies exist are the list document and the item documents
 * deleted. The two public fields hold those copies, have the types that
 * DeletedShoppingListPurger.purgeDeletedShoppingList takes, and are set only when the list
 * document was found.
 */
package com.TelvoNia.Einkaufen5.controller.overview

import android.content.Context
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.couchbase.lite.Document

/**
 * Loads deleted shopping lists for further usage
 */
class DeletedShoppingListLoader(
    private val couchHelper: CouchbaseDocuments,
    private val context: Context,
) {

    /**
     * Items of the most recently deleted list; lateinit, so reading it before a deletion has
     * loaded items throws UninitializedPropertyAccessException.
     */
    lateinit var deletedShoppingListItems: MutableList<DsShoppingListItem>
    /**
     * Set only by storeDeletedShoppingList; if the list document is not found, it keeps its
     * previous value or stays uninitialized.
     */
    lateinit var deletedShoppingList: DsOverviewShoppingList

    private fun storeDeletedShoppingList(document: Document) {
        this.deletedShoppingList =
            JsonMapper.mapper.convertValue(document.toMap(), DsOverviewShoppingList::class.java)
    }

    /**
     * Returns the documents of the list's items; items whose id can't be built or whose document
     * is missing are skipped, so the result can be shorter than deletedShoppingListItems.
     */
    private fun loadDeletedShoppingListItems(
        shoppingListId: String,
        documentChannel: String,
    ): List<Document> {
        // isInitialized guards the first call, where touching the lateinit field would throw;
        // later calls empty the previous list object before it is replaced.
        if (this::deletedShoppingListItems.isInitialized) {
            this.deletedShoppingListItems.clear()
        }
        val controller = ShoppingListItemControllerFactory.createController(
            EnumItemType.ITEM,
            documentChannel,
            context
        )
        controller.initialize()

        this.deletedShoppingListItems = controller.getAllItemsOfList(shoppingListId).toMutableList()

        val deletedDocuments = arrayListOf<Document>()
        for (i in this.deletedShoppingListItems.indices) {
            val documentName = couchHelper.createShoppingListItemDocumentId(
                shoppingListId,
                this.deletedShoppingListItems[i].id,
                documentChannel,
                "shoppingListItem"
            )
            if (documentName != null) {
                val doc = couchHelper.getDocument(documentName, context)
                if (doc != null)
                    deletedDocuments.add(doc)
            }

        }
        return deletedDocuments
    }

    /**
     * Delete the shopping list and the documents of its items from db,
     * keeping copies of their data in this loader.
     */
    fun deleteShoppingList(shoppingListId: String, documentChannel: String) {
        val documentName =
            couchHelper.createHashDocumentId(shoppingListId, documentChannel, "shoppingList")
        if (documentName != null) {
            val document = couchHelper.getDocument(documentName, context)
            if (document != null) {
                // Copy deleted shopping list info
                storeDeletedShoppingList(document)

                // Load deleted shopping list items
                val deletedShoppingListItemsDocuments =
                    loadDeletedShoppingListItems(shoppingListId, documentChannel)

                // Delete shopping list document from db
                couchHelper.deleteDocument(document, context)

                // Delete documents of shopping list items from db
                for (itemDocument in deletedShoppingListItemsDocuments) {
                    couchHelper.deleteDocument(itemDocument, context)
                }
            }
        }
    }


}
