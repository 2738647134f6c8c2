package app.task.live

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import callbacks.TaskListCallback
import com.TelvoNia.Einkaufen5.controller.task.adapter.TaskDiffCallback
import com.TelvoNia.Einkaufen5.model.datastructures.DsTask
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTasksReceiverSortVariant2
import com.TelvoNia.Einkaufen5.util.comparator.TaskSort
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
import com.couchbase.lite.QueryChangeListener
import com.couchbase.lite.Result
import com.couchbase.lite.ResultSet
import com.couchbase.lite.SelectResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.ArrayDeque
import java.util.Collections
import java.util.Queue

/**
 * Class for Task LiveQuery.
 */
class TaskListLiveQuery {
    /**
     * Every query compares this value with the channels property of each document.
     */
    private var documentChannel: String
    private lateinit var lstnCtrTask: TaskListCallback
    /**
     * Holds the tokens returned by liveQuery.addChangeListener; addChangeListener keeps at most
     * one registered.
     */
    private lateinit var listOfListenerTokensForSafety: MutableList<ListenerToken>

    /** Task lists waiting to be diffed and handed to the listener, in arrival order. */
    private lateinit var pendingUpdates: Queue<List<DsTask>>

    //CTOR
    constructor(documentChannel: String, context: Context, lstnCtrTask: TaskListCallback) {
        this.documentChannel = documentChannel
        this.context = context

        // Only this constructor sets lstnCtrTask, which updateList reads, so live updates need it;
        // the other constructor is enough for the one-shot reads.
        this.lstnCtrTask = lstnCtrTask
    }

    constructor(documentChannel: String, context: Context) {
        this.documentChannel = documentChannel
        this.context = context
    }

    /**
     * Get all Tasks of the channel, sorted by crossed-off state and sort order.
     * @return all Tasks
     */
    val allTasks: List<DsTask>
        get() {
            val allTasks: List<DsTask>
            // Selects every property plus Meta.id, whose column is named id; collectTasks reads
            // that column and loads each document again by it.
            val unSortedQuery = QueryBuilder.select(
                SelectResult.all(), SelectResult.expression(
                    Meta.id
                )
            )
                .from(
                    DataSource.collection(
                        CouchbaseManager.getInstance(context)
                            .database.defaultCollection
                    )
                )
                .where(
                    Expression.property("type")
                        .equalTo(
                            Expression
                                .string("toDoListItem")
                        )
                        .and(
                            Expression
                                .property("channels")
                                .equalTo(
                                    Expression
                                        .string(documentChannel)
                                )
                        )
                )

            // A CouchbaseLiteException is recorded in Crashlytics and an empty list is returned,
            // so a failed query looks the same as a channel without tasks.
            try {
                val result = unSortedQuery.execute()
                allTasks = collectTasks(result)
                return allTasks
            } catch (dbe: CouchbaseLiteException) {
                FirebaseCrashlytics.getInstance().recordException(dbe)
                dbe.printStackTrace()
            }

            return ArrayList()
        }


    /**
     * Get all Tasks in a List.
     * @param sortVariant selects the comparator.
     * @return Tasks
     */
    fun getTasksForList(taskListId: String?, sortVariant: Int): List<DsTask> {
        val selectQueryList = QueryBuilder.select(
            SelectResult.all(), SelectResult.expression(
                Meta.id
            )
        )
            .from(
                DataSource.collection(
                    CouchbaseManager.getInstance(context)
                        .database.defaultCollection
                )
            )
            .where(
                Expression.property("type")
                    .equalTo(Expression.string("toDoListItem"))
                    .and(
                        Expression.property("channels")
                            .equalTo(Expression.string(documentChannel))
                    )
                    .and(
                        Expression.property("toDoListId")
                            .equalTo(Expression.string(taskListId))
                    )
            )
        try {
            val result = selectQueryList.execute()
            val allTasks = collectSortedTasks(result, sortVariant)
            return allTasks
        } catch (dbe: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(dbe)
            dbe.printStackTrace()
        }
        return ArrayList()
    }

