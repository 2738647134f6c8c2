/*
 * Writes shop records and their category lists into the Couchbase Lite default collection.
 * Categories are stored as an array of {id, name} dictionaries built fresh from the given list,
 * replacing any stored array. saveShops and saveShopCategories each run their writer in one
 * database batch and pair the i-th document with the i-th shop. saveShop and setCategories handle
 * a single document and report failure through EnumReturnValue.
 */
package app.couchbase.shoppinglist

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsShop
import com.TelvoNia.Einkaufen5.model.datastructures.DsShopCategory
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.Document
import com.couchbase.lite.MutableArray
import com.couchbase.lite.MutableDictionary
import com.google.firebase.crashlytics.FirebaseCrashlytics

object CouchShop {
    fun saveShops(shops: List<DsShop>, documents: List<Document>, context: Context) {
        try {
            CouchbaseManager.getInstance(context).database.inBatch {
                writeShops(
                    documents,
                    shops,
                    context
                )
            }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    private fun writeShops(shopDocuments: List<Document>, shops: List<DsShop>, context: Context) {
        var dsShop: DsShop
        // shops must hold at least as many entries as shopDocuments. An ERROR from saveShop
        // becomes an exception here, so the batch stops at the first failed shop and saveShops
        // records it.
        for (i in shopDocuments.indices) {
            dsShop = shops[i]
            if (saveShop(dsShop, shopDocuments[i], context) == EnumReturnValue.ERROR) {
                throw CouchbaseLiteException("Saving shop failed")
            }
        }
    }

    /**
     * Sets categories, id, name, type and channels on a mutable copy, and other stored fields are
     * kept.
     */
    fun saveShop(dsShop: DsShop, document: Document, context: Context): EnumReturnValue {
        return try {
            val documentMutable = document.toMutable()
            val categoryArray = MutableArray()
            // Each category is destructured into its first two components, which are taken as id
            // and name. An empty category list stores an empty array.
            for ((id, name) in dsShop.categories) {
                val categoryDictionary = MutableDictionary()
                categoryDictionary.setString("id", id)
                categoryDictionary.setString("name", name)
                categoryArray.addDictionary(categoryDictionary)
            }
            documentMutable.setArray("categories", categoryArray)
            documentMutable.setString("id", dsShop.id)
            documentMutable.setString("name", dsShop.name)
            documentMutable.setString("type", "shop")
            documentMutable.setString("channels", dsShop.channels)
            CouchbaseManager.getInstance(context).database.defaultCollection
                .save(
                    documentMutable
                )
            EnumReturnValue.SUCCESS
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            EnumReturnValue.ERROR
        }
    }

    /**
     * Takes documents before shops, unlike saveShops, and rewrites only the categories array,
     * leaving id, name, type and channels as stored.
     */
    fun saveShopCategories(
        documents: List<Document>,
        shops: List<DsShop>,
        context: Context
    ) {
        try {
            CouchbaseManager.getInstance(context).database.inBatch {
                writeShopCategories(
                    documents,
                    shops,
                    context
                )
            }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    private fun writeShopCategories(
        shopDocuments: List<Document>,
        shops: List<DsShop>,
        context: Context
    ) {
        var dsShop: DsShop
        for (i in shopDocuments.indices) {
            try {
                val documentMutable = shopDocuments[i].toMutable()
                val categoryArray = MutableArray()
                dsShop = shops[i]
                for ((id, name) in dsShop.categories) {
                    val categoryDictionary = MutableDictionary()
                    categoryDictionary.setString("id", id)
                    categoryDictionary.setString("name", name)
                    categoryArray.addDictionary(categoryDictionary)
                }
                documentMutable.setArray("categories", categoryArray)
                CouchbaseManager.getInstance(
                    context
                ).database.defaultCollection.save(
                    documentMutable
                )
            } catch (e: CouchbaseLiteException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                // Rethrown after recording so the failure leaves the inBatch block in
                // saveShopCategories and stops the remaining shops.
                throw e
            }
        }
    }

    /**
     * Replaces the categories of one document with the given list, and nothing else on the
     * document changes. For example, [(c1, Fruit), (c2, Bread)] becomes [{id: c1, name: Fruit},
     * {id: c2, name: Bread}].
     */
    fun setCategories(
        document: Document,
        categories: List<DsShopCategory>,
        context: Context
    ): EnumReturnValue {
        return try {
            val documentMutable = document.toMutable()
            val categoryArray = MutableArray()
            for ((id, name) in categories) {
                val categoryDictionary = MutableDictionary()
                categoryDictionary.setString("id", id)
                categoryDictionary.setString("name", name)
                categoryArray.addDictionary(categoryDictionary)
            }
            documentMutable.setArray("categories", categoryArray)
            CouchbaseManager.getInstance(context).database.defaultCollection
                .save(
                    documentMutable
                )
            EnumReturnValue.SUCCESS
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            EnumReturnValue.ERROR
        }
    }
}
