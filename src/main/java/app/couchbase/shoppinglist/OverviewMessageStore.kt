/*
 * Writes the fields of an overview shopping-list message onto a document the caller has already
 * loaded and saves it to the default collection, sending storage errors to Crashlytics and
 * signalling the outcome through EnumReturnValue.
 */
package app.couchbase.shoppinglist

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingListMessage
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.Document
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Document-level write helper for [DsOverviewShoppingListMessage].
 */
object OverviewMessageStore {

    /**
     * Overwrites the message type, the three date-time strings, tagline and sortOrder on a mutable
     * copy, fixes type to "overviewShoppingListMessage" and saves; properties not set here are
     * kept. Returns ERROR when a CouchbaseLiteException is thrown.
     */
    fun updateOverviewShoppingListMessage(d: DsOverviewShoppingListMessage, document: Document, context: Context): EnumReturnValue {
        try {
            val mutableDoc = document.toMutable()
            mutableDoc.setString("messageType", d.messageType)
            mutableDoc.setString("type", "overviewShoppingListMessage")
            mutableDoc.setString("utcDateTime", d.utcDateTime)
            mutableDoc.setString("startDateTime", d.startDateTime)
            mutableDoc.setString("endDateTime", d.endDateTime)
            mutableDoc.setString("tagline", d.tagline)
            mutableDoc.setInt("sortOrder", d.sortOrder)
            CouchbaseManager.getInstance(context).database.defaultCollection.save(mutableDoc)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return EnumReturnValue.ERROR
        }

        return EnumReturnValue.SUCCESS
    }
}