    /**
     * Initialize all Variables for query.
     */
    fun prepareQuery(taskListId: String?, sortVariant: Int) {
        // Resets the token list and the pending queue; addChangeListener, stopListeners and
        // removeAllListeners need this call first, because both are lateinit.
        if (this::listOfListenerTokensForSafety.isInitialized) stopListeners()
        // A new queue drops any lists still waiting from the previous query.
        listOfListenerTokensForSafety = ArrayList()
        pendingUpdates = ArrayDeque()
        val selectQueryList = QueryBuilder.select(
            SelectResult.all(), SelectResult.expression(
                Meta.id
            )
        )
            .from(
                DataSource.collection(
                    CouchbaseManager.getInstance(context)
                        .database.defaultCollection
                )
            )
            .where(
                Expression.property("type")
                    .equalTo(Expression.string("toDoListItem"))
                    .and(
                        Expression.property("channels")
                            .equalTo(Expression.string(documentChannel))
                    )
                    .and(
                        Expression.property("toDoListId")
                            .equalTo(Expression.string(taskListId))
                    )
            )
        // The query and the listener are only stored here; nothing is delivered until
        // addChangeListener registers them.
        liveQuery = selectQueryList
        val localSortVariant = sortVariant
        // localSortVariant is captured, so every change of this query is sorted the same way until
        // prepareQuery runs again.
        changeListener = QueryChangeListener { change ->
            val allTasks = collectSortedTasks(
                change.results,
                localSortVariant
            )

            // The head of the queue is the list being diffed, and it stays there until
            // finishUpdate removes it, so a size above one means a diff is under way.
            pendingUpdates.add(allTasks)

            // Only start a diff if none is running; queued lists are handled in finishUpdate.
            if (pendingUpdates.size > 1) return@QueryChangeListener

            // Example: list A is added to an empty queue, the size is 1, and A is diffed; if list
            // B is added while A is still at the head, the size is 2 and B waits; finishUpdate
            // then drops A and diffs B.
            updateList(allTasks)
        }
    }

    /**
     * Remove the Listeners.
     */
    private fun stopListeners() {
        // Each token is removed from the query and then from the list, front to back, until the
        // list is empty.
        while (true) {
            if (listOfListenerTokensForSafety.isEmpty()) {
                break
            }

            listOfListenerTokensForSafety.get(0).remove()
            listOfListenerTokensForSafety.removeAt(0)
        }
    }

    /**
     * Start observing the task list.
     */
    fun startObserving() {
        // Works only after prepareQuery, because addChangeListener uses the lateinit query,
        // listener and token list.
        this.addChangeListener()
    }

    /**
     * Get all Tasks, sorted by crossed-off state and sort order.
     * @param resultSet
     * @return all Tasks
     */
    @Synchronized
    @Throws(CouchbaseLiteException::class)
    private fun collectTasks(resultSet: ResultSet): List<DsTask> {
        val allTasks: MutableList<DsTask> = mutableListOf()

        for (result: Result in resultSet) {
            // Rows without an id, or whose document no longer exists in the default collection,
            // are skipped.
            val taskDocumentName = result.getString("id") ?: continue
            val document = CouchbaseManager.getInstance(context).database.defaultCollection.getDocument(taskDocumentName) ?: continue

            allTasks.add(toTask(document))
        }

        // Sorts by the chain of TASK_LIST_ITEM_CHECKED_OFF_SORT then
        // TASK_LIST_ITEM_SORT_ORDER_SORT wrapped by TaskSort.thenBy, the same comparator sortTasks
        // uses for the manual crossed-off-to-bottom variants.
        Collections.sort(
            allTasks,
            TaskSort.thenBy(
                TaskSort.chainOf(
                    TaskSort.TASK_LIST_ITEM_CHECKED_OFF_SORT,
                    TaskSort.TASK_LIST_ITEM_SORT_ORDER_SORT
                )
            )
        )

        return allTasks
    }

