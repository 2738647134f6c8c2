/*
 * Counts, for one channel, the entries returned by the couch helper's two attachment lookups
 * across item and recipe documents. countAll clears the shared count field, then runs the item
 * pass and the recipe pass in that order, and both add to the same running total. Any exception is
 * sent to Crashlytics and printed, and the total reached up to that point is still returned.
 */
package com.TelvoNia.Einkaufen5.controller.backup

import android.content.Context

import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.DataSource
import com.couchbase.lite.Expression
import com.couchbase.lite.Meta
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.ResultSet
import com.couchbase.lite.SelectResult
import com.couchbase.lite.Where
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Sums up the entries the couch helper lists for the item and recipe documents of a channel.
 */
class ChannelItemCounter(private val documentChannel : String, private val context: Context) {
    /**
     * Running total shared by both counting passes; only resetCount sets it back to zero, so
     * countAll resets first or results from an earlier call would carry over.
     */
    private var count : Int = 0

    /**
     * Queries the default collection for documents whose type is item and whose channels property
     * equals documentChannel, then adds, for each hit, the sizes of both attachment lists the
     * couch helper returns.
     */
    private fun countItemsInChannel() {
        /**
         * Search query for document of certain channel.
         */
        val queryFindDocumentsInChannel : Where = QueryBuilder
            .select(SelectResult.all(), SelectResult.expression(Meta.id))
            .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
            .where(
                Expression.property("type").equalTo(Expression.string("item")).and(
                    Expression.property("channels").equalTo(Expression.string(documentChannel))
                )
            )
        val rsqueryFindDocumentsInChannel: ResultSet = queryFindDocumentsInChannel.execute()

        // use closes the result set when the loop ends, also when a lookup inside it throws.
        rsqueryFindDocumentsInChannel.use {
        for (result in rsqueryFindDocumentsInChannel) {
            // The Meta.id select result is read back under the key id; a row without it is
            // skipped.
            val id = result.getString("id") ?: continue
            // The document is loaded again by id because the helper lookups take a Document;
            // getDocument returns null if it no longer exists, and that row adds nothing.
            val doc = CouchbaseManager.getInstance(context).database.defaultCollection
                .getDocument(id) ?: continue
            count += CouchbaseManager.getInstance(context).couchHelper.getAttachments(doc).size
            // Both list sizes are added, so a document whose lists hold 2 and 3 entries raises
            // count by 5.
            count +=  CouchbaseManager.getInstance(context).couchHelper.getAllAttachments(doc).size
        }
        }
    }

    /**
     * Same query and summing as countItemsInChannel, but it matches documents of type recipe.
     */
    private fun countRecipesInChannel() {
        /**
         * Search query for document of certain channel.
         */
        val queryFindDocumentsInChannel : Where = QueryBuilder
            .select(SelectResult.all(), SelectResult.expression(Meta.id))
            .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
            .where(
                Expression.property("type").equalTo(Expression.string("recipe")).and(
                    Expression.property("channels").equalTo(Expression.string(documentChannel))
                )
            )
        val rsqueryFindDocumentsInChannel: ResultSet = queryFindDocumentsInChannel.execute()

        rsqueryFindDocumentsInChannel.use {
        for (result in rsqueryFindDocumentsInChannel) {
            val id = result.getString("id") ?: continue
            val doc = CouchbaseManager.getInstance(context).database.defaultCollection
                .getDocument(id) ?: continue
            count += CouchbaseManager.getInstance(context).couchHelper.getAttachments(doc).size
            count += CouchbaseManager.getInstance(context).couchHelper.getAllAttachments(doc).size
        }
        }
    }

    private fun resetCount() {
        count = 0
    }

    /**
     * Example: items adding 1 and 2 and one recipe adding 3 give 6; if the recipe pass throws, the
     * 3 from the items is still returned.
     */
    fun countAll() : Int {
        try {
            resetCount()

            countItemsInChannel()
            countRecipesInChannel()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        return count
    }
}
