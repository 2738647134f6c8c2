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
     * Returns null for a null document; otherwise maps the document's JSON form onto the model.
     */
    private fun documentToSearchOrder(document: Document?): DsOfferistaSearchOrder? {
        return document?.let {
            JsonMapper.mapper.readValue(it.h0(), DsOfferistaSearchOrder::class.java)
        }
    }

    /**
     * Overwrites the search-order fields on a copy of the document and saves it, returning ERROR
     * if the save fails.
     */
    fun updateSearchOrder(ds: DsOfferistaSearchOrder, document: Document, context: Context): EnumReturnValue {
        try {
            val mutableDoc = document.b0()
            mutableDoc.p("name", ds.name)
            mutableDoc.p("id", ds.id)
            // The type value must match the filter in findSearchOrder, or saved orders are never
            // found.
            mutableDoc.p("type", "offeristaSearchOrder")
            mutableDoc.D("version", ds.version)
            mutableDoc.p("channels", ds.channels)

            CouchbaseManager.getInstance(context).database.K1().R1(mutableDoc)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return EnumReturnValue.ERROR
        }

        return EnumReturnValue.SUCCESS
    }

    /**
     * Matches on type, exact name and channel; only the first match is returned, and null covers
     * no match, a missing document and a failed query alike.
     */
    fun findSearchOrder(name: String, documentChannel: String, context: Context): DsOfferistaSearchOrder? {
        val q = QueryBuilder.b(SelectResult.a(), SelectResult.c(Meta.a))
            .g(DataSource.b(CouchbaseManager.getInstance(context).database.K1()))
            .b(Expression.L("type").k(Expression.N("offeristaSearchOrder"))
                .c(Expression.L("name").k(Expression.N(name)))
                .c(Expression.L("channels").k(Expression.N(documentChannel))))

        try {
            val r = q.execute().p() ?: return null
            val docId = r.r("id") ?: return null
            val doc = CouchbaseManager.getInstance(context).database.K1().K0(docId) ?: return null

            return documentToSearchOrder(doc)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        return null
    }
}
