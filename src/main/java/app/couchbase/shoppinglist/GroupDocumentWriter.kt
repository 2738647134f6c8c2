/*
 * Writes group data into Couchbase Lite documents. writeGroup fills a mutable copy of the given
 * document with the group id, name, channels, type "group" and a freshly built groupMembers array,
 * and can attach a small JPEG picture as a blob. writeGroupMembers rewrites only that array, and
 * replaceGroupPicture swaps only the picture. Every method saves to the default collection and
 * records CouchbaseLiteException or IOException in Crashlytics instead of throwing. The two
 * member-writing methods also return SUCCESS or ERROR.
 */
package app.couchbase.shoppinglist

import android.content.Context
import android.graphics.Bitmap
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.PictureHandler
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.couchbase.lite.Blob
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.Dictionary
import com.couchbase.lite.Document
import com.couchbase.lite.MutableArray
import com.couchbase.lite.MutableDictionary
import com.google.firebase.crashlytics.FirebaseCrashlytics
import org.apache.commons.io.IOUtils
import java.io.IOException

object GroupDocumentWriter {

    /**
     * Add or overwrite entry to Couchbase.
     */
    fun writeGroup(dsGroup: DsGroup, document: Document, smallProfilePicture: Bitmap?, context: Context): EnumReturnValue {
        var returnValue = EnumReturnValue.SUCCESS

        try {
            val mutableDoc = document.toMutable()

            mutableDoc.setString("id", dsGroup.id)

            // The array is built from scratch, so members absent from dsGroup disappear from the
            // document.
            val tempMutableArray = MutableArray()

            // Each member is destructured into its first three components, so the order of those
            // components in the member type decides which value lands under which key.
            for ((hashedUserId, userEmail, userName) in dsGroup.groupMembers) {
                val mutableDict = MutableDictionary()
                mutableDict.setString("hashedUserId", hashedUserId)
                mutableDict.setString("userEmail", userEmail)
                mutableDict.setString("userName", userName)
                tempMutableArray.addDictionary(mutableDict)
            }
            mutableDoc.setArray("groupMembers", tempMutableArray)

            mutableDoc.setString("name", dsGroup.name)
            mutableDoc.setString("type", "group")
            mutableDoc.setString("channels", dsGroup.channels)

            // Convert bitmaps to byte arrays.
            if (smallProfilePicture != null) {
                // The blob key is the first member's hashedUserId plus "::small": a first member
                // with hash "abc" gives the key "abc::small". The bitmap is encoded as JPEG and
                // read fully into a byte array before it is attached.
                mutableDoc.setBlob(
                        dsGroup.groupMembers.toList()[0].hashedUserId + "::small",
                        Blob("image/jpeg", IOUtils.toByteArray(PictureHandler.toJpegStream(smallProfilePicture)))
                )
            }

            CouchbaseManager.get(context).database.defaultCollection.save(mutableDoc)

        } catch (e: CouchbaseLiteException) {
            returnValue = EnumReturnValue.ERROR
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        } catch (e: IOException) {
            // An IOException comes from encoding the picture, and since that happens before the
            // save, the document is left unsaved.
            returnValue = EnumReturnValue.ERROR
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        return returnValue
    }

    /**
     * ONLY replaces profile picture. To replace data [writeGroup] is needed.
     */
    fun replaceGroupPicture(userId: String?, smallBitmap: Bitmap?, document: Document, context: Context) {
        try {
            val mutableDoc = document.toMutable()

            // Both userId and smallBitmap must be non-null, since they are dereferenced with !!.
            // When an "_attachments" dictionary exists, a mutable copy of it loses the entry keyed
            // by the hashed user id plus "::small", and that copy replaces the old dictionary.
            val tempDict: Dictionary? = mutableDoc.getDictionary("_attachments")
            if (tempDict != null) {
                val imageAttachments = tempDict.toMutable()

                // Delete old pictures.
                val smallBlob = tempDict.getBlob(UtilHash.hashUserId(userId!!) + "::small")

                if (smallBlob != null) imageAttachments.remove(UtilHash.hashUserId(userId) + "::small")

                // Replace connected Documents dictionary with new one.
                mutableDoc.setDictionary("_attachments", imageAttachments)
            }

            // Add new pictures.
            mutableDoc.setBlob(
                    UtilHash.hashUserId(userId!!) + "::small",
                    Blob("image/jpeg", IOUtils.toByteArray(PictureHandler.toJpegStream(smallBitmap!!)))
            )

            // The new picture has already been set as a top-level blob under that same key.
            // Nothing is returned, so a failed save or encoding is only recorded and printed.
            CouchbaseManager.get(context).database.defaultCollection.save(mutableDoc)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        } catch (e: IOException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Add or overwrite members of group to Couchbase.
     */
    fun writeGroupMembers(dsGroup: DsGroup, document: Document, context: Context): EnumReturnValue {
        var returnValue = EnumReturnValue.SUCCESS

        try {
            val mutableDoc = document.toMutable()

            // Only groupMembers is replaced, again by a new array. Name, channels, picture and
            // other properties stay as they are in the document.
            val tempMutableArray = MutableArray()

            for ((hashedUserId, userEmail, userName) in dsGroup.groupMembers) {
                val mutableDict = MutableDictionary()
                mutableDict.setString("hashedUserId", hashedUserId)
                mutableDict.setString("userEmail", userEmail)
                mutableDict.setString("userName", userName)
                tempMutableArray.addDictionary(mutableDict)
            }

            mutableDoc.setArray("groupMembers", tempMutableArray)
            CouchbaseManager.get(context).database.defaultCollection.save(mutableDoc)

        } catch (e: CouchbaseLiteException) {
            returnValue = EnumReturnValue.ERROR
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
        return returnValue
    }
}
