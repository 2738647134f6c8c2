/*
 * Writes shopping-list item fields into Couchbase Lite documents. Each public method either edits
 * one document directly or passes lists to a private loop that runs inside database.inBatch, so
 * the saves share one batch. Every edit copies the given Document with toMutable, sets a few keys
 * and saves the copy to the default collection, so any key it does not set keeps its stored value.
 * Documents are paired by position: documents[x] goes with shoppingListItems[x] or with the x-th
 * entry of a parallel list, and each loop runs over documents.indices. CouchbaseLiteException is
 * sent to Crashlytics and printed both around the batch and around each document's save, so one
 * failed save does not stop the next.
 */
package app.couchbase.shoppinglist

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.Dictionary
import com.couchbase.lite.Document
import com.couchbase.lite.MutableArray
import com.couchbase.lite.MutableDictionary
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Holds no fields of its own. Each method reaches the database through
 * CouchbaseManager.getInstance(context), so a caller only has to supply a Context.
 */
object ShoppingListDocumentWriter {
    //region Public API

    /**
     * Can set deal flag and price of multiple objects at once.
     * @param shoppingListItems List of items to set meta data.
     * @param documents Couchbase documents to modify.
     * @param context Context can be application context.
     */
    fun setDealAndPrice(
        documents: List<Document>,
        shoppingListItems: List<DsShoppingListItem>,
        context: Context,
    ) {
        // The loop runs inside inBatch so its saves are grouped into one database batch instead of
        // being committed one by one. This outer catch gets only errors raised by the batch call,
        // because applyDealAndPrice catches each document's save error itself.
        try {
            CouchbaseManager
                    .getInstance(context)
                    .database
                    .inBatch { applyDealAndPrice(documents, shoppingListItems, context) }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Copies each item's whole category (id, name and sortOrder) onto the document at the same
     * index, replacing the stored category dictionary.
     */
    fun setCategoryFromItems(
        documents: List<Document>,
        shoppingListItems: List<DsShoppingListItem>,
        context: Context,
        dummy: String?,
    ) {
        try {
            CouchbaseManager
                    .getInstance(context)
                    .database
                    .inBatch { applyCategoryFromItems(documents, shoppingListItems, context) }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Changes only sortOrder inside each document's stored category, using the x-th value of
     * catSortOrderList; the stored id and name are kept.
     */
    fun setCategorySortOrders(
        documents: List<Document>,
        catSortOrderList: MutableList<Int>,
        context: Context,
    ) {
        try {
            CouchbaseManager
                    .getInstance(context)
                    .database
                    .inBatch { applyCategorySortOrders(documents, catSortOrderList, context) }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Gives every document the same category id and name, but each document its own sortOrder from
     * catSortOrder[x]. So catSortOrder needs at least as many entries as there are documents.
     */
    fun setCategoryWithSortOrders(
        documents: List<Document>,
        categoryId: String?,
        categoryName: String?,
        catSortOrder: MutableList<Int>,
        context: Context,
    ) {
        try {
            CouchbaseManager
                    .getInstance(context)
                    .database
                    .inBatch { applyCategoryWithSortOrders(documents, categoryId, categoryName, catSortOrder, context) }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Writes one identical category to every document. For example, categoryId "c1", categoryName
     * "Dairy" and sortOrder 4 land unchanged on all of them.
     */
    fun setCategory(
        documents: List<Document>,
        categoryId: String?,
        categoryName: String?,
        catSortOrder: Int,
        context: Context,
    ) {
        try {
            CouchbaseManager
                    .getInstance(context)
                    .database
                    .inBatch { applyCategory(documents, categoryId, categoryName, catSortOrder, context) }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * crossedOffValues[x] becomes isCheckedOff of documents[x]. Unlike the other batch methods,
     * the values list comes before the documents in the argument order.
     */
    fun setCheckedOffAll(
        crossedOffValues: MutableList<Int>,
        documents: List<Document>,
        context: Context,
    ) {
        // Each setCheckedOff call inside the loop catches its own save errors, so this catch is
        // left for errors from the batch call itself.
        try {
            CouchbaseManager
                    .getInstance(context)
                    .database
                    .inBatch { setCheckedOffLoop(documents, crossedOffValues, context) }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * @return EnumReturnValue.ERROR or EnumReturnValue.SUCCESS
     */
    fun createShoppingListItem(
        d: DsShoppingListItem,
        document: Document,
        context: Context,
    ): EnumReturnValue {
        // The SUCCESS or ERROR result covers only CouchbaseLiteException from the save; any other
        // exception thrown inside the try reaches the caller.
        return try {
            // The document id only has to contain the item id as a substring. Item id "42" passes
            // for document id "item_42" and also for "item_420". A mismatch throws
            // RuntimeException, which this catch does not handle, so the caller sees the exception
            // instead of EnumReturnValue.ERROR.
            if (!document.id.contains(d.id)) {
                throw RuntimeException("CouchShoppingListItem#crSiShoppingListItem id is not in document name")
            }
            // toMutable carries over the stored properties, so promotion and recipeInfo keep their
            // old values whenever they are skipped below.
            val mDoc = document.toMutable()
            // Category is stored as a nested dictionary of id, name and sortOrder. mDict is
            // reassigned to a fresh dictionary for each nested object, so category, unit and
            // promotion never share one instance.
            var mDict = MutableDictionary()
            mDict.setString("id", d.dsShoppingListItemCategory.id)
            mDict.setString("name", d.dsShoppingListItemCategory.name)
            mDict.setInt("sortOrder", d.dsShoppingListItemCategory.sortOrder)
            mDoc.setDictionary("category", mDict)
            mDict = MutableDictionary()
            mDict.setString("id", d.dsShoppingListItemUnit.id)
            mDict.setString("name", d.dsShoppingListItemUnit.name)
            mDoc.setDictionary("unit", mDict)
            // The flags hasPicture, isCheckedOff, isDeal and isImportant are stored as Int exactly
            // as the item holds them. isCheckedOff takes its value from the item's isCrossedOff.
            mDoc.setInt("hasPicture", d.hasPicture)
            mDoc.setString("id", d.id)
            mDoc.setInt("isCheckedOff", d.isCrossedOff)
            mDoc.setInt("isDeal", d.isDeal)
            mDoc.setInt("isImportant", d.isImportant)
            mDoc.setString("name", d.name)
            mDoc.setString("note", d.note)
            // Price and quantity are stored as Long values straight from the item, with no
            // conversion here.
            mDoc.setLong("priceInHundredths", d.priceInHundredths)
            // promotion is written only when the item has one with a non-null scondooDealId.
            // Otherwise a promotion already stored on the document is left as it is, not cleared.
            val promotion = d.dsShoppingListItemPromotion
            if (promotion != null) {
                if (promotion.scondooDealId != null) {
                    mDict = MutableDictionary()
                    mDict.setString("scondooDealId", promotion.scondooDealId)
                    mDoc.setDictionary("promotion", mDict)
                }
            }
            mDoc.setLong("qtyInThousandths", d.qtyInThousandths)
            // recipeInfo is written as an array of the ids, in list order, only when the list is
            // non-null and non-empty. If the document holds ["r1","r2"] and the item's list is
            // empty, ["r1","r2"] stays.
            val recipeInfo = d.recipeInfo
            if (recipeInfo != null) {
                if (recipeInfo.isNotEmpty()) {
                    val array = MutableArray()
                    for (id in recipeInfo) {
                        array.addString(id)
                    }
                    mDoc.setArray("recipeInfo", array)
                }
            }
            mDoc.setString("shoppingListId", d.shoppingListId)
            mDoc.setInt("sortOrder", d.sortOrder)
            // type is fixed to "shoppingListItem". Together with shoppingListId, channels and
            // name, it is written only on this create path; the update methods below never set
            // these keys.
            mDoc.setString("type", "shoppingListItem")
            mDoc.setString("channels", d.channels)
            // Collection.save without a concurrency argument uses last-write-wins, so a Document
            // fetched earlier overwrites any newer revision stored since then.
            CouchbaseManager
                    .getInstance(context)
                    .database.defaultCollection.save(mDoc)
            EnumReturnValue.SUCCESS
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            EnumReturnValue.ERROR
        }
    }

    /**
     * shoppingListItems[x] is written into documents[x] through createShoppingListItem, so the
     * same id-substring rule applies to every pair.
     */
    fun createShoppingListItems(
        shoppingListItems: List<DsShoppingListItem>,
        documents: List<Document>,
        context: Context,
    ) {
        try {
            CouchbaseManager
                    .getInstance(context)
                    .database
                    .inBatch { createItemsLoop(documents, shoppingListItems, context) }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Writes the subset of fields set by applyItemsAfterMoving, pairing documents and items by
     * index.
     */
    fun updateItemsAfterMoving(
        documents: List<Document>,
        shoppingListItems: List<DsShoppingListItem>,
        context: Context,
    ) {
        try {
            CouchbaseManager
                    .getInstance(context)
                    .database
                    .inBatch { applyItemsAfterMoving(documents, shoppingListItems, context) }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Writes a single document, outside any batch. setCheckedOffLoop also calls it once per
     * document, and catching here keeps one failed save from ending that loop.
     */
    fun setCheckedOff(
        isCrossedOff: Int,
        document: Document,
        context: Context,
    ) {
        try {
            val mDoc = document.toMutable()
            mDoc.setInt("isCheckedOff", isCrossedOff)
            CouchbaseManager
                    .getInstance(context)
                    .database.defaultCollection.save(mDoc)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Replaces the whole promotion dictionary with one that holds only scondooDealId. A null id is
     * still set under that key, whereas the create and merge paths skip a null id.
     */
    fun setPromotion(
        scondooDealId: String?,
        document: Document,
        context: Context,
    ) {
        try {
            val mDoc = document.toMutable()
            val mDict = MutableDictionary()
            mDict.setString("scondooDealId", scondooDealId)
            mDoc.setDictionary("promotion", mDict)
            CouchbaseManager
                    .getInstance(context)
                    .database.defaultCollection.save(mDoc)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Stores the given Int as hasPicture without checking its range.
     */
    fun setHasPicture(
        hasPicture: Int,
        document: Document,
        context: Context,
    ) {
        try {
            val mDoc = document.toMutable()
            mDoc.setInt("hasPicture", hasPicture)
            CouchbaseManager
                    .getInstance(context)
                    .database.defaultCollection.save(mDoc)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * @return EnumReturnValue.ERROR or EnumReturnValue.SUCCESS
     */
    fun updateFromItemInManualMerge(
        document: Document,
        d: DsShoppingListItem,
        context: Context,
    ): EnumReturnValue {
        return try {
            // Same substring id check as in createShoppingListItem. A mismatch escapes as
            // RuntimeException rather than becoming EnumReturnValue.ERROR.
            if (!document.id.contains(d.id)) {
                throw RuntimeException("CouchShoppingListItem#upSiShoppingLIstItemInManualMergeView id is not in document name")
            }
            // The merge writes unit, isCheckedOff, isImportant, hasPicture, note, qtyInThousandths
            // and the optional promotion and recipeInfo. name, category, priceInHundredths, isDeal
            // and sortOrder keep their stored values.
            val mDoc = document.toMutable()
            var mDict = MutableDictionary()
            mDict.setString("id", d.dsShoppingListItemUnit.id)
            mDict.setString("name", d.dsShoppingListItemUnit.name)
            mDoc.setDictionary("unit", mDict)
            mDoc.setInt("isCheckedOff", d.isCrossedOff)
            mDoc.setInt("isImportant", d.isImportant)
            mDoc.setInt("hasPicture", d.hasPicture)
            mDoc.setString("note", d.note)
            // As on creation, a missing promotion or a null deal id leaves the stored promotion
            // untouched.
            val promotion = d.dsShoppingListItemPromotion
            if (promotion != null) {
                if (promotion.scondooDealId != null) {
                    mDict = MutableDictionary()
                    mDict.setString("scondooDealId", promotion.scondooDealId)
                    mDoc.setDictionary("promotion", mDict)
                }
            }
            mDoc.setLong("qtyInThousandths", d.qtyInThousandths)
            // A null or empty recipeInfo keeps the array already stored instead of removing it.
            val recipeInfo = d.recipeInfo
            if (recipeInfo != null) {
                if (recipeInfo.isNotEmpty()) {
                    val array = MutableArray()
                    for (id in recipeInfo) {
                        array.addString(id)
                    }
                    mDoc.setArray("recipeInfo", array)
                }
            }
            CouchbaseManager
                    .getInstance(context)
                    .database.defaultCollection.save(mDoc)
            EnumReturnValue.SUCCESS
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            EnumReturnValue.ERROR
        }
    }

    /**
     * Can set qty and price at same time for multiple objects.
     * @param shoppingListItems List of items to set the data.
     * @param documents Couchbase documents to apply the data to.
     * @param context Context can be application context.
     */
    fun setPriceAndQty(
        documents: List<Document>,
        shoppingListItems: List<DsShoppingListItem>,
        context: Context,
    ) {
        // Each item supplies price, quantity and unit, and all three go into one save per
        // document.
        try {
            CouchbaseManager
                    .getInstance(context)
                    .database
                    .inBatch { applyPriceAndQty(documents, shoppingListItems, context) }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Can set sort orders of multiple objects at once.
     * @param documents Couchbase documents to modify.
     * @param shoppingListItems List of items to get the data from.
     * @param context Context can be application context.
     */
    @Throws(Exception::class)
    fun setSortOrder(
        documents: List<Document>,
        shoppingListItems: List<DsShoppingListItem>,
        context: Context,
    ) {
        // @Throws only declares a checked Exception for Java callers. CouchbaseLiteException is
        // still caught here, as in the other batch wrappers.
        try {
            CouchbaseManager
                    .getInstance(context)
                    .database
                    .inBatch { applySortOrder(documents, shoppingListItems, context) }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Updates unit in couchbase document.
     * @param documents Couchbase document to modify.
     * @param shoppingListItems List of items to get the data from.
     * @param context Context can be application context.
     */
    fun setUnitFromItems(
        documents: List<Document>,
        shoppingListItems: List<DsShoppingListItem>,
        context: Context,
    ) {
        // Replaces each document's unit with the unit of the item at the same index.
        try {
            CouchbaseManager
                    .getInstance(context)
                    .database
                    .inBatch { applyUnitFromItems(documents, shoppingListItems, context) }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    fun setUnit(
        documents: List<Document>,
        unitId: String,
        unitName: String,
        context: Context,
    ) {
        // Every document gets the same unitId and unitName, which, unlike the category values, are
        // non-null Strings.
        try {
            CouchbaseManager
                    .getInstance(context)
                    .database
                    .inBatch { applyUnitIdAndName(documents, unitId, unitName, context) }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }
    //endregion

    //region Private Impl

    private fun applyDealAndPrice(
        documents: List<Document>,
        shoppingListItems: List<DsShoppingListItem>,
        context: Context,
    ) {
        // The loop is driven by documents.indices, so shoppingListItems must be at least as long
        // as documents. With 3 documents and 5 items, only items 0 to 2 are written. A shorter
        // items list throws IndexOutOfBoundsException, which no catch here handles.
        for (x in documents.indices) {
            // The try sits inside the loop so that one document's failed save is recorded and the
            // following documents are still written.
            try {
                val mDoc = documents[x].toMutable()
                mDoc.setInt("isDeal", shoppingListItems[x].isDeal)
                mDoc.setLong("priceInHundredths", shoppingListItems[x].priceInHundredths)
                CouchbaseManager
                        .getInstance(context)
                        .database.defaultCollection.save(mDoc)
            } catch (e: CouchbaseLiteException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    private fun applyCategoryFromItems(
        documents: List<Document>,
        shoppingListItems: List<DsShoppingListItem>,
        context: Context,
    ) {
        for (x in documents.indices) {
            try {
                val mDoc = documents[x].toMutable()
                val dict = MutableDictionary()
                // The category is rebuilt from the item rather than merged, so any extra key in
                // the stored category is dropped.
                dict.setString("id", shoppingListItems[x].dsShoppingListItemCategory.id)
                dict.setString("name", shoppingListItems[x].dsShoppingListItemCategory.name)
                dict.setInt("sortOrder", shoppingListItems[x].dsShoppingListItemCategory.sortOrder)
                mDoc.setDictionary("category", dict)
                CouchbaseManager
                        .getInstance(context)
                        .database.defaultCollection.save(mDoc)
            } catch (e: CouchbaseLiteException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    private fun applyCategorySortOrders(
        documents: List<Document>,
        catSortOrderList: MutableList<Int>,
        context: Context,
    ) {
        for (x in documents.indices) {
            try {
                val mDoc = documents[x].toMutable()
                // !! requires every document to hold a category dictionary already. A missing one
                // throws NullPointerException, which the CouchbaseLiteException catch below does
                // not handle, so the batch loop stops there.
                val category: Dictionary = documents[x].getDictionary("category")!!
                // Editing a mutable copy of the stored category keeps its id and name. {id:"c1",
                // name:"Dairy", sortOrder:3} with catSortOrderList[x] = 7 becomes {id:"c1",
                // name:"Dairy", sortOrder:7}.
                val mDict = category.toMutable()
                mDict.setInt("sortOrder", catSortOrderList[x])
                // The edited copy has to be set back on mDoc. mDict was copied from the read-only
                // document, so changing mDict alone would not change what is saved.
                mDoc.setDictionary("category", mDict)
                CouchbaseManager
                        .getInstance(context)
                        .database.defaultCollection.save(mDoc)
            } catch (e: CouchbaseLiteException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    private fun applyCategoryWithSortOrders(
        documents: List<Document>,
        categoryId: String?,
        categoryName: String?,
        catSortOrder: MutableList<Int>,
        context: Context,
    ) {
        for (x in documents.indices) {
            try {
                val mDoc = documents[x].toMutable()
                val dict = MutableDictionary()
                dict.setString("id", categoryId)
                dict.setString("name", categoryName)
                // Only sortOrder differs per document. The sort order at index x belongs to
                // documents[x].
                dict.setInt("sortOrder", catSortOrder[x])
                mDoc.setDictionary("category", dict)
                CouchbaseManager
                        .getInstance(context)
                        .database.defaultCollection.save(mDoc)
            } catch (e: CouchbaseLiteException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    private fun applyCategory(
        documents: List<Document>,
        categoryId: String?,
        categoryName: String?,
        catSortOrder: Int,
        context: Context,
    ) {
        for (x in documents.indices) {
            try {
                val mDoc = documents[x].toMutable()
                val dict = MutableDictionary()
                dict.setString("id", categoryId)
                dict.setString("name", categoryName)
                // Inside the loop a new dictionary is built for each document, so no two documents
                // share one MutableDictionary instance.
                dict.setInt("sortOrder", catSortOrder)
                mDoc.setDictionary("category", dict)
                CouchbaseManager
                        .getInstance(context)
                        .database.defaultCollection.save(mDoc)
            } catch (e: CouchbaseLiteException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    private fun setCheckedOffLoop(
        documents: List<Document>,
        crossedOffValues: MutableList<Int>,
        context: Context,
    ) {
        for (x in documents.indices) {
            // Delegates to the public setCheckedOff, so each save keeps its own catch while still
            // running inside the batch.
            setCheckedOff(crossedOffValues[x], documents[x], context)
        }
    }

    private fun createItemsLoop(
        documents: List<Document>,
        shoppingListItems: List<DsShoppingListItem>,
        context: Context,
    ) {
        for (x in documents.indices) {
            // The SUCCESS or ERROR result is discarded, so a failed save shows up only in
            // Crashlytics and the log. An id mismatch throws out of the loop, and the documents
            // after x are not written.
            createShoppingListItem(shoppingListItems[x], documents[x], context)
        }
    }

    private fun applyItemsAfterMoving(
        documents: List<Document>,
        shoppingListItems: List<DsShoppingListItem>,
        context: Context,
    ) {
        for (x in documents.indices) {
            try {
                // Same substring id check as on creation. The RuntimeException escapes both
                // catches and the batch, so the documents after x are not updated.
                if (!documents[x].id.contains(shoppingListItems[x].id)) {
                    throw RuntimeException("CouchShoppingListItem#updateShoppingListItemsAfterMoving id is not in document name")
                }
                val mDoc = documents[x].toMutable()
                // Unlike updateFromItemInManualMerge, this leaves unit unchanged. name, category,
                // priceInHundredths, isDeal and sortOrder are also kept.
                mDoc.setInt("isCheckedOff", shoppingListItems[x].isCrossedOff)
                mDoc.setInt("isImportant", shoppingListItems[x].isImportant)
                mDoc.setInt("hasPicture", shoppingListItems[x].hasPicture)
                mDoc.setString("note", shoppingListItems[x].note)
                // A null promotion or null deal id keeps the stored promotion. A null or empty
                // recipeInfo below keeps the stored array.
                val promotion = shoppingListItems[x].dsShoppingListItemPromotion
                if (promotion != null) {
                    if (promotion.scondooDealId != null) {
                        val mDict = MutableDictionary()
                        mDict.setString("scondooDealId", promotion.scondooDealId)
                        mDoc.setDictionary("promotion", mDict)
                    }
                }
                mDoc.setLong("qtyInThousandths", shoppingListItems[x].qtyInThousandths)
                val recipeInfo = shoppingListItems[x].recipeInfo
                if (recipeInfo != null) {
                    if (recipeInfo.isNotEmpty()) {
                        val array = MutableArray()
                        for (id in recipeInfo) {
                            array.addString(id)
                        }
                        mDoc.setArray("recipeInfo", array)
                    }
                }
                CouchbaseManager
                        .getInstance(context)
                        .database.defaultCollection.save(mDoc)
            } catch (e: CouchbaseLiteException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    private fun applySortOrder(
        documents: List<Document>,
        shoppingListItems: List<DsShoppingListItem>,
        context: Context,
    ) {
        for (x in documents.indices) {
            try {
                val mDoc = documents[x].toMutable()
                // Only the item's sortOrder is copied. Items with sortOrder 0, 1 and 2 give
                // exactly those values to the documents at the same positions.
                mDoc.setInt("sortOrder", shoppingListItems[x].sortOrder)
                CouchbaseManager
                        .getInstance(context)
                        .database.defaultCollection.save(mDoc)
            } catch (e: CouchbaseLiteException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    private fun applyPriceAndQty(
        documents: List<Document>,
        shoppingListItems: List<DsShoppingListItem>,
        context: Context,
    ) {
        for (x in documents.indices) {
            try {
                val mDoc = documents[x].toMutable()
                // Price and quantity are copied as Long values, and unit is replaced as a whole
                // dictionary in the same save.
                mDoc.setLong("priceInHundredths", shoppingListItems[x].priceInHundredths)
                mDoc.setLong("qtyInThousandths", shoppingListItems[x].qtyInThousandths)
                val unit = MutableDictionary()
                unit.setString("id", shoppingListItems[x].dsShoppingListItemUnit.id)
                unit.setString("name", shoppingListItems[x].dsShoppingListItemUnit.name)
                mDoc.setDictionary("unit", unit)
                CouchbaseManager
                        .getInstance(context)
                        .database.defaultCollection.save(mDoc)
            } catch (e: CouchbaseLiteException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    private fun applyUnitFromItems(
        documents: List<Document>,
        shoppingListItems: List<DsShoppingListItem>,
        context: Context,
    ) {
        for (x in documents.indices) {
            try {
                // unit is replaced by a dictionary of only id and name, so any other key in the
                // old unit is dropped.
                val mDoc = documents[x].toMutable()
                val unit = MutableDictionary()
                unit.setString("id", shoppingListItems[x].dsShoppingListItemUnit.id)
                unit.setString("name", shoppingListItems[x].dsShoppingListItemUnit.name)
                mDoc.setDictionary("unit", unit)
                CouchbaseManager
                        .getInstance(context)
                        .database.defaultCollection.save(mDoc)
            } catch (e: CouchbaseLiteException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    private fun applyUnitIdAndName(
        documents: List<Document>,
        unitId: String,
        unitName: String,
        context: Context,
    ) {
        for (x in documents.indices) {
            try {
                // Each document gets a newly built unit dictionary with the same id and name, so
                // no dictionary instance is shared between documents.
                val mDoc = documents[x].toMutable()
                val unit = MutableDictionary()
                unit.setString("id", unitId)
                unit.setString("name", unitName)
                mDoc.setDictionary("unit", unit)
                CouchbaseManager
                        .getInstance(context)
                        .database.defaultCollection.save(mDoc)
            } catch (e: CouchbaseLiteException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }
    //endregion
}
