package app.couchbase.shoppinglist

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsSavingsTarget
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.Document
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Handles Couchbase-Lite write operations for [DsSavingsTarget].
 */
internal object SavingsTargetStore {

    /**
     * Saves all fields of [dsSavingsTarget] to [document].
     *
     * @param dsSavingsTarget [DsSavingsTarget] to serialize.
     * @param document [Document] to be used.
     * @param context Application context.
     *
     * @return [EnumReturnValue.SUCCESS] or [EnumReturnValue.ERROR].
     */
    fun saveSavingsTarget(
        dsSavingsTarget: DsSavingsTarget,
        document: Document,
        context: Context
    ): EnumReturnValue {
        try {
            val mutableDoc = document.toMutable()

            // A null amountRequired is stored as 0L, so the key is always present.
            dsSavingsTarget.amountRequired?.let {
                mutableDoc.setLong(/* key = */ "amountRequired", /* value = */ it)
            } ?: mutableDoc.setLong(/* key = */ "amountRequired", /* value = */ 0L)


            // A null amountSaved is stored as 0L as well.
            dsSavingsTarget.amountSaved?.let {
                mutableDoc.setLong(/* key = */ "amountSaved", /* value = */ it)
            } ?: mutableDoc.setLong(/* key = */ "amountSaved", /* value = */ 0L)

            // A null id writes nothing, so any stored id is kept; there is no default.
            dsSavingsTarget.id?.let {
                mutableDoc.setString(/* key = */ "id", /* value = */ it)
            }

            // A null name is stored as an empty string.
            dsSavingsTarget.name?.let {
                mutableDoc.setString(/* key = */ "name", /* value = */ it)
            } ?: mutableDoc.setString(/* key = */ "name", /* value = */ "")


            mutableDoc.setLong(/* key = */ "timestamp", /* value = */ dsSavingsTarget.timestamp)
            mutableDoc.setString(/* key = */ "type", /* value = */ dsSavingsTarget.type)
            mutableDoc.setString(/* key = */ "channels", /* value = */ dsSavingsTarget.channels)
            CouchbaseManager.getInstance(context).database.defaultCollection
                .save(/* document = */ mutableDoc)
        } catch (e: CouchbaseLiteException) {
            // Failures are logged and printed, then reported as ERROR instead of thrown.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return EnumReturnValue.ERROR
        }

        return EnumReturnValue.SUCCESS
    }
}
