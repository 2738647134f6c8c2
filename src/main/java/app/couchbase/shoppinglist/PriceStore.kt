/*
 * Writes price documents to the Couchbase Lite default collection, either whole from a DsPrice,
 * with nested item and shop dictionaries, or one field at a time. Each writer takes an already
 * loaded Document, makes a mutable copy, sets fields and saves it, so properties it does not touch
 * are carried over. updatePrices pairs documents with prices by index and runs all the saves
 * inside one database batch. Errors are reported to Crashlytics and printed.
 */
package app.couchbase.shoppinglist

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsPrice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.Document
import com.couchbase.lite.MutableDictionary
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Writes [DsPrice] documents.
 */
object PriceStore {

    /**
     * Runs every save inside one inBatch block. updatePriceDocument catches its own
     * CouchbaseLiteException, so one failing document does not stop the others. The catch here
     * only sees errors raised by inBatch itself.
     */
    fun updatePrices(prices: List<DsPrice>, documents: List<Document>, context: Context) {
        try {
            CouchbaseManager.getInstance(context).database.inBatch {
                updatePriceDocuments(documents, prices, context)
            }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Pairs by index, so documents[i] gets prices[i]. prices needs at least as many entries as
     * documents; with 3 documents and 2 prices, the third pass throws IndexOutOfBoundsException.
     * Extra prices are ignored, and each per-document result is discarded.
     */
    private fun updatePriceDocuments(documents: List<Document>, prices: List<DsPrice>, context: Context) {
        for ((i, doc) in documents.withIndex()) {
            updatePriceDocument(prices[i], doc, context)
        }
    }

    fun updatePriceDocument(dsPrice: DsPrice, document: Document, context: Context): EnumReturnValue {
        try {
            val mutableDoc = document.toMutable()

            mutableDoc.setString("id", dsPrice.id)
            mutableDoc.setInt("isDeal", dsPrice.isDeal)

            // The item and shop dictionaries are replaced by new ones each holding only id and
            // name, so any other keys they held before are dropped.
            val priceItemDict = MutableDictionary()
            priceItemDict.setString("id", dsPrice.dsPriceItem.id)
            priceItemDict.setString("name", dsPrice.dsPriceItem.name)
            mutableDoc.setDictionary("item", priceItemDict)

            // The price is kept as an integer count of hundredths, so 1.99 is stored as 199.
            mutableDoc.setLong("priceInHundredths", dsPrice.priceInHundredths)

            val priceShopDict = MutableDictionary()
            priceShopDict.setString("id", dsPrice.dsPriceShop.id)
            priceShopDict.setString("name", dsPrice.dsPriceShop.name)
            mutableDoc.setDictionary("shop", priceShopDict)

            mutableDoc.setLong("timestamp", dsPrice.timestamp)
            mutableDoc.setString("type", "price")
            mutableDoc.setString("channels", dsPrice.channels)

            CouchbaseManager.getInstance(context).database.defaultCollection.save(mutableDoc)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return EnumReturnValue.ERROR
        }

        return EnumReturnValue.SUCCESS
    }

    /**
     * Changes only priceInHundredths, for example 250 for 2.50, and keeps every other property.
     */
    fun updatePriceInHundredths(document: Document, priceInHundredths: Int, context: Context): EnumReturnValue {
        try {
            val mutableDoc = document.toMutable()
            mutableDoc.setInt("priceInHundredths", priceInHundredths)
            CouchbaseManager.getInstance(context).database.defaultCollection.save(mutableDoc)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return EnumReturnValue.ERROR
        }

        return EnumReturnValue.SUCCESS
    }

    /**
     * Replaces the whole shop dictionary with the given id and name; null arguments are passed to
     * setString as they are.
     */
    fun updatePriceShop(document: Document, shopId: String?, shopName: String?, context: Context): EnumReturnValue {
        try {
            val mutableDoc = document.toMutable()
            val priceShopDict = MutableDictionary()
            priceShopDict.setString("id", shopId)
            priceShopDict.setString("name", shopName)
            mutableDoc.setDictionary("shop", priceShopDict)
            CouchbaseManager.getInstance(context).database.defaultCollection.save(mutableDoc)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return EnumReturnValue.ERROR
        }

        return EnumReturnValue.SUCCESS
    }

    /**
     * Changes only the timestamp and leaves the other properties as they were.
     */
    fun updatePriceTimestamp(document: Document, timestamp: Long, context: Context): EnumReturnValue {
        try {
            val mutableDoc = document.toMutable()
            mutableDoc.setLong("timestamp", timestamp)
            CouchbaseManager.getInstance(context).database.defaultCollection.save(mutableDoc)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return EnumReturnValue.ERROR
        }

        return EnumReturnValue.SUCCESS
    }
}
