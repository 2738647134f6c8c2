/*
 * Turns Couchbase chat message documents into sorted DsChatMessage lists, either once through
 * queryChatMessages or continuously through a live query bound to one channel. startLiveQuery must
 * run first, because it creates the token list, the update queue, the query and its change
 * listener, which registerListener, startListening and stopListening use. On each query change the
 * new list is queued and diffed against the list the callback currently returns; the DiffUtil
 * result goes to the callback, and then the next queued list, if any, is processed. pendingUpdates
 * is shared between handleChange and applyUpdate, so lists are diffed one at a time in arrival
 * order.
 */
package app.chat.message

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import callbacks.ChatMessageListCallback
import com.TelvoNia.Einkaufen5.model.datastructures.DsChatMessage
import com.TelvoNia.Einkaufen5.util.comparator.ChatMessageComparator
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.DataSource
import com.couchbase.lite.Document
import com.couchbase.lite.Expression
import com.couchbase.lite.ListenerToken
import com.couchbase.lite.Meta
import com.couchbase.lite.Query
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.QueryChange
import com.couchbase.lite.QueryChangeListener
import com.couchbase.lite.ResultSet
import com.couchbase.lite.SelectResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.chat.ChatDiffCallback
import java.util.ArrayDeque
import java.util.Collections
import java.util.Queue

class ChatMessageReceiver {

    private lateinit var context: Context
    private lateinit var documentChannel: String
    private lateinit var liveQuery: Query
    private lateinit var listOfListenerTokensForSafety: MutableList<ListenerToken>
    private lateinit var lstnCtrChatMessage: ChatMessageListCallback
    private lateinit var pendingUpdates: Queue<MutableList<DsChatMessage>>
    private lateinit var changeListener: QueryChangeListener

    constructor()

    constructor(documentChannel: String, context: Context,
                lstnCtrChatMessage: ChatMessageListCallback) {
        if (!this::documentChannel.isInitialized) {
            this.documentChannel = documentChannel
        }
        this.context = context
        if (!this::lstnCtrChatMessage.isInitialized) {
            this.lstnCtrChatMessage = lstnCtrChatMessage
        }
    }

    /**
     * Leaves channel and callback unset, which is enough for queryChatMessages and the two convert
     * methods, since they only need context.
     */
    constructor(context: Context) {
        this.context = context
    }

    private fun applyUpdate(
        oldList: List<DsChatMessage>,
        newList: MutableList<DsChatMessage>,
        diffResult: DiffUtil.DiffResult
    ) {
        // The head of the queue is the list just diffed; removing it before notifying lets the
        // size check below see only lists that arrived in the meantime.
        pendingUpdates.remove()
        notifyListener(oldList, newList, diffResult)
        if (pendingUpdates.size > 0) {
            // Drains the queue one list at a time, each diffed against the callback's getMessages
            // at that moment; with three queued lists, the second and third are handled by this
            // chain of diffAndApply and applyUpdate calls.
            diffAndApply(pendingUpdates.peek()!!)
        }
    }

    private fun notifyListener(
        oldList: List<DsChatMessage>,
        newList: MutableList<DsChatMessage>,
        diffResult: DiffUtil.DiffResult
    ) {
        lstnCtrChatMessage.updateMessages(oldList, newList, diffResult)
    }

    private fun toChatMessage(document: Document): DsChatMessage {
        return JsonMapper.getMapper().readValue(document.toJSON(), DsChatMessage::class.java)
    }

    /**
     * Removes each token from its query and drops it from the list, front first, until the list is
     * empty; an empty list does nothing. stopListening repeats the same steps.
     */
    private fun clearListenerTokens() {
        while (true) {
            if (listOfListenerTokensForSafety.isEmpty()) {
                break
            }
            listOfListenerTokensForSafety[0].remove()
            listOfListenerTokensForSafety.removeAt(0)
        }
    }

    fun stopListening() {
        while (true) {
            if (listOfListenerTokensForSafety.isEmpty()) {
                break
            }
            listOfListenerTokensForSafety[0].remove()
            listOfListenerTokensForSafety.removeAt(0)
        }
    }

    /**
     * Re-adds the change listener after stopListening; it does nothing while one token is still
     * held.
     */
    fun startListening() {
        registerListener()
    }

    @Throws(CouchbaseLiteException::class)
    fun convertResults(rs: ResultSet): MutableList<DsChatMessage> {
        val chatMessages: MutableList<DsChatMessage> = ArrayList()
        // Only the document id column is used: each document is reloaded from the default
        // collection and mapped from its JSON, and rows without an id or whose document is gone
        // are skipped.
        for (element in rs) {
            val docId: String = element.getString("id") ?: continue
            val doc: Document =
                CouchbaseManager.getInstance(context).database.defaultCollection.getDocument(docId) ?: continue
            val chatMessage: DsChatMessage = toChatMessage(doc)
            chatMessages.add(chatMessage)
        }

        // Sorted with the ascending comparator built from TIMESTAMP_SORT, so the order of the
        // result does not depend on the row order of the query.
        Collections.sort<DsChatMessage>(
            chatMessages,
            ChatMessageComparator
                .ascending(
                    ChatMessageComparator.combined(ChatMessageComparator.TIMESTAMP_SORT)
                )
        )
        return chatMessages
    }

