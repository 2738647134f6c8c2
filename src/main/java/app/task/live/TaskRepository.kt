package app.task.live

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsTask
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Document

class TaskRepository(private val couchHelper: CouchbaseDocuments, private val documentChannel: String, private val context: Context) {
    private fun getDocumentName(task: DsTask): String? {
        return couchHelper.createTaskDocumentId(
            task.taskListId,
            task.id,
            documentChannel,
            "toDoListItem"
        )
    }

    private fun getDocumentNameById(taskListId: String, taskId: String): String? {
        return couchHelper.createTaskDocumentId(
            taskListId,
            taskId,
            documentChannel,
            "toDoListItem"
        )
    }

    /**
     * A null name throws at the !!; deleteTasks passes getDocumentName's result here unchecked,
     * while getDocumentById returns null instead.
     */
    private fun getDocument(documentName: String?): Document? {
        return couchHelper.getDocument(documentName!!, context)
    }

    private fun getDocumentById(taskListId: String, taskId: String): Document? {
        val documentName = getDocumentNameById(taskListId, taskId) ?: return null

        return couchHelper.getDocument(documentName, context)
    }

    /**
     * Returns the inverted value: 0 gives 1, and any other value, such as 1 or 2, gives 0.
     */
    private fun crossedOffFlag(task: DsTask): Int {
        return if (task.isCrossedOff == 0) 1 else 0
    }

    fun updateCrossedOff(task: DsTask) {
        val crossedOff = crossedOffFlag(task)

        // A task whose id cannot be built, or whose document is missing, is left unchanged.
        val document = getDocumentById(task.taskListId, task.id) ?: return

        couchHelper.updateTaskCrossedOff(crossedOff, document, context)
    }

    fun addTask(taskListId: String, taskName: String, taskId: String, sortOrder: Int): EnumReturnValue {
        val oTaskController = TaskListController(documentChannel, context)
        oTaskController.init()
        // The controller's result is returned unchanged in every branch; only SUCCESS also makes
        // the controller delete the task with taskId from taskListId.
        val result = oTaskController.addTask(taskName, taskListId, sortOrder)

        val returnValue: EnumReturnValue = if (result == EnumReturnValue.EXISTS_ALREADY) {
            result
        } else if (result == EnumReturnValue.SUCCESS) {
            oTaskController.deleteTask(taskListId, taskId)
            result
        } else {
            result
        }

        return returnValue
    }

    fun setCrossedOffForAll(tasks: List<DsTask>, isCrossedOff: Int) {
        val documentList: MutableList<Document> = mutableListOf()
        val flag: MutableList<Int> = mutableListOf()

        val count = tasks.size

        var i = 0

        while (i < count) {
            // Only tasks already in the given state are toggled; for example, isCrossedOff 0
            // selects the tasks at 0 and gives each of them flag 1.
            if (tasks[i].isCrossedOff != isCrossedOff) {
                i++
                continue
            }

            // Flag of reversed crossedOff.
            flag.add(crossedOffFlag(tasks[i]))

            // Documents.
            val document = getDocumentById(tasks[i].taskListId, tasks[i].id)

            // Add document to list if not null.
            if (document != null) {
                // The flag was added before the lookup, so a missing document leaves flag one
                // entry longer than documentList.
                documentList.add(document)
            }

            i++
        }

        couchHelper.updateTaskCrossedOffValues(flag, documentList, context)
    }

    fun deleteTasks(tasks: List<DsTask>) {
        val docCreateFp: MutableList<Document> = mutableListOf()

        val count = tasks.size

        var i = 0

        while (i < count) {
            // Task name.
            val name = getDocumentName(tasks[i])

            // Get document.
            val document = getDocument(name)

            // Add to other document list.
            if (document != null) {
                docCreateFp.add(document)
            }

            i++
        }

        // docCreateFp holds only the documents that were found, but the full tasks list is passed
        // along with it.
        couchHelper.updateTasks(docCreateFp, tasks, context)
    }
}