    /**
     * Get all Tasks in a List, sorted according to the sort variant.
     */
    @Synchronized
    private fun collectSortedTasks(resultSet: ResultSet?, sortVariant: Int): List<DsTask> {
        // A null resultSet throws a NullPointerException at the !! in the loop; each row's
        // document is loaded again by its id, as in collectTasks.
        val tasks: MutableList<DsTask> = mutableListOf()

        // Get all Document ids.
        for (result: Result in resultSet!!) {
            val taskDocumentName = result.getString("id") ?: continue
            val document = CouchbaseManager.getInstance(context).database.defaultCollection.getDocument(taskDocumentName) ?: continue

            tasks.add(toTask(document))
        }

        // An empty list is returned unsorted.
        if (!tasks.isEmpty()) {
            sortTasks(sortVariant, tasks)
        }

        return tasks
    }

    /**
     * Convert couchbase toDoListItem document to DsTask.
     */
    private fun toTask(document: Document): DsTask {
        // The whole document is written to JSON and read into DsTask through JsonMapper.mapper, so
        // DsTask's fields are filled from the document's property names.
        val json = document.toJSON()
        val task = JsonMapper.mapper.readValue(json, DsTask::class.java)

        return task
    }

    /**
     * Sort all tasks.
     * @param sortVariant
     * @param newTaskList
     */
    private fun sortTasks(sortVariant: Int, newTaskList: MutableList<DsTask>) {
        // sortVariant is a sum of EnumTasksReceiverSortVariant2 flags. With MANUAL_SORT_ORDER,
        // APPEND_NEW_TASK and PREPEND_NEW_TASK pick the same comparator, so only the crossed-off
        // flag decides; A_Z_SORT_ORDER matches only without either of those two flags. Example:
        // MANUAL_SORT_ORDER plus CROSSED_OFF_STAY_PUT plus PREPEND_NEW_TASK takes the second
        // branch. A sum that matches no branch leaves the list in query order.
        if (sortVariant == EnumTasksReceiverSortVariant2.MANUAL_SORT_ORDER.flag + EnumTasksReceiverSortVariant2.CROSSED_OFF_TO_BOTTOM.flag + EnumTasksReceiverSortVariant2.APPEND_NEW_TASK.flag
            || sortVariant == EnumTasksReceiverSortVariant2.MANUAL_SORT_ORDER.flag + EnumTasksReceiverSortVariant2.CROSSED_OFF_TO_BOTTOM.flag + EnumTasksReceiverSortVariant2.PREPEND_NEW_TASK.flag
        ) {
            Collections.sort(
                newTaskList,
                TaskSort.thenBy(
                    TaskSort.chainOf(
                        TaskSort.TASK_LIST_ITEM_CHECKED_OFF_SORT,
                        TaskSort.TASK_LIST_ITEM_SORT_ORDER_SORT
                    )
                )
            )
        } else if (sortVariant == EnumTasksReceiverSortVariant2.MANUAL_SORT_ORDER.flag + EnumTasksReceiverSortVariant2.CROSSED_OFF_STAY_PUT.flag + EnumTasksReceiverSortVariant2.APPEND_NEW_TASK.flag
            || sortVariant == EnumTasksReceiverSortVariant2.MANUAL_SORT_ORDER.flag + EnumTasksReceiverSortVariant2.CROSSED_OFF_STAY_PUT.flag + EnumTasksReceiverSortVariant2.PREPEND_NEW_TASK.flag
        ) {
            Collections.sort(
                newTaskList, TaskSort.thenBy(
                    TaskSort.chainOf(
                        TaskSort.TASK_LIST_ITEM_SORT_ORDER_SORT
                    )
                )
            )
        } else if (sortVariant == EnumTasksReceiverSortVariant2.A_Z_SORT_ORDER.flag + EnumTasksReceiverSortVariant2.CROSSED_OFF_TO_BOTTOM.flag) {
            Collections.sort(
                newTaskList,
                TaskSort.thenBy(
                    TaskSort.chainOf(
                        TaskSort.TASK_LIST_ITEM_CHECKED_OFF_SORT,
                        TaskSort.TASK_LIST_ITEM_NAME_SORT
                    )
                )
            )
        } else if (sortVariant == EnumTasksReceiverSortVariant2.A_Z_SORT_ORDER.flag + EnumTasksReceiverSortVariant2.CROSSED_OFF_STAY_PUT.flag
        ) {
            Collections.sort(
                newTaskList,
                TaskSort.thenBy(TaskSort.chainOf(TaskSort.TASK_LIST_ITEM_NAME_SORT))
            )
        }
    }

