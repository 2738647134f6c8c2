/*
 * Deletes barcode documents from the given channel, either one barcode at a time or all barcodes
 * belonging to a set of items. For a single barcode, the text is hashed to a short id, turned into
 * a document name, and the fetched document is removed. For items, each barcode document is looked
 * up and parsed into a DsBarcode before deletion. The parsed copies stay in deletedBarcodes, where
 * BarcodeManager.recreateBarcodes later reads them.
 */
package app.barcodes

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsBarcode
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.couchbase.lite.Document

class BarcodeDeleter(
    private val documentChannel: String, private val couchHelper: CouchbaseDocuments,
    private val context: Context
) {
    /**
     * Holds only the documents that were actually found during the latest collect pass.
     */
    private lateinit var deletedBarcodeDocuments: MutableList<Document>
    lateinit var deletedBarcodes: MutableList<DsBarcode>

    /**
     * Returns ERROR when hashing, naming or fetching fails; otherwise it returns the result of the
     * delete itself.
     */
    fun deleteBarcode(barcode: String): EnumReturnValue {
        // create document name
        val barcodeId = UtilHash.toShortId(barcode) ?: return EnumReturnValue.ERROR
        val documentName: String =
            couchHelper.createHashDocumentId(
                barcodeId,
                documentChannel,
                "barcode"
            ) ?: return EnumReturnValue.ERROR
        val document = couchHelper.getDocument(documentName, context) ?: return EnumReturnValue.ERROR
        return couchHelper.deleteDocument(document, context)
    }

    fun deleteItems(items: List<DsItem>) {
        // Collect barcodes of list of Items.
        collectDeletedBarcodes(items)

        // Delete items.
        couchHelper.deleteDocuments(deletedBarcodeDocuments, context)
    }

    private fun collectDeletedBarcodes(selectedItems: List<DsItem>) {
        // Both lists are replaced rather than appended to, so after several deleteItems calls they
        // reflect only the latest one.
        deletedBarcodeDocuments = ArrayList()
        deletedBarcodes = ArrayList()
        val size = selectedItems.size
        for (i in 0 until size) {
            val barcodesSize = selectedItems[i].barcodes.size
            for (b in 0 until barcodesSize) {
                val document =
                    (couchHelper.getDocument(
                        "$documentChannel::barcode::" +
                            UtilHash.toShortId(selectedItems[i].barcodes[b]), context
                    ))
                if (document != null) {
                    deletedBarcodeDocuments.add(document)
                    val tmpGson = JsonMapper.mapper
                    val barcode =
                        tmpGson.readValue(document.toJSON(), DsBarcode::class.java)
                    deletedBarcodes.add(barcode)
                }
            }
        }
    }
}
