package com.TelvoNia.Einkaufen5.util

import android.content.Context
import android.util.Log
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.DataSource
import com.couchbase.lite.Meta
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.ResultSet
import com.couchbase.lite.SelectResult

object CouchbaseDocumentLogger {

    /**
     * Reads a Couchbase document by its name, formats all its fields as "key = ...  val = ..." lines,
     * and returns the result as a single [String].
     *
     * @param documentName The name of the Couchbase document to retrieve.
     * @param context Android [Context] used to access the Couchbase database instance.
     * @return A string with each field on its own line in the format `key = <key>  val = <value>`,
     * or an empty string if the document could not be retrieved.
     */
    fun getDocumentAsString(
        documentName: String,
        context: Context,
    ): String {
        // If the document lookup returns null the forced unwrap throws, and the caught exception
        // leaves the result empty or partly built.
        val documentInfo = StringBuilder()
        try {
            // A null document throws here and is caught below, so nothing is appended.
            val couchbaseDocument = CouchbaseManager.getInstance(context).couchHelper.getDocument(
                documentName,
                context
            )!!

            val documentContent = couchbaseDocument.toMap()

            for ((key, value) in documentContent) {
                documentInfo.append("key = ")
                    .append(key)
                    .append("  val = ")
                    .append(value)
                    .append("\n")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return documentInfo.toString()
    }

    /**
     * Queries all document IDs from the Couchbase database and logs them in sorted order
     * to Logcat (tag `mylog`) at [Log.DEBUG] level.
     *
     * @param context Android [Context] used to access the Couchbase database instance.
     */
    fun logAllDocumentIds(context: Context) {
        try {
            val ids: MutableList<String> = ArrayList()

            val query = QueryBuilder.select(
                SelectResult.all(),
                SelectResult.expression(Meta.id)
            ).from(
                DataSource.collection(
                    CouchbaseManager.getInstance(context).database.getDefaultCollection()
                )
            )
            val rs: ResultSet = query.execute()
            for (result in rs) {
                // Throws if a row lacks a string id; only CouchbaseLiteException is caught, so
                // that error escapes.
                val id = result.getString("id")!!
                ids.add(id)
            }

            // Sorting makes the logged ids easy to compare between runs regardless of query order.
            ids.sort()
            for (string in ids) {
                Log.d("mylog", string)
            }
        } catch (e: CouchbaseLiteException) {
            e.printStackTrace()
        }
    }

    /**
     * Fetches a Couchbase document by its name and logs its contents to Logcat (tag `mylog`)
     * at [Log.DEBUG] level. Each field is printed as "key = ...  val = ...".
     *
     * @param documentName The name of the Couchbase document to log.
     * @param context Android [Context] used to access the Couchbase database instance.
     */
    fun logDocument(documentName: String, context: Context) {
        try {
            val couchbaseDocument = CouchbaseManager.getInstance(context).couchHelper.getDocument(
                documentName,
                context
            )!!

            Log.d("mylog", "########## doc printer start")
            Log.d("mylog", "########## doc name = $documentName")

            val documentContent = couchbaseDocument.toMap()

            for ((key, value) in documentContent) {
                Log.d("mylog", "key = $key  val = $value")
            }

            Log.d("mylog", "########## doc printer end")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Logs all entries of a set of [Map.Entry] instances to Logcat (tag `mylog`) at [Log.DEBUG] level.
     *
     * @param entries A set of [Map.Entry] instances to log, e.g. `myMap.entries`.
     */
    fun logEntries(entries: Set<Map.Entry<String, Any>>) {
        try {
            Log.d("mylog", "########## map printer start")

            for ((key, value) in entries) {
                Log.d("mylog", "key = $key  val = $value")
            }

            Log.d("mylog", "########## map printer end")
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
