package app.couchbase.shoppinglist

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.Document
import com.couchbase.lite.MutableDictionary
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Writes shopping list documents. Each method copies the given document, sets its fields and saves
 * the copy.
 */
object ShoppingListStore {

    /**
     * Saves a new shoppingList.
     *
     * @param dsOverviewShoppingList Shopping list itself
     * @param document               Document
     * @param context                Context
     * @return List containing the EnumReturnValue and, on success, the shopping list
     */
    fun saveShoppingList(
        dsOverviewShoppingList: DsOverviewShoppingList,
        document: Document,
        context: Context
    ): List<Any> {
        // The returned list is either [ERROR] or [SUCCESS, dsOverviewShoppingList]. Callers must
        // check element 0 before reading element 1.
        try {
            // Convert Document to a MutableDocument
            val mutableDocument = document.toMutable()

            // Add data to document
            val dictionaryProgress = MutableDictionary()
            // Progress is stored as one nested dictionary. The crossed-off count goes under the
            // key "noCheckedOffItems", so readers must use that key.
            dictionaryProgress.setInt(
                "noAllItems",
                dsOverviewShoppingList.dsOverviewShoppingListProgress.noAllItems
            )
            dictionaryProgress.setInt(
                "noCheckedOffItems",
                dsOverviewShoppingList.dsOverviewShoppingListProgress.noCrossedOffItems
            )
            dictionaryProgress.setString(
                "preview",
                dsOverviewShoppingList.dsOverviewShoppingListProgress.preview
            )
            // This replaces the whole "progress" dictionary, so keys not set above are dropped.
            mutableDocument.setDictionary("progress", dictionaryProgress)

            val dictionaryShop = MutableDictionary()
            dictionaryShop.setString("id", dsOverviewShoppingList.dsOverviewShoppingListShop.id)
            dictionaryShop.setString(
                "name",
                dsOverviewShoppingList.dsOverviewShoppingListShop.name
            )
            // The shop is stored as a nested {id, name} dictionary and replaces any earlier one.
            mutableDocument.setDictionary("shop", dictionaryShop)

            mutableDocument.setString("id", dsOverviewShoppingList.id)
            mutableDocument.setString("groupId", dsOverviewShoppingList.groupId)
            mutableDocument.setString("groupName", dsOverviewShoppingList.groupName)
            mutableDocument.setString("name", dsOverviewShoppingList.name)
            mutableDocument.setInt("sortOrder", dsOverviewShoppingList.sortOrder)
            mutableDocument.setString("sortVariant", dsOverviewShoppingList.sortVariant)
            mutableDocument.setInt("sortVariant2", dsOverviewShoppingList.sortVariant2)
            // "type" is always "shoppingList".
            mutableDocument.setString("type", "shoppingList")
            mutableDocument.setString("channels", dsOverviewShoppingList.channels)

            // Write document to database
            CouchbaseManager.getInstance(context)
                .getDatabase()
                .defaultCollection
                .save(mutableDocument)

        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)

            e.printStackTrace()
            return listOf(EnumReturnValue.ERROR)
        }
        // The object returned is the same instance that was passed in.
        return listOf(EnumReturnValue.SUCCESS, dsOverviewShoppingList)
    }


    /**
     * Bulk updates the sort order of shopping lists in one batch.
     *
     * @param documents     Document refs
     * @param shoppingLists Refreshed list objects with final sort orders
     * @param context       Context
     */
    fun updateSortOrders(
        documents: List<Document>,
        shoppingLists: List<DsOverviewShoppingList>,
        context: Context
    ) {
        try {
            // All writes run inside one H2 block. documents[i] pairs with shoppingLists[i] by
            // position, so shoppingLists must have at least as many entries as documents.
            CouchbaseManager.getInstance(context).getDatabase().inBatch {
                for (i in documents.indices) {
                    // A failure on one document is logged and the loop moves on to the next one.
                    try {
                        val rev = documents[i].toMutable()
                        // Only "sortOrder" changes. All other fields keep the values in the
                        // document that was passed in.
                        rev.setInt("sortOrder", shoppingLists[i].sortOrder)
                        CouchbaseManager.getInstance(context).getDatabase().defaultCollection.save(rev)
                    } catch (e: CouchbaseLiteException) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Updates the details (name of the shopping list, shop, sort order method) of a shopping list
     *
     * @param dsOverviewShoppingList Shopping list
     * @param document               Document
     * @param context                Context
     * @return Return value
     */
    fun saveShoppingListDetails(
        dsOverviewShoppingList: DsOverviewShoppingList,
        document: Document,
        context: Context
    ): EnumReturnValue {
        // Only shop, name, sortVariant and sortVariant2 are set. Progress, sortOrder, id and
        // channels keep their stored values.
        try {
            // Convert Document to a MutableDocument
            val mutableDocument = document.toMutable()

            // Add data to document
            val dictionaryShop = MutableDictionary()
            dictionaryShop.setString("id", dsOverviewShoppingList.dsOverviewShoppingListShop.id)
            dictionaryShop.setString(
                "name",
                dsOverviewShoppingList.dsOverviewShoppingListShop.name
            )
            mutableDocument.setDictionary("shop", dictionaryShop)

            mutableDocument.setString("name", dsOverviewShoppingList.name)
            mutableDocument.setString("sortVariant", dsOverviewShoppingList.sortVariant)
            mutableDocument.setInt("sortVariant2", dsOverviewShoppingList.sortVariant2)

            // Write document to database
            CouchbaseManager.getInstance(context)
                .getDatabase()
                .defaultCollection
                .save(mutableDocument)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)

            e.printStackTrace()
            return EnumReturnValue.ERROR
        }
        return EnumReturnValue.SUCCESS
    }

    /**
     * Updates the progress information of a shopping list.
     *
     * @param progressPreview Preview
     * @param noAll           No all items
     * @param noCrossedOff    No crossed off items
     * @param document        Document
     * @param context         Context
     */
    fun saveProgress(
        progressPreview: String?,
        noAll: Int,
        noCrossedOff: Int,
        document: Document,
        context: Context
    ) {
        // Returns nothing. A database failure is only logged and recorded.
        try {
            // Convert Document to a MutableDocument
            val mutableDocument = document.toMutable()

            // Add data to document
            val dictionaryProgress = MutableDictionary()
            // The counts are written as given, with no check that noCrossedOff <= noAll.
            dictionaryProgress.setInt("noAllItems", noAll)
            dictionaryProgress.setInt("noCheckedOffItems", noCrossedOff)
            dictionaryProgress.setString("preview", progressPreview)
            mutableDocument.setDictionary("progress", dictionaryProgress)

            // Write document to database
            CouchbaseManager.getInstance(context).getDatabase().defaultCollection.save(mutableDocument)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)

            e.printStackTrace()
        }
    }

    /**
     * Updates the shop information of a shopingList.
     *
     * @param document Document
     * @param shopId   Shop id
     * @param shopName Shop name
     * @param context  Context
     * @return Return value
     */
    fun saveShop(
        document: Document,
        shopId: String?,
        shopName: String?,
        context: Context
    ): EnumReturnValue {
        // Null shopId or shopName is stored as given in the shop dictionary.
        try {
            // Convert Document to a MutableDocument
            val mutableDocument = document.toMutable()

            // Add data to document
            val dictionaryShop = MutableDictionary()
            dictionaryShop.setString("id", shopId)
            dictionaryShop.setString("name", shopName)
            mutableDocument.setDictionary("shop", dictionaryShop)

            // Write document to database
            CouchbaseManager.getInstance(context).getDatabase().defaultCollection.save(mutableDocument)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return EnumReturnValue.ERROR
        }
        return EnumReturnValue.SUCCESS
    }
}
