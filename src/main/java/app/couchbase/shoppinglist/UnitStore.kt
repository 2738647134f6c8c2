package app.couchbase.shoppinglist

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.Document
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Handles Couchbase-Lite write operations for [DsUnit].
 */
internal object UnitStore {

    /**
     * Saves a list of [DsUnit] to the given list of [Document]s.
     * All saves are done in one transaction.
     *
     * @param units List of [DsUnit] to be serialized.
     * @param documents List of [Document]s in the same order as [units].
     * @param context Application context.
     */
    fun saveUnits(units: List<DsUnit>, documents: List<Document>, context: Context) {
        // Any CouchbaseLiteException from the batch is logged and printed, not rethrown.
        try {
            CouchbaseManager.getInstance(context).database.inBatch {
                saveEachUnit(documents, units, context)
            }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    private fun saveEachUnit(documents: List<Document>, units: List<DsUnit>, context: Context) {
        // units must hold at least as many entries as documents; extra units are ignored.
        for (i in documents.indices) {
            // The result is discarded. saveUnit catches its own CouchbaseLiteException, so one
            // failing unit does not stop the rest.
            saveUnit(units[i], documents[i], context)
        }
    }

    /**
     * Saves all fields of [dsUnit] to [document].
     *
     * @param dsUnit [DsUnit] to be serialized.
     * @param document [Document] used for the save.
     * @param context Application context.
     *
     * @return [EnumReturnValue.SUCCESS] or [EnumReturnValue.ERROR].
     */
    fun saveUnit(dsUnit: DsUnit, document: Document, context: Context): EnumReturnValue {
        try {
            val mutableDoc = document.toMutable()

            // Only id, name, type and channels are written. Other keys keep their stored values.
            mutableDoc.setString(/* key = */ "id", /* value = */ dsUnit.id)
            mutableDoc.setString(/* key = */ "name", /* value = */ dsUnit.name)
            // type is always "unit", whatever dsUnit holds.
            mutableDoc.setString(/* key = */ "type", /* value = */ "unit")
            mutableDoc.setString(/* key = */ "channels", /* value = */ dsUnit.channels)

            CouchbaseManager.getInstance(context).database.defaultCollection
                .save(/* document = */ mutableDoc)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return EnumReturnValue.ERROR
        }

        return EnumReturnValue.SUCCESS
    }
}
