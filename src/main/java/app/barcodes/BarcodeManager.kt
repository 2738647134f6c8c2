/*
 * Acts as a facade over the barcode helpers for one document channel: it reads, writes, deletes,
 * links and recreates barcode entries in the Couchbase store. initialize() must run first, since
 * it sets the couchHelper that every operation passes on. Readers, writers and linkers are built
 * fresh for each call. The deleter and recreater are created lazily and kept, because
 * recreateBarcodes reads the barcodes remembered by the last deleteItems call.
 */
package app.barcodes

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupBarcode
import com.TelvoNia.Einkaufen5.model.datastructures.DsBarcode
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager

/**
 * BarcodeManager.kt: Handles adding/reading/deleting barcode entries
 */
class BarcodeManager(private val documentChannel: String, private val context: Context) {
    private lateinit var couchHelper: CouchbaseDocuments
    lateinit var barcodes: List<DsBarcode>

    private lateinit var barcodeDeleter: BarcodeDeleter
    private lateinit var barcodeRecreater: BarcodeRecreater

    /**
     * Returns the store's existence check for the barcode's document, or ERROR when no document
     * name can be built.
     */
    fun checkBarcode(barcode: String): EnumReturnValue {
        return BarcodeReader(couchHelper, documentChannel, context).getBarcodeStatus(barcode)
    }

    fun addBarcode(barcode: String, dsItem: DsItem): EnumReturnValue {
        return BarcodeWriter(couchHelper, documentChannel, context).addBarcode(barcode, dsItem)
    }

    fun restoreBackupBarcode(dsBackupBarcode: DsBackupBarcode) {
        BarcodeWriter(couchHelper, documentChannel, context).restoreBarcode(dsBackupBarcode)
    }

    fun deleteBarcode(barcode: String): EnumReturnValue {
        // The same lazily created deleter is shared with deleteItems, so both use one instance and
        // its collected state.
        if (!::barcodeDeleter.isInitialized) {
            barcodeDeleter = BarcodeDeleter(documentChannel, couchHelper, context)
        }
        return barcodeDeleter.deleteBarcode(barcode)
    }

    fun deleteItems(items: List<DsItem>) {
        if (!::barcodeDeleter.isInitialized) {
            barcodeDeleter = BarcodeDeleter(documentChannel, couchHelper, context)
        }
        barcodeDeleter.deleteItems(items)
    }

    fun getAllBarcodes(): List<DsBarcode> {
        return BarcodeReader(couchHelper, documentChannel, context).getAllBarcodes()
    }

    fun getBarcodeIds(): List<String> {
        return BarcodeReader(couchHelper, documentChannel, context).getBarcodeIds()
    }

    fun findBarcode(barcode: String): DsBarcode? {
        return BarcodeReader(couchHelper, documentChannel, context).findBarcode(barcode)
    }

    /**
     * Needs deleteItems to have run earlier on this manager, since it reuses
     * barcodeDeleter.deletedBarcodes and recreates exactly that last collected set.
     */
    fun recreateBarcodes() {
        if (!::barcodeRecreater.isInitialized) {
            barcodeRecreater = BarcodeRecreater(couchHelper, documentChannel, context)
        }
        barcodeRecreater.recreateBarcodes(barcodeDeleter.deletedBarcodes)
    }

    /**
     * Takes couchHelper from the CouchbaseManager singleton and resets barcodes to an empty list.
     */
    fun initialize() {
        couchHelper = CouchbaseManager.getInstance(context).couchHelper
        barcodes = ArrayList()
    }

    fun linkBarcodesToItem(itemName: String, barcodes: List<String>) {
        BarcodeLinker(documentChannel, couchHelper, context).linkBarcodes(itemName, barcodes)
    }
}
