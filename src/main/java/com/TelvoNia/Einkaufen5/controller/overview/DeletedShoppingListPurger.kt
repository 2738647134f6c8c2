/*
 * Writes a deleted shopping list back to the database. It builds the list's document id from the
 * list id and channel, creates a document object for it and upserts the list data into it. It then
 * builds one document object per item id and hands items and documents together to
 * couchHelper.deleteShoppingListItems. The id scheme is the same one DeletedShoppingListLoader
 * uses, so the recreated documents get the same ids.
 */
package com.TelvoNia.Einkaufen5.controller.overview

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Document

/**
 * Writes deleted shopping lists back to db.
 */
class DeletedShoppingListPurger(
    private val couchHelper: CouchbaseDocuments,
    private val context: Context,
) {

    /**
     * Recreate the document of deletedShoppingList and pass its items
     * together with their documents to couchHelper.
     */
    fun purgeDeletedShoppingList(
        deletedShoppingList: DsOverviewShoppingList,
        deletedShoppingListItems: List<DsShoppingListItem>,
        documentChannel: String,
    ) {
        // If no id can be built, nothing is written at all.
        val documentName =
            couchHelper.createHashDocumentId(deletedShoppingList.id, documentChannel, "shoppingList")
                ?: return
        val document = couchHelper.createDocumentObject(documentName)

        // Write shopping list into its document
        couchHelper.upsertOverviewShoppingList(
            deletedShoppingList,
            document,
            context
        )

        // Collect documents of shopping list items
        val deletedItemsDocuments = arrayListOf<Document>()
        for (i in deletedShoppingListItems.indices) {
            val id = couchHelper.createShoppingListItemDocumentId(
                deletedShoppingList.id,
                deletedShoppingListItems[i].id,
                documentChannel,
                "shoppingListItem"
            )
            // Items whose id is null get no document, so deletedItemsDocuments can be shorter than
            // deletedShoppingListItems.
            if (id != null) {
                val doc = couchHelper.createDocumentObject(id)
                deletedItemsDocuments.add(doc)
            }
        }

        couchHelper.deleteShoppingListItems(
            deletedShoppingListItems,
            deletedItemsDocuments,
            context
        )
    }
}
