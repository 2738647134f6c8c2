package com.TelvoNia.Einkaufen5.controller.shoppingListItem

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Document

class ShoppingListItemRemover
    (private val couchHelper: CouchbaseDocuments,
     private val documentChannel: String,
     private val context: Context) {

    /**
     * Deletes the specified Shopping Item(s).
     *
     * @param   deletedShoppingListItems [List] of shopping list items that have to be deleted.
     */
    fun deleteShoppingListItems(deletedShoppingListItems: List<DsShoppingListItem>) {
        val listOfDocuments = mutableListOf<Document>()

        // Each item is given a fresh random id before its document id is built, overwriting the id
        // on the caller's objects.
        for (i in deletedShoppingListItems.indices){
            // Generate id for source object
            val id = UtilHash.generateRandomId()

            // If no id is generated, the item gets no document but is still passed to the delete
            // call below, so the two lists can differ in length.
            if (id != null) {
                deletedShoppingListItems[i].id = id

                val document = couchHelper
                    .createShoppingListItemDocumentId(
                        deletedShoppingListItems[i].shoppingListId,
                        deletedShoppingListItems[i].id,
                        documentChannel,
                        "shoppingListItem"
                    )
                if (document != null) {
                    listOfDocuments.add(couchHelper.createDocumentObject(document))
                }
            }
        }

        // Unlike the per-list variant, this call runs even when no documents were created.
        couchHelper.deleteShoppingListItems(
            deletedShoppingListItems, listOfDocuments, context
        )
    }

    /**
     * Deletes the specified Shopping Item(s) of all shopping lists, one delete call per shopping list.
     *
     * @param   deletedShoppingListItemsOfAllShoppingLists [List] of shopping list items that have to be deleted
     * for different shopping lists, e.g. the first list contains shopping list items for shopping list 0, the second
     * list contains shoppings list items for shopping list 1, etc.
     */
    fun deleteShoppingListItemsOfAllLists(deletedShoppingListItemsOfAllShoppingLists: List<List<DsShoppingListItem>>) {
        // One delete call per shopping list.
        for (i in deletedShoppingListItemsOfAllShoppingLists.indices){
            // A fresh document list per shopping list keeps documents of different lists out of
            // one delete call.
            val listOfDocuments = mutableListOf<Document>()

            // Add documents for shopping list.
            for (j in deletedShoppingListItemsOfAllShoppingLists[i].indices){
                // Generate id for source object
                val id = UtilHash.generateRandomId()

                if (id != null) {
                    deletedShoppingListItemsOfAllShoppingLists[i][j].id = id

                    val document = couchHelper
                        .createShoppingListItemDocumentId(
                            deletedShoppingListItemsOfAllShoppingLists[i][j].shoppingListId,
                            deletedShoppingListItemsOfAllShoppingLists[i][j].id,
                            documentChannel,
                            "shoppingListItem"
                        )
                    if (document != null) {
                        listOfDocuments.add(couchHelper.createDocumentObject(document))
                    }
                }
            }

            // Lists that produced no documents, including empty ones, are skipped rather than sent
            // to a delete call.
            if (listOfDocuments.size > 0) {
                couchHelper.deleteShoppingListItems(
                    deletedShoppingListItemsOfAllShoppingLists[i], listOfDocuments, context
                )
            }
        }
    }
}
