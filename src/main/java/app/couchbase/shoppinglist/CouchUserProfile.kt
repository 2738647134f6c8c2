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
    fun saveUserProfile(
        dsUserProfile: DsUserProfile,
        document: Document,
        context: Context
    ): EnumReturnValue {
        return try {
            val documentMutable = document.toMutable()
            documentMutable.p("email", dsUserProfile.email)
            documentMutable.p("id", dsUserProfile.id)
            documentMutable.p("name", dsUserProfile.name)
            documentMutable.p("password", dsUserProfile.password)
            documentMutable.p("type", "userProfile")
            documentMutable.p("channels", dsUserProfile.channels)
            CouchbaseManager.getInstance(context).database.K1()
                .R1(
                    documentMutable
                )
            EnumReturnValue.SUCCESS
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            EnumReturnValue.ERROR
        }
    }

    fun updateCredentials(dsUserProfile: DsUserProfile, document: Document, context: Context) {
        try {
            val documentMutable = document.toMutable()
            documentMutable.p("name", dsUserProfile.name)
            documentMutable.p("password", dsUserProfile.password)
            CouchbaseManager.getInstance(context).database.K1()
                .R1(
                    documentMutable
                )
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    fun saveLocation(lat: Double, lon: Double, document: Document, context: Context) {
        try {
            val documentMutable = document.toMutable()
            val location = MutableDictionary()
            location.setDouble("lat", lat)
            location.setDouble("lon", lon)
            documentMutable.F("location", location)
            CouchbaseManager.getInstance(context).database.K1()
                .R1(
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
            documentMutable.setBoolean("isUserAccountDeleted", true)
            CouchbaseManager.getInstance(context).database.K1()
                .R1(
                    documentMutable
                )
            EnumReturnValue.SUCCESS
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            EnumReturnValue.ERROR
        }
    }

    fun saveAvatar(
        bitmap: Bitmap?,
        userId: String,
        document: Document,
        context: Context
    ): EnumReturnValue {
        return try {
            val documentMutable = document.toMutable()
            val attachments = documentMutable.b("_attachments")
            // drop the user's previous large and small pictures before storing the new ones
            if (attachments != null) {
                val mutableAttachments = attachments.toMutable()
                if (attachments.y("$userId::large") != null) {
                    mutableAttachments.remove("$userId::large")
                }
                if (attachments.y("$userId::small") != null) {
                    mutableAttachments.remove("$userId::small")
                }
                documentMutable.F("_attachments", mutableAttachments)
            }
            var attachmentName: String = userId + "::large"
            documentMutable.f0(
                attachmentName,
                Blob(
                    "image/jpeg",
                    IOUtils.toByteArray(PictureHandler.toUploadStream(bitmap!!))
                )
            )
            attachmentName = "$userId::small"
            documentMutable.f0(
                attachmentName,
                Blob(
                    "image/jpeg",
                    IOUtils.toByteArray(PictureHandler.toThumbnailStream(bitmap))
                )
            )
            CouchbaseManager.getInstance(context).database.K1()
                .R1(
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
            if (days.isNotEmpty()) {
                val dayArray = MutableArray()
                for (day in days) {
                    dayArray.n(day)
                }
                documentMutable.O("searchOrderDays", dayArray)
            } else {
                documentMutable.remove("searchOrderDays")
            }
            CouchbaseManager.getInstance(context).database.K1()
                .R1(
                    documentMutable
                )
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }
}
