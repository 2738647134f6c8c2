/*
 * Persists recipe directions into Couchbase Lite documents. The two batch methods pair each
 * DsDirection with the Document at the same index and run their writes inside one database batch.
 * writeDirection fills a mutable copy of a single document with every direction field and type
 * "direction", then saves it to the default collection. Failures are recorded in Crashlytics and
 * printed, not thrown.
 */
package app.couchbase.shoppinglist

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsDirection
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.Document
import com.google.firebase.crashlytics.FirebaseCrashlytics

object DirectionDocumentWriter {
    /**
     * Directions come first here but second in writeDirections. Save errors for single documents
     * are already caught in writeDirection, so this catch only sees errors raised by inBatch
     * itself.
     */
    fun saveDirections(directions: List<DsDirection>, documents: List<Document>, context: Context) {
        try {
            CouchbaseManager.get(context).database.inBatch {
                writeDirections(documents, directions, context)
            }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Writes each direction into the document at the same index.
     */
    private fun writeDirections(list: List<Document>, list2: List<DsDirection>, context: Context) {
        // The loop runs over the document indices, so the direction list must hold at least as
        // many entries. With two documents, directions[0] goes into documents[0] and directions[1]
        // into documents[1].
        for (i in list.indices) {
            writeDirection(list2[i], list[i], context)
        }
    }

    fun updateSortOrders(documents: List<Document>, directions: List<DsDirection>, context: Context) {
        try {
            CouchbaseManager.get(context).database.inBatch {
                writeSortOrders(documents, directions, context)
            }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Writes the sort order of each direction into the document at the same index.
     */
    private fun writeSortOrders(list: List<Document>, list2: List<DsDirection>, context: Context) {
        // Only sortOrder changes; every other property keeps its value from the given document.
        // Each save has its own catch, so one failed document does not stop the rest.
        for (i in list.indices) {
            try {
                val mutableDoc = list[i].toMutable()
                mutableDoc.setInt("sortOrder", list2[i].sortOrder)
                CouchbaseManager.get(context).database.defaultCollection.save(mutableDoc)
            } catch (e: CouchbaseLiteException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    fun writeDirection(dsDirection: DsDirection, document: Document, context: Context): EnumReturnValue {
        // Stays SUCCESS unless the save throws, which turns it into ERROR.
        var returnValue = EnumReturnValue.SUCCESS

        try {
            val mutableDoc = document.toMutable()
            mutableDoc.setString("id", dsDirection.id)
            mutableDoc.setString("name", dsDirection.name)
            mutableDoc.setString("recipeId", dsDirection.recipeId)
            mutableDoc.setInt("sortOrder", dsDirection.sortOrder)
            mutableDoc.setString("type", "direction")
            mutableDoc.setString("channels", dsDirection.channels)
            CouchbaseManager.get(context).database.defaultCollection.save(mutableDoc)

        } catch (e: CouchbaseLiteException) {
            returnValue = EnumReturnValue.ERROR
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
        return returnValue
    }
}
