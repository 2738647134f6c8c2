package app.userprofile

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsUserProfile
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper

/**
 * Reads the users' profile documents ("<userId>::userProfile").
 */
class CouchbaseProfiles(private val context: Context) {
    private lateinit var couchHelper: CouchbaseDocuments

    fun init() {
        couchHelper = CouchbaseManager.getInstance(context).couchHelper
    }

    /**
     * Returns null when the user has no profile document.
     */
    fun getProfile(userId: String): DsUserProfile? {
        val document = couchHelper.getDocument("$userId::userProfile", context) ?: return null
        return JsonMapper.mapper.convertValue(document.toMap(), DsUserProfile::class.java)
    }

    /**
     * The user's small profile picture, or null when there is none.
     */
    fun getProfileBitmap(userId: String): Bitmap? {
        val document = couchHelper.getDocument("$userId::userProfile", context) ?: return null
        val content = document.getBlob("$userId::small")?.content ?: return null
        return BitmapFactory.decodeByteArray(content, 0, content.size)
    }
}
