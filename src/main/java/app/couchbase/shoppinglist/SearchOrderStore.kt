/*
 * Stores and looks up search-order documents of type "offeristaSearchOrder" in the default
 * collection, scoped by a channels string. updateSearchOrder overwrites fields on a mutable copy
 * of a loaded document and saves it. findSearchOrder queries by name and channel, reloads the
 * first hit by its document id and maps its JSON into DsOfferistaSearchOrder with the shared
 * JsonMapper. Couchbase errors go to Crashlytics and come back as ERROR or null.
 */
package app.couchbase.shoppinglist

import android.content.Context
import com.TelvoNia.Einkaufen5.feature.offeristaCatalog.model.DsOfferistaSearchOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.DataSource
import com.couchbase.lite.Document
import com.couchbase.lite.Expression
import com.couchbase.lite.Meta
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.SelectResult
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Reads and writes [DsOfferistaSearchOrder] documents.
 */
object SearchOrderStore {

    /**
     * A null document gives null; otherwise the document's JSON is read into the data class.
     */
    private fun documentToSearchOrder(document: Document?): DsOfferistaSearchOrder? {
        return document?.let {
            JsonMapper.mapper.readValue(it.toJSON(), DsOfferistaSearchOrder::class.java)
        }
    }

    /**
     * Sets name, id, version, channels and the fixed type that findSearchOrder filters on. The
     * "id" written here is a document property, separate from the document's own id.
     */
    fun updateSearchOrder(ds: DsOfferistaSearchOrder, document: Document, context: Context): EnumReturnValue {
        try {
            val mutableDoc = document.toMutable()
            mutableDoc.setString("name", ds.name)
            mutableDoc.setString("id", ds.id)
            mutableDoc.setString("type", "offeristaSearchOrder")
            mutableDoc.setInt("version", ds.version)
            mutableDoc.setString("channels", ds.channels)

            CouchbaseManager.getInstance(context).database.defaultCollection.save(mutableDoc)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return EnumReturnValue.ERROR
        }

        return EnumReturnValue.SUCCESS
    }

    /**
     * Returns the first document that matches name and channel, or null. The query sets no
     * ordering, so if several match, which one comes back is not fixed by this code.
     */
    fun findSearchOrder(name: String, documentChannel: String, context: Context): DsOfferistaSearchOrder? {
        val q = QueryBuilder.select(SelectResult.all(), SelectResult.expression(Meta.id))
            .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
            .where(Expression.property("type").equalTo(Expression.string("offeristaSearchOrder"))
                .and(Expression.property("name").equalTo(Expression.string(name)))
                .and(Expression.property("channels").equalTo(Expression.string(documentChannel))))

        try {
            val r = q.execute().next() ?: return null
            // "id" is the Meta.id column; SelectResult.all() places the document's own properties
            // in a separate nested dictionary, so its "id" property does not collide with this
            // value.
            val docId = r.getString("id") ?: return null
            val doc = CouchbaseManager.getInstance(context).database.defaultCollection.getDocument(docId) ?: return null

            return documentToSearchOrder(doc)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        return null
    }
}
