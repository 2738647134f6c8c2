/*
 * Coordinates the tasks of one list: it keeps the current tasks in memory for counting and
 * selection, and sends each change to a short-lived TaskRepository, TaskWriter or TaskDeleter
 * built on the shared couch helper. init must run first, because every write path reads the
 * lateinit couchHelper. A single TaskListLiveQuery, created by startReceiving, reports to the
 * listener given in the secondary constructor and must exist before pauseReceiving,
 * resumeReceiving or calculateSortOrder. One TaskDeleter is kept across calls so that
 * recreateDeletedTasks can pass its last removed batch to TaskDeleter2.
 */
package app.task.live

import android.content.Context
import callbacks.TaskListCallback
import com.TelvoNia.Einkaufen5.controller.overview.OverviewController
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupTask
import com.TelvoNia.Einkaufen5.model.datastructures.DsTask
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTask
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTasksReceiverSortVariant2
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager

/**
 * Controller for the tasks of a task list.
 *
 * @property context required to build the database.
 */
internal class TaskListController(
    private val documentChannel: String,
    private val context: Context,
) {

    /**
     * Shows if task editing mode is on.
     * Can be set by [beginEditing].
     */
    internal var editing = false

    /**
     * Id of task that was entered & pressed on by User. Can be set by [beginEditing].
     */
    internal lateinit var taskIdWasEnteredString: String

    private lateinit var couchHelper: CouchbaseDocuments
    /**
     * Read by the count, selection, index, setAllCrossedOff and deleteChosenTasks methods; init
     * sets it empty, and as an internal var it can be assigned by callers in this module.
     */
    internal lateinit var tasks: MutableList<DsTask>
    private lateinit var ctrTaskReceiver: TaskListLiveQuery
    private lateinit var ctrTaskDeleter: TaskDeleter
    private lateinit var ctrTaskRecreater: TaskDeleter2
    /**
     * Only the secondary constructor assigns this, so startReceiving on an object made with the
     * primary constructor throws UninitializedPropertyAccessException.
     */
    private lateinit var lstnCtrTask: TaskListCallback

    /** Constructor that also takes the listener handed to the task receiver. */
    constructor(
        documentChannel: String,
        context: Context,
        lstnCtrTask: TaskListCallback
    ) : this(documentChannel, context) {
        this.lstnCtrTask = lstnCtrTask
    }

    /** Gets the couch helper from [CouchbaseManager] and starts with an empty task list. */
    internal fun init() {
        couchHelper = CouchbaseManager.getInstance(context).couchHelper
        tasks = ArrayList()
    }

    /**
     * The receiver is created and its query prepared only on the first call; later calls keep the
     * first taskListId and sortVariant and only add the change listener again.
     */
    internal fun startReceiving(taskListId: String, sortVariant: Int) {
        if (!this::ctrTaskReceiver.isInitialized) {
            ctrTaskReceiver = TaskListLiveQuery(documentChannel, context, this.lstnCtrTask)
            ctrTaskReceiver.prepareQuery(taskListId, sortVariant)
        }
        ctrTaskReceiver.addChangeListener()
    }

    /** Returns count of all crossed off tasks currently being in list. */
    fun countCrossedOff(): Int {
        var counter = 0

        for (i in tasks.indices) {
            if (tasks[i].isCrossedOff == 1) {
                counter++
            }
        }

        return counter
    }

    /** Returns count of all selected task currently being in list. */
    fun countSelected(): Int {
        var counter = 0

        for (i in tasks.indices) {
            if (tasks[i].isSelected == 1) {
                counter++
            }
        }

        return counter
    }

    /** Returns all selected tasks currently being in list. */
    fun getSelectedTasks(): List<DsTask> {
        // The returned list holds the same DsTask objects as tasks, not copies, unlike
        // TaskDeleter, which copies each task.
        val listToReturn: MutableList<DsTask> = ArrayList()

        for (i in tasks.indices) {
            if (tasks[i].isSelected == 1) {
                listToReturn.add(tasks[i])
            }
        }

        return listToReturn
    }

    /** Returns index of the task with [taskId], or -1 if it is not in list. */
    fun indexOfTask(taskId: String): Int {
        // Linear scan that returns the first match, so with duplicate ids the earliest position
        // wins.
        for (i in tasks.indices) {
            if (tasks[i].id == taskId) {
                return i
            }
        }

        return -1
    }

    /**
     * Each write call builds a fresh TaskRepository; no repository state is kept between calls.
     */
    internal fun setAllCrossedOff(isCrossedOff: Int) {
        TaskRepository(
            couchHelper = couchHelper,
            documentChannel = documentChannel,
            context = context,
        ).setCrossedOffForAll(tasks, isCrossedOff)
    }

    internal fun updateTask(dsTask: DsTask) {
        TaskRepository(
            couchHelper = couchHelper,
            documentChannel = documentChannel,
            context = context,
        ).updateCrossedOff(dsTask)
    }

    /**
     * The parameter shadows the tasks property, so the given list, not the in-memory one, goes to
     * TaskRepository.deleteTasks.
     */
    internal fun saveTasks(tasks: List<DsTask>) {
        TaskRepository(
            couchHelper = couchHelper,
            documentChannel = documentChannel,
            context = context,
        ).deleteTasks(tasks)
    }

    internal fun renameTask(
        taskListId: String,
        newTaskName: String,
        taskId: String,
        sortOrder: Int
    ): EnumReturnValue {
        return TaskRepository(
            couchHelper = couchHelper,
            documentChannel = documentChannel,
            context = context,
        ).addTask(taskListId, newTaskName, taskId, sortOrder)
    }

    /** Returns all tasks of task list [taskListId]. */
    fun loadTasks(taskListId: String, sortVariant: Int): List<DsTask> = TaskListLiveQuery(
        documentChannel = documentChannel,
        context = context,
    ).getTasksForList(taskListId, sortVariant)

    /** Returns all tasks. */
    internal fun loadAllTasks(): List<DsTask> = TaskListLiveQuery(
        documentChannel = documentChannel,
        context = context,
    ).allTasks

    /** Stops [TaskListLiveQuery]. */
    fun pauseReceiving() {
        // Both pause and resume require an earlier startReceiving, since ctrTaskReceiver is
        // lateinit.
        ctrTaskReceiver.removeAllListeners()
    }

    /** Resumes [TaskListLiveQuery]. Does not create a new query. */
    fun resumeReceiving() {
        ctrTaskReceiver.startObserving()
    }

    internal fun beginEditing(isEditing: Boolean, taskId: String) {
        editing = isEditing
        taskIdWasEnteredString = taskId
    }

    /**
     * Returns the sort order for a new task: one below the lowest when the list's stored
     * sortVariant is exactly manual order plus prepend plus one of the two crossed-off modes,
     * otherwise one above the highest. The stored value from OverviewController picks the branch;
     * the sortVariant parameter only orders the fetched tasks.
     */
    internal fun calculateSortOrder(taskListId: String, sortVariant: Int): Int {
        val overviewController = OverviewController(
            documentChannel = documentChannel,
            context = context,
        )
        overviewController.initCouchHelper()
        val taskList = overviewController.getTaskList(taskListId)

        val allTasks = ctrTaskReceiver.getTasksForList(taskListId, sortVariant)
        val lengthOfAllTasks = allTasks.size
        // These starting values cap the result: with no tasks both branches return 0, and the
        // prepend branch never returns more than 0.
        var highestSortOrder = -1
        var lowestSortOrder = 1

        // Infix or binds tighter than == in Kotlin, so each side compares the OR of three flags
        // with the stored value; any extra or missing flag falls to the append branch.
        if (EnumTasksReceiverSortVariant2
                .MANUAL_SORT_ORDER
                .flag or EnumTasksReceiverSortVariant2
                .CROSSED_OFF_TO_BOTTOM
                .flag or EnumTasksReceiverSortVariant2
                .PREPEND_NEW_TASK
                .flag == taskList
                .sortVariant || EnumTasksReceiverSortVariant2
                .MANUAL_SORT_ORDER
                .flag or EnumTasksReceiverSortVariant2
                .CROSSED_OFF_STAY_PUT
                .flag or EnumTasksReceiverSortVariant2
                .PREPEND_NEW_TASK
                .flag == taskList
                .sortVariant
        ) {
            for (i in 0 until lengthOfAllTasks) {
                if (lowestSortOrder > allTasks[i].sortOrder) {
                    lowestSortOrder = allTasks[i].sortOrder
                }
            }

            // Example: sort orders 4, -2 and 7 give lowest -2 and a result of -3; orders 3, 5 and
            // 7 leave lowest at 1 and give 0.
            return lowestSortOrder - 1
        } else {
            for (i in 0 until lengthOfAllTasks) {
                if (highestSortOrder < allTasks[i].sortOrder) {
                    highestSortOrder = allTasks[i].sortOrder
                }
            }

            // Example: sort orders 3, 5 and 7 give 8; orders -4 and -2 leave highest at -1 and
            // give 0.
            return highestSortOrder + 1
        }
    }

    internal fun addTask(
        taskName: String,
        taskListId: String,
        sortOrder: Int
    ): EnumReturnValue {
        return TaskWriter(
            couchHelper = couchHelper,
            documentChannel = documentChannel,
            context = context,
        ).addTask(taskName, taskListId, sortOrder)
    }

    /**
     * The deleter is created once with the couchHelper current at that time; each deleteTasks call
     * replaces its deletedTasks, so only the latest batch can be recreated.
     */
    internal fun deleteChosenTasks(choice: EnumTask) {
        if (!this::ctrTaskDeleter.isInitialized) {
            ctrTaskDeleter = TaskDeleter(
                couchHelper = couchHelper,
                documentChannel = documentChannel,
                context = context,
            )
        }

        // The deleter is kept between calls so that recreateDeletedTasks can reach the tasks removed last.
        ctrTaskDeleter.deleteTasks(tasks, choice)
    }

    /**
     * TaskWriter returns without saving when the document name cannot be built, the document
     * already exists, or the ids or name fail its checks.
     */
    internal fun restoreTask(task: DsBackupTask) {
        TaskWriter(
            couchHelper = couchHelper,
            documentChannel = documentChannel,
            context = context,
        ).restoreTask(task)
    }

    /**
     * Uses a fresh TaskDeleter, so a single deletion leaves the kept deleter's deletedTasks
     * untouched and is not restored by recreateDeletedTasks.
     */
    internal fun deleteTask(taskListId: String, taskId: String): EnumReturnValue {
        return TaskDeleter(
            couchHelper = couchHelper,
            documentChannel = documentChannel,
            context = context,
        ).deleteTask(taskListId, taskId)
    }

    /**
     * A separate TaskListLiveQuery without a listener is built for each lookup, independent of
     * ctrTaskReceiver.
     */
    internal fun findTask(
        taskListId: String,
        sortOrder: Int,
        sortVariant: Int
    ): DsTask? = TaskListLiveQuery(
        documentChannel = documentChannel,
        context = context,
    ).findTaskBySortOrder(taskListId, sortOrder, sortVariant)

    internal fun recreateDeletedTasks() {
        if (!this::ctrTaskRecreater.isInitialized) {
            ctrTaskRecreater = TaskDeleter2(
                couchHelper = couchHelper,
                documentChannel = documentChannel,
                context = context,
            )
        }

        // recreateDeletedTasks needs an earlier deleteChosenTasks call, because it reads
        // ctrTaskDeleter.deletedTasks, which is lateinit.
        ctrTaskRecreater.insertTasks(ctrTaskDeleter.deletedTasks)
    }
}
