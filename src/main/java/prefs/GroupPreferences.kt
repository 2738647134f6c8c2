package prefs

import android.content.Context
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager

/**
 * The groups marked for the user, that is the groups with unread chat messages. They are kept in
 * the user's "unreadGroupMessage" document.
 */
class GroupPreferences(private val userId: String, private val context: Context) {
    private val markedGroupIds = HashSet<String>()

    fun load() {
        markedGroupIds.clear()
        val document = CouchbaseManager.getInstance(context).couchHelper
            .getDocument("$userId::unreadGroupMessage", context) ?: return
        val groupIds = document.toMap()["groupIds"] as? List<*> ?: return
        for (groupId in groupIds) {
            if (groupId is String) markedGroupIds.add(groupId)
        }
    }

    fun isMarked(groupId: String): Boolean = groupId in markedGroupIds
}