    fun convertResultsForUser(rs: ResultSet?, userId: String): MutableList<DsChatMessage> {
        val chatMessages: MutableList<DsChatMessage> = ArrayList()
        for (element in rs!!) {
            val docId: String = element.getString("id") ?: continue
            val doc: Document =
                CouchbaseManager.getInstance(context).database.defaultCollection.getDocument(docId) ?: continue
            val chatMessage: DsChatMessage = toChatMessage(doc)
            // isMine is set only on matching messages; other messages keep the value mapped from
            // the document.
            if (chatMessage.userId == userId) {
                chatMessage.isMine = true
            }
            chatMessages.add(chatMessage)
        }

        Collections.sort<DsChatMessage>(chatMessages,
            ChatMessageComparator
                .ascending(ChatMessageComparator
                    .combined(ChatMessageComparator.TIMESTAMP_SORT)))
        return chatMessages
    }

    @Throws(CouchbaseLiteException::class)
    fun queryChatMessages(): MutableList<DsChatMessage> {
        // Unlike the live query, this filters only on type, with no channel condition.
        val query: Query = QueryBuilder
            .select(
                SelectResult.all(),
                SelectResult
                    .expression(
                        Meta.id
                    ),
            )
            .from(
                DataSource
                    .collection(
                        CouchbaseManager
                            .getInstance(context)
                            .database
                            .defaultCollection
                    )
            )
            .where(
                Expression
                    .property("type")
                    .equalTo(
                        Expression.string("chatMessage")
                    )
            )
        try {
            val rs: ResultSet = query.execute()
            return convertResults(rs)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return ArrayList()
        }
    }

    // Keeps at most one change listener registered on the live query.
    fun registerListener() {
        // With one token the listener is already registered; with more than one, all are removed
        // first so that only the new token remains, for example 2 tokens become 1.
        if (listOfListenerTokensForSafety.size == 1) {
            return
        }
        if (listOfListenerTokensForSafety.size > 1) {
            clearListenerTokens()
        }
        val token: ListenerToken = liveQuery.addChangeListener(changeListener)
        listOfListenerTokensForSafety.add(token)
    }

    fun startLiveQuery(userId: String) {
        // Each call starts with an empty token list and an empty queue.
        listOfListenerTokensForSafety = ArrayList()
        pendingUpdates = ArrayDeque()
        liveQuery = QueryBuilder
            .select(
                SelectResult.all(),
                SelectResult
                    .expression(
                        Meta.id
                    )
            )
            .from(
                DataSource
                    .collection(
                        CouchbaseManager
                            .getInstance(context)
                            .database
                            .defaultCollection
                    )
            )
            .where(
                Expression
                    .property("type")
                    .equalTo(
                        Expression.string("chatMessage")
                    )
                    .and(
                        Expression
                            .property("channels")
                            .equalTo(
                                Expression.string(documentChannel)
                            )
                    )
            )
        // The listener is only created here; registerListener attaches it, so no change is
        // delivered before that call.
        changeListener =
            QueryChangeListener { change -> handleChange(this, userId, change) }
    }

    /**
     * Synchronized on this receiver, so concurrent calls diff and notify one after another.
     */
    @Synchronized
    private fun diffAndApply(newList: MutableList<DsChatMessage>) {
        val oldList: List<DsChatMessage> = lstnCtrChatMessage.getMessages()
        val diffCallback:
                ChatDiffCallback =
            ChatDiffCallback(
                oldList,
                newList
            )
        // Passing true lets DiffUtil detect moved items, at extra computing cost.
        val diffResult: DiffUtil.DiffResult =
            DiffUtil.calculateDiff(diffCallback, true)
        applyUpdate(oldList, newList, diffResult)
    }

    companion object {

        // Queues the new list; diffing starts right away only when no other update is pending.
        private fun handleChange(
            receiver: ChatMessageReceiver,
            userId: String,
            change: QueryChange
        ) {
            val newList: MutableList<DsChatMessage> =
                receiver.convertResultsForUser(change.results, userId)
            receiver.pendingUpdates.add(newList)
            // A size above 1 means an earlier list is still being diffed or waiting; applyUpdate
            // takes this one from the queue later.
            if (receiver.pendingUpdates.size > 1) {
                return
            }
            receiver.diffAndApply(newList)
        }
    }
}
