/*
 * Maintains a per-user list of group ids under groupIds on one document, stamped on every write
 * with type unreadGroupMessage and with the user id as channels. Each method rebuilds the array on
 * a mutable copy and saves it. Save failures are recorded to Crashlytics and the caller is not
 * told.
 */
package app.couchbase.shoppinglist

import android.content.Context
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.Document
import com.couchbase.lite.MutableArray
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.ArrayList
import java.util.LinkedHashSet

object CouchGroupMembership {
    /**
     * Resets the list and sets type and channels, so it also works on a document that had none of
     * these fields.
     */
    fun clearGroupIds(userId: String?, document: Document, context: Context) {
        try {
            val documentMutable = document.toMutable()
            // Stores an empty array rather than removing the key, so readers still find groupIds.
            documentMutable.setArray("groupIds", MutableArray())
            documentMutable.setString("type", "unreadGroupMessage")
            documentMutable.setString("channels", userId)
            CouchbaseManager.getInstance(context).database.defaultCollection
                .save(
                    documentMutable
                )
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    fun addGroupId(groupId: String, userId: String?, document: Document, context: Context) {
        try {
            val documentMutable = document.toMutable()
            val storedIds = documentMutable.getArray("groupIds")
            val arrayList = ArrayList<String>()
            if (storedIds != null) {
                for (value in storedIds) {
                    // Entries that are not strings are dropped, so the rewritten array holds only
                    // strings.
                    if (value is String) {
                        arrayList.add(value)
                    }
                }
            }
            // The new id is appended last, so the set below keeps the first position of any id
            // already stored. Stored [g1, g2] plus g1 stays [g1, g2], and plus g3 becomes [g1, g2,
            // g3].
            arrayList.add(groupId)
            // drop duplicates while keeping the original order
            val linkedHashSet: Set<String> = LinkedHashSet<String>(arrayList)
            arrayList.clear()
            arrayList.addAll(linkedHashSet)
            val groupIdArray = MutableArray()
            for (id in arrayList) {
                groupIdArray.addString(id)
            }
            documentMutable.setArray("groupIds", groupIdArray)
            documentMutable.setString("type", "unreadGroupMessage")
            documentMutable.setString("channels", userId)
            CouchbaseManager.getInstance(context).database.defaultCollection
                .save(
                    documentMutable
                )
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    fun removeGroupId(groupId: String, userId: String?, document: Document, context: Context) {
        try {
            val documentMutable = document.toMutable()
            val storedIds = documentMutable.getArray("groupIds")
            val arrayList = ArrayList<String>()
            if (storedIds != null) {
                for (value in storedIds) {
                    if (value is String) {
                        arrayList.add(value)
                    }
                }
            }
            // ArrayList.remove(Object) drops only the first match and leaves the list unchanged
            // when groupId is absent. For example, [g1, g2] minus g1 gives [g2].
            arrayList.remove(groupId)
            val groupIdArray = MutableArray()
            for (id in arrayList) {
                groupIdArray.addString(id)
            }
            documentMutable.setArray("groupIds", groupIdArray)
            documentMutable.setString("type", "unreadGroupMessage")
            documentMutable.setString("channels", userId)
            CouchbaseManager.getInstance(context).database.defaultCollection
                .save(
                    documentMutable
                )
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }
}
