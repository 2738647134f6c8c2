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
        val groupIds = document.getArray("groupIds") ?: return
        for (i in 0 until groupIds.count()) {
            groupIds.getString(i)?.let { markedGroupIds.add(it) }
        }
    }

    fun isMarked(groupId: String): Boolean = groupId in markedGroupIds
}
