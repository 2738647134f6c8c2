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
            CouchbaseManager.getInstance(context).database.H2 {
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
        for (i in barcodeDocuments.indices) {
            dsBarcode = barcodes[i]
            if (saveBarcode(dsBarcode, barcodeDocuments[i], context) == EnumReturnValue.ERROR) {
                throw CouchbaseLiteException("Saving barcode failed")
            }
        }
    }

    fun saveBarcode(dsBarcode: DsBarcode, document: Document, context: Context): EnumReturnValue {
        return try {
            val documentMutable = document.toMutable()
            val itemDictionary = MutableDictionary()
            itemDictionary.p("id", dsBarcode.dsBarcodeItem.id)
            itemDictionary.p("name", dsBarcode.dsBarcodeItem.name)
            documentMutable.F("item", itemDictionary)
            documentMutable.p("id", dsBarcode.id)
            documentMutable.p("barcode", dsBarcode.barcode)
            documentMutable.p("type", "barcode")
            documentMutable.p("channels", dsBarcode.channels)
            CouchbaseManager.getInstance(context).database.K1()
                .R1(
                    documentMutable
                )
            EnumReturnValue.SUCCESS
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            EnumReturnValue.ERROR
        }
    }

    fun attachItemToDocuments(
        itemId: String?,
        itemName: String?,
        documents: List<Document>,
        context: Context
    ) {
        try {
            CouchbaseManager.getInstance(context).database.H2 {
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
                itemDictionary.p("id", itemId)
                itemDictionary.p("name", itemName)
                documentMutable.F("item", itemDictionary)
                CouchbaseManager.getInstance(context).database.K1()
                    .R1(
                        documentMutable
                    )
            } catch (e: CouchbaseLiteException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                throw e
            }
        }
    }
}
