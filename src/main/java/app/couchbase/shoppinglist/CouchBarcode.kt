/*
 * Writes barcode records and their item links into the Couchbase Lite default collection.
 * uploadBarcodes and attachItemToDocuments run their per-document writers inside one database
 * batch, and the barcode writer pairs the i-th document with the i-th barcode. saveBarcode also
 * serves as the single-record path and reports failure as ERROR instead of throwing. The batch
 * writers turn failures back into a CouchbaseLiteException, so they leave the batch and the caller
 * records them to Crashlytics.
 */
package app.couchbase.shoppinglist

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsBarcode
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.Document
import com.couchbase.lite.MutableDictionary
import com.google.firebase.crashlytics.FirebaseCrashlytics

object CouchBarcode {
    fun uploadBarcodes(
        barcodes: List<DsBarcode>,
        documents: List<Document>,
        context: Context
    ) {
        try {
            // All saves run inside one inBatch call, so an exception thrown by writeBarcodes ends
            // the whole batch and lands in the catch below; the function returns normally either
            // way.
            CouchbaseManager.getInstance(context).database.inBatch {
                writeBarcodes(documents, barcodes, context)
            }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    private fun writeBarcodes(
        barcodeDocuments: List<Document>,
        barcodes: List<DsBarcode>,
        context: Context
    ) {
        var dsBarcode: DsBarcode
        // Loops over the documents, not the barcodes. Barcodes must hold at least as many entries
        // as documents, or barcodes[i] throws IndexOutOfBoundsException, and any extra barcodes
        // are ignored.
        for (i in barcodeDocuments.indices) {
            dsBarcode = barcodes[i]
            // saveBarcode catches its own exception, so the ERROR result is turned back into an
            // exception here to stop the loop at the first failed barcode.
            if (saveBarcode(dsBarcode, barcodeDocuments[i], context) == EnumReturnValue.ERROR) {
                throw CouchbaseLiteException("Saving barcode failed")
            }
        }
    }

    fun saveBarcode(dsBarcode: DsBarcode, document: Document, context: Context): EnumReturnValue {
        return try {
            val documentMutable = document.toMutable()
            // A new dictionary replaces the whole stored item, so only id and name remain. For
            // example, item id "i1" and name "Milk" give item = {id: "i1", name: "Milk"}.
            val itemDictionary = MutableDictionary()
            itemDictionary.setString("id", dsBarcode.dsBarcodeItem.id)
            itemDictionary.setString("name", dsBarcode.dsBarcodeItem.name)
            documentMutable.setDictionary("item", itemDictionary)
            documentMutable.setString("id", dsBarcode.id)
            documentMutable.setString("barcode", dsBarcode.barcode)
            documentMutable.setString("type", "barcode")
            documentMutable.setString("channels", dsBarcode.channels)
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
     * Points every given document at the same item by overwriting its item dictionary, and leaves
     * the other fields as stored.
     */
    fun attachItemToDocuments(
        itemId: String?,
        itemName: String?,
        documents: List<Document>,
        context: Context
    ) {
        try {
            CouchbaseManager.getInstance(context).database.inBatch {
                writeItemReference(documents, itemId, itemName, context)
            }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    private fun writeItemReference(
        documents: List<Document>,
        itemId: String?,
        itemName: String?,
        context: Context
    ) {
        for (i in documents.indices) {
            try {
                val documentMutable = documents[i].toMutable()
                val itemDictionary = MutableDictionary()
                itemDictionary.setString("id", itemId)
                itemDictionary.setString("name", itemName)
                documentMutable.setDictionary("item", itemDictionary)
                CouchbaseManager.getInstance(context).database.defaultCollection
                    .save(
                        documentMutable
                    )
            } catch (e: CouchbaseLiteException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                // Rethrown after recording so the failure leaves the inBatch block in
                // attachItemToDocuments and stops the remaining documents.
                throw e
            }
        }
    }
}
