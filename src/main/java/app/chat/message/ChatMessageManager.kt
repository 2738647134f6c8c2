/*
 * Serves one chat channel: it sends messages through ChatMessageCreator, loads message documents
 * and their attachments, and starts or pauses live updates through ChatMessageReceiver.
 * initCouchHelper must be called first, since sending and findDocument read the lateinit
 * couchHelper. Sending also needs a constructor that sets documentChannel, and startReceiving
 * needs the one that also sets the list callback. pauseReceiving and resumeReceiving work only
 * after startReceiving has created the receiver.
 */
package app.chat.message

import android.content.Context
import android.graphics.Bitmap
import androidx.core.util.Pair
import callbacks.ChatMessageListCallback
import com.TelvoNia.Einkaufen5.model.datastructures.DsChatMessage
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.Blob
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.Document

class ChatMessageManager {

    private var context: Context
    private lateinit var documentChannel: String
    lateinit var chatMessages: MutableList<DsChatMessage>
    private lateinit var ctrChatMessageReceiver: ChatMessageReceiver
    private lateinit var lstnCtrChatMessage: ChatMessageListCallback
    private lateinit var ctrChatMessageCreater: ChatMessageCreator
    private lateinit var couchHelper: CouchbaseDocuments

    constructor(documentChannel: String, context: Context) : this(context) {
        this.documentChannel = documentChannel
    }

    constructor(documentChannel: String, context: Context, lstnCtrChatMessage: ChatMessageListCallback) : this(
        context
    ) {
        this.documentChannel = documentChannel
        this.lstnCtrChatMessage = lstnCtrChatMessage
    }

    /**
     * The other two constructors delegate here, so context is always set, while documentChannel
     * and the callback stay unset when only this one is used.
     */
    constructor(context: Context) {
        this.context = context
    }

    fun sendChatMessage(userId: String, chatMessage: String): EnumReturnValue {
        // The text creator is built once and reused; picture, entry and exit sends create a new
        // ChatMessageCreator on each call.
        if (!this::ctrChatMessageCreater.isInitialized) {
            ctrChatMessageCreater = ChatMessageCreator(couchHelper, documentChannel, context)
        }
        return ctrChatMessageCreater.sendText(userId, chatMessage)
    }

    fun sendPicture(userId: String, bitmap: Bitmap): EnumReturnValue {
        return ChatMessageCreator(couchHelper, documentChannel, context).sendPictureMessage(
            userId,
            bitmap
        )
    }

    fun sendEntry(userId: String): EnumReturnValue {
        return ChatMessageCreator(couchHelper, documentChannel, context).sendEntryMessage(userId)
    }

    fun sendExit(userId: String): EnumReturnValue {
        return ChatMessageCreator(couchHelper, documentChannel, context).sendExitMessage(userId)
    }

    fun loadAttachments(dsChatMessage: DsChatMessage): List<Pair<String, Blob>> {
        val doc = findDocument(dsChatMessage)
        if (doc == null) {
            return emptyList()
        } else {
            // Combines both attachment lookups of the shared CouchbaseManager helper into one
            // list; entries found by both lookups are kept twice, since addAll does not remove
            // duplicates.
            val result: MutableList<Pair<String, Blob>> = ArrayList<Pair<String, Blob>>()
            result.addAll(
                CouchbaseManager.getInstance(context).couchHelper.getAttachments(
                    doc
                )
            )
            result.addAll(CouchbaseManager.getInstance(context).couchHelper.getAllAttachments(doc))
            return result
        }
    }

    fun findDocument(dsChatMessage: DsChatMessage): Document? {
        // Document ids follow "<channels>::chatMessage::<id>", so channel "c1" and id "m7" give
        // "c1::chatMessage::m7"; if no such document exists, loadAttachments returns an empty
        // list.
        val docId: String = dsChatMessage.channels + "::" + "chatMessage" + "::" + dsChatMessage.id
        return couchHelper.getDocument(docId, context)
    }

    fun pauseReceiving() {
        ctrChatMessageReceiver.stopListening()
    }

    fun resumeReceiving() {
        ctrChatMessageReceiver.startListening()
    }

    @Throws(CouchbaseLiteException::class)
    fun fetchChatMessages(): List<DsChatMessage> {
        // Uses a context-only receiver, whose query has no channel condition, so chat messages of
        // every channel are returned, with query errors turned into an empty list.
        return ChatMessageReceiver(context).queryChatMessages()
    }

    fun startReceiving(userId: String) {
        // The receiver is created once, but its live query is rebuilt on every call before the
        // listener is registered.
        if (!this::ctrChatMessageReceiver.isInitialized) {
            ctrChatMessageReceiver =
                ChatMessageReceiver(documentChannel, context, lstnCtrChatMessage)
        }
        ctrChatMessageReceiver.startLiveQuery(userId)
        ctrChatMessageReceiver.registerListener()
    }

    fun initCouchHelper() {
        couchHelper = CouchbaseManager.getInstance(context).couchHelper
        // chatMessages starts empty here and is not filled by any method of this class.
        chatMessages = ArrayList<DsChatMessage>()
    }
}
