/*
 * Reads barcode entries for one channel from the Couchbase store. Single lookups hash the barcode
 * text to a short id, build a document name from it, and check or fetch that document. Bulk reads
 * run a query over the default collection, filtered on type "barcode" and the channel. Query
 * errors are reported to Crashlytics and printed, and the method still returns whatever it had
 * gathered.
 */
package app.barcodes

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsBarcode
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.comparator.BarcodeSort
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.DataSource
import com.couchbase.lite.Document
import com.couchbase.lite.Expression
import com.couchbase.lite.Meta
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.ResultSet
import com.couchbase.lite.SelectResult
import com.couchbase.lite.Where
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.ArrayList
import java.util.Collections

class BarcodeReader(
    private val couchHelper: CouchbaseDocuments,
    private val documentChannel: String,
    private val context: Context
) {

    /**
     * Maps the document's JSON onto DsBarcode through the shared JsonMapper.
     */
    private fun toBarcode(document: Document): DsBarcode? {
        return JsonMapper.mapper.readValue(document.toJSON(), DsBarcode::class.java)
    }

    /**
     * Returns whatever checkDocumentExists reports for the derived document name; a hashing or
     * naming failure gives ERROR instead.
     */
    fun getBarcodeStatus(barcode: String): EnumReturnValue {
        // Get document id
        val barcodeId = UtilHash.toShortId(barcode) ?: return EnumReturnValue.ERROR
        val documentName: String =
            couchHelper.createHashDocumentId(
                barcodeId,
                documentChannel,
                "barcode"
            ) ?: return EnumReturnValue.ERROR

        // Check document
        return couchHelper.checkDocumentExists(documentName, context)
    }

    fun getAllBarcodes(): List<DsBarcode> {
        val barcodes: MutableList<DsBarcode> = ArrayList()
        // Selects every property plus the document id; the id column is what the loop reads back.
        val query: Where =
            QueryBuilder.select(SelectResult.all(), SelectResult.expression(Meta.id))
                .from(
                    DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection)
                ).where(
                Expression.property("type").equalTo(Expression.string("barcode"))
                    .and(
                        Expression.property("channels")
                            .equalTo(Expression.string(documentChannel))
                    )
            )
        try {
            val resultSet: ResultSet = query.execute()
            for (result in resultSet) {
                val documentId: String = result.getString("id") ?: continue
                // Each hit is fetched again as a full Document so toBarcode can map its JSON; ids
                // that no longer resolve are skipped.
                val doc: Document = CouchbaseManager.getInstance(context)
                    .database.defaultCollection.getDocument(documentId) ?: continue

                // convert document to ds
                val barcode: DsBarcode = toBarcode(doc) ?: continue
                barcodes.add(barcode)
            }
            // Sorting runs only if no exception was thrown, so a list returned after an error is
            // unsorted and possibly partial.
            Collections.sort(barcodes,
                BarcodeSort.thenBy(
                    BarcodeSort.chainOf(
                        BarcodeSort.BARCODE_BARCODE_SORT
                    )
                ))
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
        return barcodes
    }

    /**
     * Despite the name, this returns the barcode property values of matching documents, not
     * document ids. They come back in query order, unsorted, and rows with no barcode value are
     * skipped.
     */
    fun getBarcodeIds(): List<String> {
        val barcodes: MutableList<String> = ArrayList()
        val query: Where =
            QueryBuilder.select(SelectResult.property("barcode"))
                .from(
                    DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection)
                ).where(
                Expression.property("type").equalTo(Expression.string("barcode"))
                    .and(
                        Expression.property("channels")
                            .equalTo(Expression.string(documentChannel))
                    )
            )
        try {
            val resultSet: ResultSet = query.execute()
            for (result in resultSet) {
                // Column 0 is the only selected column, barcode.
                barcodes.add(result.getString(0) ?: continue)
            }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
        return barcodes
    }

    /**
     * Returns null when the barcode cannot be hashed, no document name can be built, or no
     * document exists; otherwise it returns the stored entry mapped to DsBarcode.
     */
    fun findBarcode(barcode: String): DsBarcode? {
        // Get document id
        val barcodeId = UtilHash.toShortId(barcode) ?: return null
        val documentName: String =
            couchHelper.createHashDocumentId(
                barcodeId,
                documentChannel, "barcode"
            ) ?: return null

        // Check document
        return toBarcode(couchHelper.getDocument(documentName, context) ?: return null)
    }
}
