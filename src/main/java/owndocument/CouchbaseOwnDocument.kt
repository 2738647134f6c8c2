package owndocument

import android.content.Context
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.Document

/**
 * The user's own document: the groups with unread chat messages, which the overview's group rows mark.
 */
class CouchbaseOwnDocument(private val documentChannel: String, private val context: Context) {
    private lateinit var couchHelper: CouchbaseDocuments

    fun initCouchHelper() {
        couchHelper = CouchbaseManager.getInstance(context).couchHelper
    }

    fun getDocument(): Document? {
        return couchHelper.getDocument("$documentChannel::unreadGroupMessage", context)
    }
}
