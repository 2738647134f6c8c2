/*
 * Stores, finds and deletes favorited-company documents in the Couchbase Lite default collection,
 * each marked with type "offeristaFavoritedCompany" and scoped by a "channels" string. The queries
 * select the full row plus the document id, then use that id to reload the whole document, which
 * is turned into a DsOfferistaFavoritedCompany by mapping its JSON through the shared JsonMapper.
 * The update method instead takes a document the caller has already loaded, writes fields onto a
 * mutable copy and saves it. A CouchbaseLiteException is reported to Crashlytics and becomes
 * ERROR, null, an empty list or nothing at all, depending on the method, rather than being thrown.
 */
package app.couchbase.shoppinglist

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsOfferistaFavoritedCompany
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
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
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Reads and writes [DsOfferistaFavoritedCompany] documents.
 */
object FavoritedCompanyStore {

    /**
     * Maps the document's JSON into the data class; a null document gives null without touching
     * the mapper.
     */
    private fun documentToFavoritedCompany(document: Document?): DsOfferistaFavoritedCompany? {
        return document?.let {
            JsonMapper.mapper.readValue(it.toJSON(), DsOfferistaFavoritedCompany::class.java)
        }
    }

    /**
     * Reads each row's "id" column, which is the Meta.id result, and reloads that document from
     * the collection. A row with no id, a document that is no longer there, or a mapping that
     * yields null is skipped, so the list can be shorter than the result set; the order follows
     * the result set.
     */
    private fun collectFavoritedCompanies(rs: ResultSet, context: Context): List<DsOfferistaFavoritedCompany> {
        val results = mutableListOf<DsOfferistaFavoritedCompany>()

        rs.forEach { r ->
            val docId = r.getString("id")

            if (docId != null) {
                val doc = CouchbaseManager.getInstance(context).database.defaultCollection.getDocument(docId)

                if (doc != null) {
                    val favComp = documentToFavoritedCompany(doc)

                    if (favComp != null)  results.add(favComp)
                }
            }
        }

        return results
    }

    /**
     * Overwrites offeristaId, title, type and channels on a copy of the given document and saves
     * it, so any other properties stay as they were. Returns SUCCESS, or ERROR when Couchbase
     * throws during the write.
     */
    fun updateFavoritedCompany(d: DsOfferistaFavoritedCompany, document: Document, context: Context): EnumReturnValue {
        try {
            val mutableDoc = document.toMutable()
            mutableDoc.setInt("offeristaId", d.offeristaId)
            mutableDoc.setString("title", d.title)
            // The queries below filter on this exact type value, so a document saved without it
            // would not be found by them.
            mutableDoc.setString("type", "offeristaFavoritedCompany")
            mutableDoc.setString("channels", d.channels)

            CouchbaseManager.getInstance(context).database.defaultCollection.save(mutableDoc)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return EnumReturnValue.ERROR
        }

        return EnumReturnValue.SUCCESS
    }

    /**
     * Deletes only the first document that matches type, company id and channel; if several match,
     * the rest remain. No match is a silent no-op, and since nothing is returned, a failure shows
     * only in Crashlytics and the log.
     */
    fun removeFavoritedCompany(companyId: Int, documentChannel: String, context: Context) {
        val q = QueryBuilder.select(SelectResult.all(), SelectResult.expression(Meta.id))
            .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
            .where(Expression.property("type").equalTo(Expression.string("offeristaFavoritedCompany")).and(Expression.property("offeristaId").equalTo(Expression.intValue(companyId)).and(Expression.property("channels").equalTo(Expression.string(documentChannel)))))

        try {
            // next() gives null on an empty result, and the safe call turns that into a null
            // docId, so the method ends without deleting.
            val r = q.execute().next()
            val docId = r?.getString("id")

            if (docId != null) {
                val doc = CouchbaseManager.getInstance(context).database.defaultCollection.getDocument(docId)

                if (doc != null) CouchbaseManager.getInstance(context).couchHelper.deleteDocument(doc, context)
            }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Returns every favorited company in the channel. On a query error it returns a new empty
     * ArrayList, so callers cannot tell an error apart from having no favourites.
     */
    fun getFavoritedCompanies(documentChannel: String, context: Context): List<DsOfferistaFavoritedCompany> {
        val q = QueryBuilder.select(SelectResult.all(), SelectResult.expression(Meta.id))
            .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
            .where(Expression.property("type").equalTo(Expression.string("offeristaFavoritedCompany")).and(Expression.property("channels").equalTo(Expression.string(documentChannel))))

        try {
            val rs = q.execute()
            return collectFavoritedCompanies(rs, context)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        return ArrayList()
    }

    /**
     * Same filter as removeFavoritedCompany, but the first match is mapped and returned. Each
     * missing step (no row, no id, document gone) returns null early.
     */
    fun findFavoritedCompany(companyId: Int, documentChannel: String, context: Context): DsOfferistaFavoritedCompany? {
        val q = QueryBuilder.select(SelectResult.all(), SelectResult.expression(Meta.id))
            .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
            .where(Expression.property("type").equalTo(Expression.string("offeristaFavoritedCompany"))
                .and(Expression.property("offeristaId").equalTo(Expression.intValue(companyId)))
                .and(Expression.property("channels").equalTo(Expression.string(documentChannel))))

        try {
            val r = q.execute().next() ?: return null
            val docId = r.getString("id") ?: return null
            val doc = CouchbaseManager.getInstance(context).database.defaultCollection.getDocument(docId) ?: return null

            return documentToFavoritedCompany(doc)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        return null
    }
}
