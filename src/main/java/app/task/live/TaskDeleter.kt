package app.task.live

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsTask
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTask
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Document

internal class TaskDeleter(
    private val couchHelper: CouchbaseDocuments,
    private val documentChannel: String,
    private val context: Context,
) {
    /**
     * Holds copies of the last batch handed to saveDocuments, so those tasks can be inserted again
     * afterwards.
     */
    internal lateinit var deletedTasks: MutableList<DsTask>

    /**
     * Looks up the documents of all [deletedTasks] and hands them to the couch helper in one call.
     */
    private fun saveDeletedTasks() {
        val lengthOfAllDeletedTasks: Int = deletedTasks.size
        val deletedTasksList: MutableList<Document> = ArrayList(lengthOfAllDeletedTasks)
        var documentName: String?

        var document: Document?
        for (i in 0 until lengthOfAllDeletedTasks) {
            documentName = couchHelper.createTaskDocumentId(
                taskListId = deletedTasks[i].taskListId,
                taskId = deletedTasks[i].id,
                documentChannel = documentChannel,
                type = "toDoListItem",
            )

            // Tasks whose document name or document cannot be found are skipped without any error.
            if (documentName != null) {
                document = couchHelper.getDocument(
                    documentName = documentName,
                    context = context,
                )

                if (document != null) {
                    deletedTasksList.add(document)
                }
            }
        }

        // Despite its name, saveDocuments deletes the documents of the tasks that are being
        // removed, all in one batch.
        couchHelper.saveDocuments(
            documents = deletedTasksList,
            context = context,
        )
    }

    private fun collectTasks(allTasks: List<DsTask>, choice: EnumTask) {
        // Each call replaces the previous batch, so only the latest deletion can be recreated.
        deletedTasks = ArrayList()
        val lengthOfAllTasks: Int = allTasks.size

        for (i in 0 until lengthOfAllTasks) {
            when (choice) {
                EnumTask.IS_SELECTED -> {
                    if (allTasks[i].isSelected == 1) {
                        // Copies are stored, so later changes to the caller's list do not alter
                        // the saved batch.
                        deletedTasks.add(allTasks[i].copy())
                    }
                }

                EnumTask.IS_CROSSED_OFF -> {
                    if (allTasks[i].isCrossedOff == 1) {
                        deletedTasks.add(allTasks[i].copy())
                    }
                }
            }
        }
    }

    private fun buildDocumentName(taskListId: String, taskId: String): String? {
        return couchHelper.createTaskDocumentId(
            taskListId = taskListId,
            taskId = taskId,
            documentChannel = documentChannel,
            type = "toDoListItem",
        )
    }

    /**
     * Deletes chosen tasks and keeps copies of them in [deletedTasks].
     * @param tasks list of tasks to check. Depending on [choice] flag.
     * @param choice flag if either [DsTask.isCrossedOff] or [DsTask.isSelected] tasks will be deleted.
     */
    internal fun deleteTasks(tasks: List<DsTask>, choice: EnumTask) {
        collectTasks(tasks, choice)
        saveDeletedTasks()
    }

    /**
     * Deletes single task by parameter [taskId].
     * @param taskListId id of task list.
     * @param taskId id of task.
     * @return EnumReturnValue.
     */
    internal fun deleteTask(
        taskListId: String,
        taskId: String
    ): EnumReturnValue {
        // A null name and a missing document both return ERROR, so the caller cannot tell the two
        // cases apart.
        val documentName = buildDocumentName(taskListId, taskId)
            ?: return EnumReturnValue.ERROR

        val document = couchHelper.getDocument(
            documentName = documentName,
            context = context,
        ) ?: return EnumReturnValue.ERROR

        return couchHelper.deleteDocument(
            document = document,
            context = context,
        )
    }
}
