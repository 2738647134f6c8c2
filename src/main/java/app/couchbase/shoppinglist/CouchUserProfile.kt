/*
 * Updates fields of a user profile document in the Couchbase Lite default collection. Each method
 * edits a mutable copy of the passed document, sets only its own fields and saves it, so untouched
 * fields keep their stored values. Save failures are recorded to Crashlytics. Methods that return
 * EnumReturnValue report a failure as ERROR, and the others return normally.
 */
package app.couchbase.shoppinglist

import android.content.Context
import android.graphics.Bitmap
import com.TelvoNia.Einkaufen5.model.datastructures.DsUserProfile
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.PictureHandler
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.Blob
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.Document
import com.couchbase.lite.MutableArray
import com.couchbase.lite.MutableDictionary
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.IOException
import org.apache.commons.io.IOUtils

object CouchUserProfile {
    /**
     * Writes the full set of profile fields, including type userProfile and channels, so it suits
     * a document that has none of them yet.
     */
    fun saveUserProfile(
        dsUserProfile: DsUserProfile,
        document: Document,
        context: Context
    ): EnumReturnValue {
        return try {
            val documentMutable = document.toMutable()
            documentMutable.setString("email", dsUserProfile.email)
            documentMutable.setString("id", dsUserProfile.id)
            documentMutable.setString("name", dsUserProfile.name)
            documentMutable.setString("password", dsUserProfile.password)
            documentMutable.setString("type", "userProfile")
            documentMutable.setString("channels", dsUserProfile.channels)
            CouchbaseManager.getInstance(context).database.defaultCollection
                .save(
                    documentMutable
                )
            EnumReturnValue.SUCCESS
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            EnumReturnValue.ERROR
        }
    }

    /**
     * Changes only name and password, while email, id, type and channels stay as stored.
     */
    fun updateCredentials(dsUserProfile: DsUserProfile, document: Document, context: Context) {
        try {
            val documentMutable = document.toMutable()
            documentMutable.setString("name", dsUserProfile.name)
            documentMutable.setString("password", dsUserProfile.password)
            CouchbaseManager.getInstance(context).database.defaultCollection
                .save(
                    documentMutable
                )
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * The location dictionary is rebuilt on each call, so an earlier lat and lon pair is replaced
     * as a whole.
     */
    fun saveLocation(lat: Double, lon: Double, document: Document, context: Context) {
        try {
            val documentMutable = document.toMutable()
            val location = MutableDictionary()
            location.setDouble("lat", lat)
            location.setDouble("lon", lon)
            documentMutable.setDictionary("location", location)
            CouchbaseManager.getInstance(context).database.defaultCollection
                .save(
                    documentMutable
                )
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    fun markAccountDeleted(document: Document, context: Context): EnumReturnValue {
        return try {
            val documentMutable = document.toMutable()
            // Only sets the flag to true, and nothing in this object clears it again.
            documentMutable.setBoolean("isUserAccountDeleted", true)
            CouchbaseManager.getInstance(context).database.defaultCollection
                .save(
                    documentMutable
                )
            EnumReturnValue.SUCCESS
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            EnumReturnValue.ERROR
        }
    }

    /**
     * Returns SUCCESS only after the attachment cleanup and both new pictures are written by a
     * single save call.
     */
    fun saveAvatar(
        bitmap: Bitmap?,
        userId: String,
        document: Document,
        context: Context
    ): EnumReturnValue {
        return try {
            val documentMutable = document.toMutable()
            // Old pictures are looked up inside the _attachments dictionary, which is written back
            // only when it exists.
            val attachments = documentMutable.getDictionary("_attachments")
            // drop the user's previous large and small pictures before storing the new ones
            if (attachments != null) {
                val mutableAttachments = attachments.toMutable()
                if (attachments.getBlob("$userId::large") != null) {
                    mutableAttachments.remove("$userId::large")
                }
                if (attachments.getBlob("$userId::small") != null) {
                    mutableAttachments.remove("$userId::small")
                }
                documentMutable.setDictionary("_attachments", mutableAttachments)
            }
            // The new pictures are set as top-level blob properties named after the user, both
            // typed image/jpeg. For example, user u1 gets u1::large and u1::small.
            var attachmentName: String = userId + "::large"
            // bitmap must be non-null, or the !! throws NullPointerException. The large picture
            // comes from toUploadStream and the small one from toThumbnailStream of the same
            // bitmap.
            documentMutable.setBlob(
                attachmentName,
                Blob(
                    "image/jpeg",
                    IOUtils.toByteArray(PictureHandler.toUploadStream(bitmap!!))
                )
            )
            attachmentName = "$userId::small"
            documentMutable.setBlob(
                attachmentName,
                Blob(
                    "image/jpeg",
                    IOUtils.toByteArray(PictureHandler.toThumbnailStream(bitmap))
                )
            )
            CouchbaseManager.getInstance(context).database.defaultCollection
                .save(
                    documentMutable
                )
            EnumReturnValue.SUCCESS
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            EnumReturnValue.ERROR
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            EnumReturnValue.ERROR
        }
    }

    fun saveSearchOrderDays(days: Array<String>, document: Document, context: Context) {
        try {
            val documentMutable = document.toMutable()
            // A non-empty array replaces the stored days in the given order. An empty array
            // removes the key, so readers find no searchOrderDays rather than an empty list.
            if (days.isNotEmpty()) {
                val dayArray = MutableArray()
                for (day in days) {
                    dayArray.addString(day)
                }
                documentMutable.setArray("searchOrderDays", dayArray)
            } else {
                documentMutable.remove("searchOrderDays")
            }
            CouchbaseManager.getInstance(context).database.defaultCollection
                .save(
                    documentMutable
                )
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }
}
