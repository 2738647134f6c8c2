/*
 * Creates task documents for a new name or for a restored backup. Both paths build the document
 * name from list and task id, ask the couch helper whether it exists, and get a new document
 * object only when it does not. Failures travel as exceptions whose message is an EnumReturnValue
 * name; addTask turns them back into return values, while restoreTask drops them silently.
 */
package app.task.live

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupTask
import com.TelvoNia.Einkaufen5.model.datastructures.DsTask
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Document

internal class TaskWriter(
    private val couchHelper: CouchbaseDocuments,
    private val documentChannel: String,
    private val context: Context,
) {

    /**
     * Throws with the check result's name on ERROR or EXISTS_ALREADY, and with "ERROR" when no
     * name can be built, so callers can map the message back with valueOf.
     */
    private fun getExistingDocument(taskListId: String, taskId: String): Document {
        val documentName = buildDocumentName(taskListId, taskId)
            ?: throw Exception("ERROR")

        val documentExists = checkDocument(documentName)

        if (documentExists == EnumReturnValue.ERROR || documentExists == EnumReturnValue.EXISTS_ALREADY) {
            throw Exception(documentExists.name)
        }

        return getDocument(documentName)
    }

    private fun getDocument(documentName: String): Document {
        return couchHelper.createDocumentObject(documentName)
    }

    private fun buildDocumentName(taskListId: String, taskId: String): String? {
        return couchHelper.createTaskDocumentId(
            taskListId = taskListId,
            taskId = taskId,
            documentChannel = documentChannel,
            type = "toDoListItem",
        )
    }

    private fun isBlank(taskName: String) = taskName.isBlank()

    private fun createTask(
        taskListId: String,
        newTaskName: String,
        taskId: String,
        sortOrder: Int
    ) = DsTask(
        taskId,
        0,
        0,
        newTaskName,
        sortOrder,
        taskListId,
        "toDoListItem",
        documentChannel,
    )

    private fun toTaskId(taskName: String?): String? {
        return UtilHash.toShortId(taskName)
    }

    private fun checkDocument(documentName: String): EnumReturnValue {
        return couchHelper.checkDocumentExists(
            documentName = documentName,
            context = context,
        )
    }

    internal fun addTask(
        paramTaskName: String,
        taskListId: String,
        sortOrder: Int
    ): EnumReturnValue {
        if (isBlank(paramTaskName)) {
            return EnumReturnValue.EMPTY_INPUT
        }
        val cleanTaskName = paramTaskName.trim()
        // The id is computed from the trimmed name, so "  Milk " and "Milk" produce the same id.
        val taskId = toTaskId(cleanTaskName)
            ?: return EnumReturnValue.ERROR

        val document = try {
            getExistingDocument(taskListId, taskId)
        } catch (e: Exception) {
            // Only messages that are EnumReturnValue names convert here; getExistingDocument
            // supplies ERROR or EXISTS_ALREADY.
            return EnumReturnValue.valueOf(e.message!!)
        }

        // New tasks start with 0 in the second and third fields; restoreTask fills the second from
        // isCrossedOff.
        val task = createTask(taskListId, cleanTaskName, taskId, sortOrder)

        return couchHelper.saveTask(
            dsTask = task,
            document = document,
            context = context,
        )
    }

    /**
     * Restores a deleted task from its backup.
     * @param dsBackupTask deleted task.
     */
    internal fun restoreTask(dsBackupTask: DsBackupTask) {
        val document = try {
            getExistingDocument(dsBackupTask.taskListId, dsBackupTask.id)
        } catch (e: Exception) {
            return
        }

        val taskNew = DsTask(
            dsBackupTask.id,
            dsBackupTask.isCrossedOff,
            0,
            dsBackupTask.name,
            dsBackupTask.sortOrder,
            dsBackupTask.taskListId,
            "toDoListItem",
            documentChannel,
        )
        // Saves only when both ids are exactly 12 characters and the name is not empty; otherwise
        // the backup is dropped without any return value.
        if (taskNew.taskListId.length == 12 && taskNew.id.length == 12) {
            if (taskNew.name.isEmpty()) {
                return
            }

            couchHelper.saveTask(
                dsTask = taskNew,
                document = document,
                context = context,
            )
        }
    }
}
