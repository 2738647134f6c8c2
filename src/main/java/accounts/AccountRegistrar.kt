package accounts

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsUserProfile
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager

/**
 * Writes the signed-up user's profile document ("<userId>::userProfile") in the user's channel,
 * which the account, group and chat screens read. The name stays empty until the user sets one;
 * the password is kept as the hash of the one stored on this device (see CouchbaseProfiles).
 */
class AccountRegistrar(private val context: Context) {
    private lateinit var couchHelper: CouchbaseDocuments

    fun prepare() {
        couchHelper = CouchbaseManager.getInstance(context).couchHelper
    }

    fun register(userId: String, email: String): EnumReturnValue {
        val documentId = "$userId::userProfile"
        val document = couchHelper.getDocument(documentId, context)
            ?: couchHelper.createDocumentObject(documentId)
        val profile = DsUserProfile(
            email = email,
            id = userId,
            isUserAccountDeleted = false,
            name = "",
            password = UtilHash.hashUserInput(AppSettings.getInstance(context).cipher ?: ""),
            type = "userProfile",
            channels = userId,
        )
        return couchHelper.saveUserProfile(profile, document, context)
    }
}
