/*
 * Loads to-do-list documents of one channel from Couchbase Lite, turns them into sorted DsTaskList
 * lists and hands live changes to a TaskListView in order. The first constructor sets only the
 * view callback and the second sets only couchHelper. Live delivery therefore needs the first, and
 * getTaskList needs the second. initialize must run before startListening or registerListener,
 * because it creates the token list, the update queue, the live query and the change listener.
 * Each query change is mapped, sorted, queued and then delivered one snapshot at a time.
 * queryTaskLists is a separate one-shot query that is always sorted by sort order.
 */
package com.TelvoNia.Einkaufen5.controller.overview

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsTaskList
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTaskListsReceiverSortVariant
import com.TelvoNia.Einkaufen5.util.comparator.TaskListSort
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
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
import callbacks.TaskListView
import java.util.ArrayDeque
import java.util.Queue
import kotlin.jvm.Synchronized

class TaskListLiveQuery {
    /**
     * Set only by the first constructor; notifyCallback on an instance built with the second one
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var lstnCtrOverviewTaskList: TaskListView
    private lateinit var liveQuery: Query
    private lateinit var changeListener: QueryChangeListener
    /**
     * registerListener keeps this at one token while listening; stopListening empties it.
     */
    private lateinit var listOfListenerTokensForSafety: MutableList<ListenerToken>
    private val context: Context
    private val documentChannel: String

    /**
     * FIFO of sorted snapshots; the head is the snapshot currently being delivered, and it is
     * removed only after its callback returns.
     */
    private lateinit var pendingUpdates: Queue<List<DsTaskList>>
    private lateinit var couchHelper: CouchbaseDocuments

    constructor(documentChannel: String, context: Context, lstnCtrOverviewTaskList: TaskListView) {
        this.documentChannel = documentChannel
        this.context = context
        this.lstnCtrOverviewTaskList = lstnCtrOverviewTaskList
    }

    /**
     * Leaves the view callback unset, so this instance suits getTaskList and queryTaskLists but
     * not live delivery.
     */
    constructor(couchHelper: CouchbaseDocuments, documentChannel: String, context: Context) {
        if (!this::couchHelper.isInitialized) {
            this.couchHelper = couchHelper
        }
        this.documentChannel = documentChannel
        this.context = context
    }


    /**
     * The sort variant is captured in the listener closure, so every later change is sorted the
     * same way. Calling this again starts with a fresh, empty token list and queue.
     */
    fun initialize(sortVariant: EnumTaskListsReceiverSortVariant) {
        listOfListenerTokensForSafety = mutableListOf()
        pendingUpdates = ArrayDeque()

        liveQuery = QueryCache.instance.toDoListQuery(documentChannel, context)
        changeListener = QueryChangeListener { change -> handleChange(sortVariant, change) }
    }

    fun getTaskList(taskListId: String): DsTaskList {
        val documentId = couchHelper.createHashDocumentId(taskListId, documentChannel, "toDoList")

        val document = couchHelper.getDocument(documentId!!, context)

        return documentToTaskList(document)

    }

    fun startListening() {
        registerListener()
    }

    fun stopListening() {
        clearListenerTokens()
    }

