package owndocument

import android.content.Context
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.Document

/**
 * The user's own document: the profile document of the document channel.
 */
class CouchbaseOwnDocument(private val documentChannel: String, private val context: Context) {
    private lateinit var couchHelper: CouchbaseDocuments

    fun initCouchHelper() {
        couchHelper = CouchbaseManager.getInstance(context).couchHelper
    }

    fun getDocument(): Document? {
        return couchHelper.getDocument("$documentChannel::userProfile", context)
    }
}
