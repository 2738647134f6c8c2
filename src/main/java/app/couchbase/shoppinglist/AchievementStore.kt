package app.couchbase.shoppinglist

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsAchievement
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.Document
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Handles Couchbase-Lite write operations for [DsAchievement].
 */
internal object AchievementStore {

    /**
     * Saves all fields of [dsAchievement] to [document].
     *
     * @param dsAchievement [DsAchievement] to serialize.
     * @param context Application context.
     *
     * @return [EnumReturnValue.SUCCESS] or [EnumReturnValue.ERROR].
     */
    fun saveAchievement(
        dsAchievement: DsAchievement,
        document: Document,
        context: Context
    ): EnumReturnValue {
        // Only these five keys are overwritten; other keys keep their stored values.
        try {
            val mutableDoc = document.toMutable()

            mutableDoc.setInt(/* key = */ "count", /* value = */ dsAchievement.count)
            mutableDoc.setString(/* key = */ "id", /* value = */ dsAchievement.id)
            mutableDoc.setString(/* key = */ "name", /* value = */ dsAchievement.name)
            // Unlike the recipe and unit stores, type is copied from dsAchievement rather than
            // fixed.
            mutableDoc.setString(/* key = */ "type", /* value = */ dsAchievement.type)
            mutableDoc.setString(/* key = */ "channels", /* value = */ dsAchievement.channels)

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

    /**
     * Saves all fields of [dsAchievement] to [document], ignoring the result.
     *
     * @param dsAchievement [DsAchievement] to serialize.
     * @param context Application context.
     */
    fun saveAchievementSilently(
        dsAchievement: DsAchievement,
        document: Document,
        context: Context
    ) {
        // The result is discarded. Failures are still logged to Crashlytics by saveAchievement.
        saveAchievement(dsAchievement, document, context)
    }
}