    /**
     * Selects all properties plus Meta.id, whose result key "id" is what handleResult reads. On
     * CouchbaseLiteException the error is recorded and an empty list is returned.
     */
    fun queryTaskLists(): List<DsTaskList> {
        val resultSet: ResultSet?
        val q: Query = QueryBuilder.select(SelectResult.all(), SelectResult.expression(Meta.id))
                .from(DataSource.collection(CouchbaseManager.getInstance(context).database.defaultCollection))
                .where(
                        Expression.property("type").equalTo(Expression.string("toDoList"))
                                .and(Expression.property("channels").equalTo(Expression.string(documentChannel)))
                )

        try {
            resultSet = q.execute()
            return handleResult(resultSet, EnumTaskListsReceiverSortVariant.SORT_ORDER)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
        return mutableListOf()
    }

    /**
     * Idempotent. With zero tokens it adds one, and with one it returns. With two or more it
     * clears them all and adds a single new one, so the list ends at size 1.
     */
    fun registerListener() {
        if (listOfListenerTokensForSafety.size == 1)
            return

        if (listOfListenerTokensForSafety.size > 1)
            clearListenerTokens()
        listOfListenerTokensForSafety.add(liveQuery.addChangeListener(changeListener))
    }

    private fun clearListenerTokens() {
        // Each token's remove() detaches its listener from the query before the token is dropped
        // from the list.
        while (listOfListenerTokensForSafety.isNotEmpty()) {
            listOfListenerTokensForSafety[0].remove()
            listOfListenerTokensForSafety.removeAt(0)
        }
    }

    /**
     * Mapping and sorting happen before queuing, so queued entries are finished snapshots.
     */
    private fun handleChange(variant: EnumTaskListsReceiverSortVariant, change: QueryChange) {
        val taskLists = handleResult(change.results, variant)

        // Only the first queued update starts delivery; later ones are delivered in turn.
        synchronized(pendingUpdates) {
            pendingUpdates.add(taskLists)
            // A size above 1 means a delivery is still running, and that delivery's loop will pick
            // this snapshot up. For example, B arrives while A is shown, giving [A, B]; B returns
            // here, then after A's callback A is removed and B is peeked and delivered.
            if (pendingUpdates.size > 1) {
                return
            }
        }

        deliverUpdate(taskLists)

    }

    /**
     * Handles the {@code resultSet} retrieved from database.
     *
     * @param resultSet Set to handle.
     * @param sortVariant What sort variant should be used to display.
     * @return A list containing all the [DsTaskList] from the result set.
     */
    private fun handleResult(resultSet: ResultSet?, sortVariant: EnumTaskListsReceiverSortVariant): MutableList<DsTaskList> {
        val notifyList = mutableListOf<DsTaskList>()

        // resultSet must not be null. Each row's "id" is used to re-read the full document from
        // the default collection, and rows without an id are skipped.
        for (result in resultSet!!) {
            val documentId = result.getString("id") ?: continue

            val database = CouchbaseManager.getInstance(context).database
            val document = database.defaultCollection.getDocument(documentId)

            val taskList = documentToTaskList(document)

            notifyList.add(taskList)
        }

        sortTaskLists(sortVariant, notifyList)

        return notifyList
    }

    private fun sortTaskLists(sortVariant: EnumTaskListsReceiverSortVariant, notifyList: MutableList<DsTaskList>) {
        when (sortVariant) {
            EnumTaskListsReceiverSortVariant.ALPHABET -> {
                notifyList.sortWith(TaskListSort.thenBy(TaskListSort.chainOf(TaskListSort.OVERVIEW_TO_DO_LIST_ALPHABET_SORT)))
            }
            EnumTaskListsReceiverSortVariant.SORT_ORDER -> {
                notifyList.sortWith(TaskListSort.thenBy(TaskListSort.chainOf(TaskListSort.OVERVIEW_TO_DO_LIST_SORT_ORDER_SORT)))
            }
        }
    }


    /**
     * Locks on this instance. The recursion through deliverNextUpdate re-enters the same monitor,
     * which is allowed, but each further queued snapshot adds stack depth.
     */
    @Synchronized
    private fun deliverUpdate(taskLists: List<DsTaskList>) {
        deliverNextUpdate(taskLists)
    }

    private fun deliverNextUpdate(taskLists: List<DsTaskList>) {
        // The head is the update now being shown; it stays queued during the callback so that a
        // change arriving meanwhile sees that a delivery is still running.
        notifyCallback(taskLists)

        // Removing the head and peeking happen under the same lock that handleChange adds under. A
        // concurrent snapshot is therefore either found here or sees an empty queue and delivers
        // itself, never both.
        val next = synchronized(pendingUpdates) {
            pendingUpdates.remove()
            pendingUpdates.peek()
        }
        if (next != null) {
            deliverUpdate(next)
        }
    }

    private fun notifyCallback(taskLists: List<DsTaskList>) {
        lstnCtrOverviewTaskList.showTaskLists(taskLists)
    }

    /**
     * A null document throws NullPointerException; otherwise its JSON is read into DsTaskList by
     * the shared JsonMapper.mapper.
     */
    private fun documentToTaskList(document: Document?): DsTaskList {
        val mapper = JsonMapper.mapper

        val json = document!!.toJSON()
        return mapper.readValue(json, DsTaskList::class.java)
    }
}
