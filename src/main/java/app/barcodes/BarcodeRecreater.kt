/*
 * Builds fresh document objects for previously deleted barcodes and hands them, together with the
 * barcode data, to couchHelper.deleteBarcodes.
 */
package app.barcodes

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsBarcode
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Document
import java.util.ArrayList

class BarcodeRecreater(
    private val couchHelper: CouchbaseDocuments,
    private val documentChannel: String,
    private val context: Context
) {

    fun recreateBarcodes(deletedBarcodes: List<DsBarcode>) {
        // Create documents.
        val documents: MutableList<Document> =
            ArrayList(
                deletedBarcodes.size
            )
        val size = deletedBarcodes.size
        for (i in 0 until size) {
            // Document names are derived from each barcode's stored id; an id that yields no name
            // is skipped, so documents can end up shorter than deletedBarcodes.
            val id = deletedBarcodes[i].id
            val documentId: String =
                couchHelper.createHashDocumentId(
                    id,
                    documentChannel,
                    "barcode"
                ) ?: continue
            documents.add(couchHelper.createDocumentObject(documentId))
        }

        // Delegate saving to couch
        couchHelper.deleteBarcodes(deletedBarcodes, documents, context)
    }
}
