package tracking

import android.content.Context
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager

/**
 * Marks a group as having unseen chat messages for the user: the group joins the user's
 * "unreadGroupMessage" document.
 */
class GroupSeenTracker(private val userId: String, private val context: Context) {
    private lateinit var couchHelper: CouchbaseDocuments

    fun prepare() {
        couchHelper = CouchbaseManager.getInstance(context).couchHelper
    }

    fun markSeen(groupId: String) {
        val document = couchHelper.getDocument("$userId::unreadGroupMessage", context) ?: return
        couchHelper.addUserGroupId(groupId, userId, document, context)
    }
}
