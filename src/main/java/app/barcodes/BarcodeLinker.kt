/*
 * Looks up an item by name through QueryCache and resolves the barcode documents for the given
 * barcode strings. It then passes them, with the item's id and name, to
 * couchHelper.deleteItemById. Nothing happens when the item or its id is missing.
 */
package app.barcodes

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.couchbase.lite.Document
import java.util.ArrayList

/**
 * Links barcode documents to an existing item.
 */
class BarcodeLinker(
    private val documentChannel: String, private val couchHelper: CouchbaseDocuments,
    private val context: Context
) {

    fun linkBarcodes(itemName: String, barcodes: List<String>) {
        val item: DsItem = QueryCache.getInstance().getItem(itemName, documentChannel, context) ?: return
        val itemId = item.id ?: return

        // Get old barcode document.
        val barcodeDocuments: MutableList<Document> = ArrayList()
        val size: Int = barcodes.size
        // A barcode is skipped rather than failed when it cannot be hashed or named or has no
        // stored document, so the collected list may be shorter than barcodes.
        for (i in 0 until size) {
            val barcodeId = UtilHash.toShortId(barcodes[i]) ?: continue
            val documentName: String =
                couchHelper.createHashDocumentId(
                    barcodeId,
                    documentChannel,
                    "barcode"
                ) ?: continue
            barcodeDocuments.add(couchHelper.getDocument(documentName, context) ?: continue)
        }

        // Delete old item. & add it to barcode document.
        couchHelper.deleteItemById(itemId, itemName, barcodeDocuments, context)
    }
}
