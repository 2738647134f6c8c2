/*
 * Saves a chat message into a Couchbase Lite document. It copies the message fields onto a mutable
 * copy of the given document and can attach a picture as a JPEG blob. It then tags the document
 * with its type and channels and saves it to the default collection. Database errors and errors
 * reading the picture stream are sent to Crashlytics and returned as ERROR instead of being
 * thrown.
 */
package app.couchbase.shoppinglist

import android.content.Context
import android.graphics.Bitmap
import com.TelvoNia.Einkaufen5.model.datastructures.DsChatMessage
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.PictureHandler
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.Blob
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.Document
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.io.IOException
import org.apache.commons.io.IOUtils

object ChatMessageStore {

    /**
     * Creates a new chat message doc.
     *
     * @param dsChatMessage New chat message
     * @param bitmap        Optional picture attached to the message
     * @param document      Reference to document
     * @param context       Context
     */
    fun saveChatMessage(
        dsChatMessage: DsChatMessage,
        bitmap: Bitmap?,
        document: Document,
        context: Context
    ): EnumReturnValue {
        // The whole build-and-save sequence shares one try, so a failure before the save leaves
        // the stored document unchanged and yields ERROR.
        try {
            // Convert Document to a MutableDocument
            val mutableDocument = document.toMutable()

            // Add data to document
            mutableDocument.setString("id", dsChatMessage.id)
            mutableDocument.setInt("isEntry", dsChatMessage.isEntry)
            mutableDocument.setInt("isExit", dsChatMessage.isExit)
            mutableDocument.setInt("isPicture", dsChatMessage.isPicture)
            mutableDocument.setString("chatMessage", dsChatMessage.chatMessage)
            mutableDocument.setLong("timestamp", dsChatMessage.timestamp)
            mutableDocument.setString("userEmail", dsChatMessage.userEmail)
            mutableDocument.setString("userId", dsChatMessage.userId)
            mutableDocument.setString("userName", dsChatMessage.userName)

            // Convert bitmap to uploadable stream
            if (bitmap != null) {
                // The blob's property name is the current time in milliseconds. For example, a
                // picture saved at 1234 ms is stored under the key "1234".
                mutableDocument.setBlob(System.currentTimeMillis().toString(), Blob(
                    "image/jpeg",
                    IOUtils.toByteArray(PictureHandler.toUploadStream(bitmap))
                ))
            }
            mutableDocument.setString("type", "chatMessage")
            mutableDocument.setString("channels", dsChatMessage.channels)


            // Write document to database
            CouchbaseManager.getInstance(context)
                .getDatabase()
                .defaultCollection
                .save(mutableDocument)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)

            e.printStackTrace()
            return EnumReturnValue.ERROR
        } catch (e: IOException) {
            // This branch catches failures while the bitmap's upload stream is read into a byte
            // array.
            FirebaseCrashlytics.getInstance().recordException(e)

            e.printStackTrace()
            return EnumReturnValue.ERROR
        }
        // SUCCESS is reached only after the save call returned without throwing.
        return EnumReturnValue.SUCCESS
    }
}
