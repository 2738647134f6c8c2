/*
 * Creates chat messages of four kinds (text, picture, entry and exit) as new documents in the
 * local Couchbase store. Each send method gets a new message id from UtilHash and turns it into a
 * hashed document id. It checks that no document with that name exists yet and gets a document
 * object for it. It then builds a DsChatMessage from the sender's stored user profile and passes
 * message, optional bitmap and document to CouchbaseDocuments.saveChatMessage, returning its
 * result. Failures before saving come back as EnumReturnValue values instead of exceptions.
 */
package app.chat.message

import android.content.Context
import android.graphics.Bitmap
import com.TelvoNia.Einkaufen5.model.datastructures.DsChatMessage
import com.TelvoNia.Einkaufen5.model.datastructures.DsUserProfile
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.AlarmTimeCalculator
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.couchbase.lite.Document

class ChatMessageCreator(
    private val couchHelper: CouchbaseDocuments,
    private val documentChannel: String,
    private val context: Context
) {

    /**
     * Blank input is rejected before trimming, so only text with at least one non-whitespace
     * character is stored, without its surrounding whitespace; for example "  hi " is saved as
     * "hi".
     */
    fun sendText(userId: String, _chatMessage: String): EnumReturnValue {
        if (isBlank(_chatMessage)) {
            return EnumReturnValue.EMPTY_INPUT
        }

        val userInput: String = _chatMessage.trim()
        val unitId: String? = newChatMessageId()
        if (unitId == null) {
            return EnumReturnValue.ERROR
        }

        val newEntryDoc: Document?
        try {
            newEntryDoc = open(unitId)
        } catch (e: Exception) {
            // open reports a failure by throwing with an EnumReturnValue name as the message, so
            // valueOf maps, for example, "EXISTS_ALREADY" back to that value.
            return EnumReturnValue.valueOf(e.message!!)
        }
        val dsChatMessage: DsChatMessage =
            buildChatMessage(unitId, userInput, 0, 0, 0, userId)
        return couchHelper.saveChatMessage(dsChatMessage, null, newEntryDoc!!, context)
    }

    /**
     * Unlike sendText there is no blank check here: the text is empty, the picture flag is 1 and
     * the bitmap goes to saveChatMessage with the message.
     */
    fun sendPictureMessage(userId: String, bitmap: Bitmap?): EnumReturnValue {
        val chatMessageId: String? = newChatMessageId()
        if (chatMessageId == null) {
            return EnumReturnValue.ERROR
        }

        val newEntryDoc: Document?
        try {
            newEntryDoc = open(chatMessageId)
        } catch (e: Exception) {
            return EnumReturnValue.valueOf(e.message!!)
        }
        val dsChatMessage: DsChatMessage =
            buildChatMessage(chatMessageId, "", 1, 0, 0, userId)
        val result: EnumReturnValue =
            couchHelper.saveChatMessage(dsChatMessage, bitmap, newEntryDoc!!, context)

        return result
    }

    /**
     * Stores an empty-text message with only the entry flag set to 1; sendExitMessage follows the
     * same steps with only the exit flag set.
     */
    fun sendEntryMessage(userId: String): EnumReturnValue {
        val chatMessageId: String? = newChatMessageId()
        if (chatMessageId == null) {
            return EnumReturnValue.ERROR
        }

        val newEntryDoc: Document?
        try {
            newEntryDoc = open(chatMessageId)
        } catch (e: Exception) {
            return EnumReturnValue.valueOf(e.message!!)
        }
        val dsChatMessage: DsChatMessage =
            buildChatMessage(chatMessageId, "", 0, 1, 0, userId)
        val result: EnumReturnValue =
            couchHelper.saveChatMessage(dsChatMessage, null, newEntryDoc!!, context)

        return result
    }

    fun sendExitMessage(userId: String): EnumReturnValue {
        val chatMessageId: String? = newChatMessageId()
        if (chatMessageId == null) {
            return EnumReturnValue.ERROR
        }

        val newEntryDoc: Document?
        try {
            newEntryDoc = open(chatMessageId)
        } catch (e: Exception) {
            return EnumReturnValue.valueOf(e.message!!)
        }
        val dsChatMessage: DsChatMessage =
            buildChatMessage(chatMessageId, "", 0, 0, 1, userId)
        val result: EnumReturnValue =
            couchHelper.saveChatMessage(dsChatMessage, null, newEntryDoc!!, context)

        return result
    }

    // Throws with the failing EnumReturnValue's name as message, so callers can map it back.
    private fun open(unitId: String): Document? {
        val documentName: String? = generateDocumentId(unitId)
        // A null hashed id is reported as ERROR through the thrown message.
        if (documentName == null) {
            throw Exception("ERROR")
        }
        val result: EnumReturnValue = createDocument(documentName)
        // Only ERROR and EXISTS_ALREADY stop the send; any other result of the existence check
        // goes on to fetch the document object.
        if (result == EnumReturnValue.ERROR || result == EnumReturnValue.EXISTS_ALREADY) {
            throw Exception(result.name)
        }
        return getDocument(documentName)
    }

    private fun getDocument(documentName: String): Document? {
        return couchHelper.createDocumentObject(documentName)
    }

    /**
     * The document id is derived by couchHelper from the message id, this creator's channel and
     * the fixed type "chatMessage", so the channel is part of the hashed input.
     */
    private fun generateDocumentId(chatMessageId: String): String? {
        return couchHelper.createHashDocumentId(
            chatMessageId,
            documentChannel,
            "chatMessage"
        )
    }

    /**
     * Builds the chat message.
     */
    private fun buildChatMessage(
        chatMessageId: String,
        chatMessage: String,
        isPicture: Int, isEntry: Int, isExit: Int,
        userId: String?
    ): DsChatMessage {
        // The sender's profile is looked up under "<userId>::userProfile", for example
        // "u42::userProfile", and must exist, because the document is dereferenced with !! before
        // mapping its JSON.
        val documentName: String = userId + "::" + "userProfile"
        val document: Document? = couchHelper.getDocument(documentName, context)
        val dsUser: DsUserProfile =
            JsonMapper.getMapper().readValue(document!!.toJSON(), DsUserProfile::class.java)
        // A blank or whitespace-only profile name falls back to the profile's email as the display
        // name.
        var displayName: String = dsUser.name
        if (isBlank(displayName)) {
            displayName = dsUser.email
        }
        return DsChatMessage(
            chatMessageId,
            true, isEntry, isExit, isPicture,
            chatMessage,
            AlarmTimeCalculator.getInstance().currentTimeSeconds(),
            dsUser.email,
            dsUser.id,
            displayName,
            "chatMessage",
            documentChannel
        )
    }

    private fun newChatMessageId(): String? {
        return UtilHash.generateRandomId()
    }

    /**
     * This only asks couchHelper whether the document already exists; the returned EnumReturnValue
     * decides in open whether sending goes on.
     */
    private fun createDocument(documentName: String): EnumReturnValue {
        return couchHelper.checkDocumentExists(documentName, context)
    }

    private fun isBlank(chatMessage: String): Boolean {
        return chatMessage.isBlank()
    }
}
