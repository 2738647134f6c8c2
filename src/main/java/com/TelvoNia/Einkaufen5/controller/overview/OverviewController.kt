package com.TelvoNia.Einkaufen5.controller.overview

import android.content.Context
import callbacks.TaskListView
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupTaskList
import com.TelvoNia.Einkaufen5.model.datastructures.DsTask
import com.TelvoNia.Einkaufen5.model.datastructures.DsTaskList
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTaskListsReceiverSortVariant
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import java.util.ArrayList

/**
 * Two construction paths exist; only the secondary constructor sets the list view, so
 * startReceiving needs an instance built through it.
 */
class OverviewController(private val documentChannel: String, private val context: Context) {


    constructor(documentChannel: String, context: Context, lstnCtrOverviewTaskList: TaskListView) : this(documentChannel, context) {
        this.lstnCtrOverviewTaskList = lstnCtrOverviewTaskList
    }


    private lateinit var ctrOverviewTaskListReceiver: TaskListLiveQuery
    private lateinit var ctrOverviewTaskListCreater: OverviewTaskListCreator
    private lateinit var ctrOverviewTaskListDeleter: OverviewTaskListDeleter
    private lateinit var ctrOverviewTaskListRecreater: TaskListDeleter


    private lateinit var lstnCtrOverviewTaskList: TaskListView
    private lateinit var couchHelper: CouchbaseDocuments
    lateinit var taskLists: MutableList<DsTaskList>


    /**
     * Returns one more than the highest existing sort order, or 0 when there are no lists.
     * Example: orders 0, 3, 1 give 4. Negative orders never raise it above 0.
     */
    private fun countNextSortOrder(): Int {
        val taskLists: List<DsTaskList> = this.loadTaskLists()

        if (taskLists.isEmpty()) {
            return 0
        }

        var highestSortOrder = 0
        val size = taskLists.size

        for (x in 0 until size) {
            if (highestSortOrder <= taskLists[x].sortOrder) {
                highestSortOrder = taskLists[x].sortOrder + 1
            }
        }

        return highestSortOrder
    }

    fun createTaskList(taskListName: String, sortVariant: Int): EnumReturnValue {
        // The sort order is computed from a fresh query, not from the cached taskLists property,
        // so it reflects lists stored since the last load.
        val nextSortOrder = this.countNextSortOrder()

        // The creator is built lazily and reused; initCouchHelper must have run first or
        // couchHelper is uninitialized.
        if (!this::ctrOverviewTaskListCreater.isInitialized) {
            this.ctrOverviewTaskListCreater = OverviewTaskListCreator(couchHelper, this.documentChannel, this.context)
        }

        return this.ctrOverviewTaskListCreater.addTaskList(taskListName, nextSortOrder, sortVariant)
    }

    fun restoreTaskList(dsBackupTaskList: DsBackupTaskList) {
        val creater = OverviewTaskListCreator(couchHelper, this.documentChannel, this.context)
        creater.restoreTaskList(dsBackupTaskList)
    }

    fun deleteTaskList(taskListId: String, sortVariant: Int) {
        if (!this::ctrOverviewTaskListDeleter.isInitialized) {
            this.ctrOverviewTaskListDeleter = OverviewTaskListDeleter(couchHelper, this.documentChannel, this.context)
        }


        this.ctrOverviewTaskListDeleter.deleteTaskList(taskListId, sortVariant)
    }


    /**
     * This calls stopListening on the receiver, and stopListening below calls startListening; both
     * require startReceiving to have run first.
     */
    fun startListening() {
        this.ctrOverviewTaskListReceiver.stopListening()
    }

    fun stopListening() {
        this.ctrOverviewTaskListReceiver.startListening()
    }


    fun getTaskList(taskListId: String): DsTaskList {
        return TaskListLiveQuery(this.couchHelper, this.documentChannel, this.context).getTaskList(taskListId)
    }


    /**
     * The receiver is created and given its sort variant only once; later calls keep the first
     * sort variant and only register the listener again.
     */
    fun startReceiving(sortVariant: EnumTaskListsReceiverSortVariant) {
        if (!this::ctrOverviewTaskListReceiver.isInitialized) {
            this.ctrOverviewTaskListReceiver = TaskListLiveQuery(this.documentChannel, this.context, this.lstnCtrOverviewTaskList)
            this.ctrOverviewTaskListReceiver.initialize(sortVariant)
        }
        this.ctrOverviewTaskListReceiver.registerListener()
    }

    fun loadTaskLists(): List<DsTaskList> {
		return TaskListLiveQuery(this.couchHelper, this.documentChannel, this.context).queryTaskLists()
    }

    /**
     * Reads the list and tasks captured by the last deleteTaskList call, so it throws if no
     * deletion has happened on this controller.
     */
    fun recreateTaskList() {
        if (!this::ctrOverviewTaskListRecreater.isInitialized) {
            this.ctrOverviewTaskListRecreater = TaskListDeleter(this.couchHelper, this.documentChannel, this.context)
        }

        this.ctrOverviewTaskListRecreater
                .deleteTaskListAndTasks(this.ctrOverviewTaskListDeleter.deletedTaskList, this.ctrOverviewTaskListDeleter.deletedTasks)

    }

    /**
     * Must run before any method that uses couchHelper; it also resets taskLists to an empty list.
     */
    fun initCouchHelper() {
        this.couchHelper = CouchbaseManager.getInstance(this.context).getCouchHelper()
        this.taskLists = ArrayList()
    }


    fun updateTaskList(taskListName: String, sortVariant: Int, dsTaskList: DsTaskList): EnumReturnValue {
        return TaskListUpdater(this.couchHelper, this.documentChannel, this.context)
                .renameTaskList(taskListName, sortVariant, dsTaskList)
    }


    /**
     * The task list is loaded from the database by id before its progress is updated from the
     * given tasks.
     */
    fun updateTasks(tasks: List<DsTask>, taskListId: String) {
        val taskList = this.getTaskList(taskListId)

        val taskListUpdater = TaskListUpdater(this.couchHelper, this.documentChannel, this.context)

        taskListUpdater.updateProgress(tasks, taskListId, taskList)
    }

    fun saveTaskLists(taskLists: List<DsTaskList>) {
        TaskListUpdater(this.couchHelper, this.documentChannel, this.context)
                .updateAllTaskLists(taskLists)
    }
}
