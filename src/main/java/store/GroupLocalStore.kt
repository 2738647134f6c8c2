package store

import android.content.Context
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.MutableDocument
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * The user's local group document, "unreadGroupMessage": loaded (or made when missing) and saved,
 * so that it exists before a joined group is marked in it.
 */
class GroupLocalStore(private val userId: String, private val context: Context) {
    private var document: MutableDocument? = null

    fun loadLocal() {
        val couchHelper = CouchbaseManager.getInstance(context).couchHelper
        val documentId = "$userId::unreadGroupMessage"
        document = (couchHelper.getDocument(documentId, context)?.toMutable()
            ?: couchHelper.createDocumentObject(documentId)).apply {
            setString("type", "unreadGroupMessage")
            setString("channels", userId)
        }
    }

    fun saveLocal() {
        val documentMutable = document ?: return
        try {
            CouchbaseManager.getInstance(context).database.defaultCollection.save(documentMutable)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }
}
