/*
 * Saves category records into the Couchbase Lite default collection, either one at a time through
 * saveCategory or as a list through saveCategories, which runs the pairwise writer inside a single
 * database batch.
 */
package app.couchbase.shoppinglist

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.Document
import com.google.firebase.crashlytics.FirebaseCrashlytics

object CouchCategory {
    fun saveCategories(
        categories: List<DsCategory>,
        documents: List<Document>,
        context: Context
    ) {
        try {
            CouchbaseManager.getInstance(context).database.inBatch {
                writeCategories(
                    documents,
                    categories,
                    context
                )
            }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    private fun writeCategories(
        categoryDocuments: List<Document>,
        categories: List<DsCategory>,
        context: Context
    ) {
        var dsCategory: DsCategory
        // Pairs the i-th document with the i-th category, so categories needs at least as many
        // entries as documents. A failed save is recorded inside saveCategory and the loop goes
        // on, so no save failure reaches the catch in saveCategories.
        for (i in categoryDocuments.indices) {
            dsCategory = categories[i]
            saveCategory(dsCategory, categoryDocuments[i], context)
        }
    }

    /**
     * Overwrites id, name, type and channels on a mutable copy and saves it, keeping any stored
     * fields not set here. Returns ERROR instead of throwing when the save fails.
     */
    fun saveCategory(dsCategory: DsCategory, document: Document, context: Context): EnumReturnValue {
        return try {
            val documentMutable = document.toMutable()
            documentMutable.setString("id", dsCategory.id)
            documentMutable.setString("name", dsCategory.name)
            documentMutable.setString("type", "category")
            documentMutable.setString("channels", dsCategory.channels)
            CouchbaseManager.getInstance(context).database.defaultCollection
                .save(
                    documentMutable
                )
            EnumReturnValue.SUCCESS
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            EnumReturnValue.ERROR
        }
    }
}
