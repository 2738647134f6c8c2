package app.userprofile

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.TelvoNia.Einkaufen5.model.datastructures.Coordinates
import com.TelvoNia.Einkaufen5.model.datastructures.DsUserProfile
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.UtilHash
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
     * Writes the profile back to its document with the hash of the password stored on this
     * device, so that other devices can tell a changed password; ERROR when the document is
     * missing.
     */
    fun saveProfile(profile: DsUserProfile): EnumReturnValue {
        val document = couchHelper.getDocument("${profile.id}::userProfile", context) ?: return EnumReturnValue.ERROR
        profile.password = storedPasswordHash()
        return couchHelper.saveUserProfile(profile, document, context)
    }

    /**
     * Writes the profile of a freshly signed-in account, with its id and e-mail, creating the
     * document when the device has none yet.
     */
    fun saveProfile(userId: String, email: String): EnumReturnValue {
        val document = couchHelper.getDocument("$userId::userProfile", context)
            ?: couchHelper.createDocumentObject("$userId::userProfile")
        val profile = DsUserProfile(email = email, id = userId, isUserAccountDeleted = false, name = "",
            password = storedPasswordHash(), type = "userProfile", channels = userId)
        return couchHelper.saveUserProfile(profile, document, context)
    }

    fun isAccountDeleted(profile: DsUserProfile): Boolean = profile.isUserAccountDeleted

    /**
     * Whether the profile's password is the one stored on this device.
     */
    fun isPasswordCorrect(profile: DsUserProfile): Boolean = profile.password == storedPasswordHash()

    private fun storedPasswordHash(): String = UtilHash.hashUserInput(AppSettings.getInstance(context).cipher ?: "")

    fun updateName(name: String, profile: DsUserProfile): EnumReturnValue {
        profile.name = name
        return saveProfile(profile)
    }

    /**
     * Marks the profile's account as deleted.
     */
    fun deleteProfile(profile: DsUserProfile): EnumReturnValue {
        val document = couchHelper.getDocument("${profile.id}::userProfile", context) ?: return EnumReturnValue.ERROR
        return couchHelper.clearUserProfile(document, context)
    }

    fun saveProfilePicture(bitmap: Bitmap?, userId: String): EnumReturnValue {
        val document = couchHelper.getDocument("$userId::userProfile", context) ?: return EnumReturnValue.ERROR
        return couchHelper.saveProfilePicture(bitmap, userId, document, context)
    }

    /**
     * The user's small profile picture, or null when there is none.
     */
    fun getProfileBitmap(userId: String): Bitmap? {
        val document = couchHelper.getDocument("$userId::userProfile", context) ?: return null
        val content = document.getBlob("$userId::small")?.content ?: return null
        return BitmapFactory.decodeByteArray(content, 0, content.size)
    }

    /** Keeps the device's position in the signed-in user's profile, for the search orders. */
    fun updateCoordinates(coordinates: Coordinates) {
        val document = couchHelper.getDocument("${AppSettings.getInstance(context).uuid}::userProfile", context) ?: return
        couchHelper.saveLocation(coordinates.lat, coordinates.lon, document, context)
    }

    /** Keeps the weekdays chosen for the search orders in the signed-in user's profile. */
    fun updateDays(days: Array<String>) {
        val document = couchHelper.getDocument("${AppSettings.getInstance(context).uuid}::userProfile", context) ?: return
        couchHelper.saveDays(days, document, context)
    }
}
