/*
 * Persists recipe ingredients into Couchbase Lite documents. Three batch methods pair each
 * DsIngredient with the Document at the same index and run their writes inside one database batch.
 * writeIngredient writes every field plus type "ingredient", while the sort-order and quantity
 * helpers change a single property and keep the rest of the document. Failures are recorded in
 * Crashlytics and printed rather than reported to the caller, except for writeIngredient's SUCCESS
 * or ERROR result.
 */
package app.couchbase.shoppinglist

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsIngredient
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.Document
import com.google.firebase.crashlytics.FirebaseCrashlytics

object IngredientDocumentWriter {
    /**
     * Ingredients come first here but second in writeIngredients. Per-document save errors are
     * caught inside writeIngredient, so this catch only sees errors from the batch call itself.
     */
    fun saveIngredients(ingredients: List<DsIngredient>, documents: List<Document>, context: Context) {
        try {
            CouchbaseManager.get(context).database.inBatch {
                writeIngredients(documents, ingredients, context)
            }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Writes each ingredient into the document at the same index.
     */
    private fun writeIngredients(list: List<Document>, list2: List<DsIngredient>,
                                 context: Context) {
        // The loop runs over the document indices, so the ingredient list must be at least as
        // long; ingredient i is written into document i.
        for (i in list.indices) {
            writeIngredient(list2[i], list[i], context)
        }
    }

    fun updateSortOrders(documents: List<Document>, ingredients: List<DsIngredient>, context: Context) {
        try {
            CouchbaseManager.get(context).database.inBatch {
                writeSortOrders(documents, ingredients, context)
            }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Writes the sort order of each ingredient into the document at the same index.
     */
    private fun writeSortOrders(list: List<Document>, list2: List<DsIngredient>,
                                context: Context) {
        // Each document is saved separately with its own catch, so a failed save is recorded and
        // the loop goes on to the next index.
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

    fun writeIngredient(dsIngredient: DsIngredient, document: Document, context: Context): EnumReturnValue {
        // Becomes ERROR only if the save throws.
        var returnValue = EnumReturnValue.SUCCESS

        try {
            val mutableDoc = document.toMutable()
            mutableDoc.setString("id", dsIngredient.id)
            mutableDoc.setString("name", dsIngredient.name)
            // The quantity is stored unchanged as a Long, the same property that updateQuantities
            // writes on its own.
            mutableDoc.setLong("qtyInThousandths", dsIngredient.qtyInThousandths)
            mutableDoc.setString("recipeId", dsIngredient.recipeId)
            mutableDoc.setInt("sortOrder", dsIngredient.sortOrder)
            mutableDoc.setString("type", "ingredient")
            mutableDoc.setString("unit", dsIngredient.unit)
            mutableDoc.setString("channels", dsIngredient.channels)

            CouchbaseManager.get(context).database.defaultCollection.save(mutableDoc)
        } catch (e: CouchbaseLiteException) {
            returnValue = EnumReturnValue.ERROR
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
        return returnValue
    }

    fun updateQuantities(documents: List<Document>, ingredients: List<DsIngredient>, context: Context) {
        try {
            CouchbaseManager.get(context).database.inBatch {
                writeQuantities(documents, ingredients, context)
            }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Writes the quantity of each ingredient into the document at the same index.
     */
    private fun writeQuantities(list: List<Document>, list2: List<DsIngredient>,
                                context: Context) {
        // Only qtyInThousandths is overwritten; name, unit, sort order and the other properties
        // stay as read from the document.
        for (i in list.indices) {
            try {
                val mutableDoc = list[i].toMutable()
                mutableDoc.setLong("qtyInThousandths", list2[i].qtyInThousandths)
                CouchbaseManager.get(context).database.defaultCollection.save(mutableDoc)
            } catch (e: CouchbaseLiteException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }
}
