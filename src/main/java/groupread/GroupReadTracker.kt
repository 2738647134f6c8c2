package groupread

import android.content.Context
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager

/**
 * Marks a group's chat as read for the user: the group leaves the user's "unreadGroupMessage"
 * document.
 */
class GroupReadTracker(private val userId: String, private val context: Context) {
    private lateinit var couchHelper: CouchbaseDocuments

    fun init() {
        couchHelper = CouchbaseManager.getInstance(context).couchHelper
    }

    fun markRead(groupId: String) {
        val document = couchHelper.getDocument("$userId::unreadGroupMessage", context) ?: return
        couchHelper.removeUserGroupId(groupId, userId, document, context)
    }
}
