/*
 * Stores and looks up FCM registration records as Couchbase Lite documents of type "fcm". writeFcm
 * copies a DsFcm's fields onto a mutable copy of a document and saves it to the default
 * collection, returning SUCCESS or ERROR. findFcm queries that collection for a record with a
 * given registration token and channel. It then loads the first matching document by its id and
 * turns it back into a DsFcm through readFcm.
 */
package app.couchbase.shoppinglist

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsFcm
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.DataSource
import com.couchbase.lite.Document
import com.couchbase.lite.Expression
import com.couchbase.lite.Meta
import com.couchbase.lite.Query
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.SelectResult
import com.google.firebase.crashlytics.FirebaseCrashlytics

object FcmDocumentStore {
    fun writeFcm(dsFcm: DsFcm, document: Document, context: Context): EnumReturnValue {
        // ERROR is returned only when the save throws CouchbaseLiteException; the exception is
        // also recorded and printed.
        var returnValue = EnumReturnValue.SUCCESS

        try {
            val mutableDoc = document.toMutable()
            mutableDoc.setString("hashedUserId", dsFcm.hashedUserId)
            mutableDoc.setString("id", dsFcm.id)
            mutableDoc.setString("regToken", dsFcm.regToken)
            mutableDoc.setLong("timestamp", dsFcm.timestamp)
            mutableDoc.setString("type", "fcm")
            mutableDoc.setString("userId", dsFcm.userId)
            mutableDoc.setInt("version", dsFcm.version)
            mutableDoc.setString("channels", dsFcm.channels)

            CouchbaseManager.get(context).database.defaultCollection.save(mutableDoc)
        } catch (e: CouchbaseLiteException) {
            returnValue = EnumReturnValue.ERROR
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
        return returnValue
    }

    fun findFcm(regToken: String, documentChannel: String, context: Context): DsFcm? {
        var dsFcm: DsFcm? = null

        // All three conditions must match exactly. The channels property is compared as one whole
        // string against documentChannel, not searched for it.
        val query: Query = QueryBuilder.select(SelectResult.all(), SelectResult.expression(Meta.id))
                .from(DataSource.collection(CouchbaseManager.get(context).database.defaultCollection))
                .where(Expression.property("type")
                        .equalTo(Expression.string("fcm"))
                        .and(Expression.property("regToken").equalTo(Expression.string(regToken)))
                        .and(Expression.property("channels").equalTo(Expression.string(documentChannel))))
        try {
            for (result in query.execute()) {
                // The "id" column is the document id selected through Meta.id, and rows without it
                // are skipped. The first id that still resolves to a document gives the result, so
                // several matches yield only one record. Null comes back when nothing matches or
                // the query fails.
                val tempId = result.getString("id") ?: continue

                val document = CouchbaseManager.get(context).database.defaultCollection.getDocument(tempId)
                if (document != null) {
                    dsFcm = readFcm(document)
                    break
                }
            }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
        return dsFcm
    }

    private fun readFcm(document: Document): DsFcm {
        // Serializes the whole document to JSON and maps it onto DsFcm with the shared mapper from
        // JsonMapper.
        return JsonMapper.getMapper().readValue(document.toJSON(), DsFcm::class.java)
    }
}