    @Synchronized
    private fun updateList(newList: List<DsTask>) {
        // The old list is whatever the callback holds now, not the previous newList; calculateDiff
        // runs with move detection on the calling thread while this object's lock is held.
        val oldList = lstnCtrTask.getTasks()

        val diffResult = DiffUtil.calculateDiff(TaskDiffCallback(oldList, newList), true)

        finishUpdate(oldList, newList, diffResult)
    }

    private fun finishUpdate(oldList: List<DsTask>, newList: List<DsTask>, diffResult: DiffUtil.DiffResult) {
        // Removes the head, which is newList, before applying it, then diffs the next queued list;
        // the chain recurses through updateList, one level per waiting list.
        pendingUpdates.remove()
        applyDiff(oldList, newList, diffResult)
        if (!pendingUpdates.isEmpty()) {
            // peek leaves the list at the head, so the listener keeps seeing a diff under way.
            val nextList = pendingUpdates.peek()!!
            updateList(nextList)
        }
    }

    private fun applyDiff(oldList: List<DsTask>, newList: List<DsTask>, diffResult: DiffUtil.DiffResult) {
        // The callback receives the old list, the new list and the diff together.
        lstnCtrTask.updateTasks(oldList, newList, diffResult)
    }

    /**
     * Finds Task by its sort order.
     * @return null if no task is found.
     */
    fun findTaskBySortOrder(taskListId: String, sortOrder: Int, sortVariant: Int): DsTask? {
        // Runs a fresh query on each call; the first task in sorted order with a matching
        // sortOrder wins, and a failed query gives null.
        val allTasks = getTasksForList(taskListId, sortVariant)
        var result: DsTask? = null

        for (task in allTasks) {
            if (task.sortOrder == sortOrder) {
                result = task
                break
            }
        }

        return result
    }

    /**
     * Set only by prepareQuery; addChangeListener throws UninitializedPropertyAccessException if
     * prepareQuery has not run.
     */
    private lateinit var liveQuery: Query
    private lateinit var changeListener: QueryChangeListener
    /**
     * Passed to CouchbaseManager.getInstance in every query and every document load.
     */
    private var context: Context


    /**
     * Registers the change listener on the live query unless exactly one is already registered.
     */
    fun addChangeListener() {
        // One token means the listener is already registered, so a repeated startObserving adds
        // nothing; with more than one, all are removed and one new registration follows; with
        // zero, it simply registers.
        if (listOfListenerTokensForSafety.size == 1) return
        if (listOfListenerTokensForSafety.size > 1) {
            stopListeners()
        }

        val token = liveQuery.addChangeListener(changeListener)
        listOfListenerTokensForSafety.add(token)
    }

    fun removeAllListeners() {
        while (!listOfListenerTokensForSafety.isEmpty()) {
            // Removes tokens the same way as stopListeners but can be called from outside;
            // liveQuery and changeListener stay set, so addChangeListener can register again.
            listOfListenerTokensForSafety[0].remove()
            listOfListenerTokensForSafety.removeAt(0)
        }
    }
}
