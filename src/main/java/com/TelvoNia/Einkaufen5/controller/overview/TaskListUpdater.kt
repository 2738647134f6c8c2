package com.TelvoNia.Einkaufen5.controller.overview

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsTask
import com.TelvoNia.Einkaufen5.model.datastructures.DsTaskList
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Document
import com.google.firebase.crashlytics.FirebaseCrashlytics
import extensions.defaultValue

/**
 * Updates a task list.
 *
 * @param couchHelper The [CouchbaseDocuments] that manages couchbase documents.
 * @param documentChannel The document channel of the updated task list.
 * @param context Context.
 */
class TaskListUpdater(private val couchHelper: CouchbaseDocuments,
                      private val documentChannel: String,
                      private val context: Context) {


    /**
     * Updates progress for the provided task list.
     *
     * @param tasks List of all tasks of the task list.
     * @param taskListId The id of the passed in task list.
     * @param dsTaskList Current task list.
     */
    fun updateProgress(tasks: MutableList<DsTask>,
                       taskListId: String,
                       dsTaskList: DsTaskList) {
        // Any exception, including a NullPointerException when dsTaskListProgress is null, is
        // logged and swallowed.
        try {

            // A null id or a missing document ends the update without writing.
            val documentId = toDoListDocumentId(taskListId) ?: return

            val document = loadDocument(documentId) ?: return

            val noItems = tasks.size
            val noCrossedOff = countCrossedOff(tasks)

            // Compared before removeCrossedOff, because noItems counts every task, crossed off or
            // not.
            val noItemsChanged = noItems != dsTaskList.dsTaskListProgress!!.noAllItems
            // Mutates the caller's list. From here on, tasks holds only open items, which is what
            // buildPreview and previewChanged receive despite their parameter names.
            removeCrossedOff(tasks)


            // All three branches write the same update, and the first match wins. For example,
            // stored 5 items with 2 crossed off and now 5 with 3 hits the second branch and writes
            // 3. If none match, nothing is written.
            when {
                noItemsChanged -> {
                    val preview = buildPreview(tasks)
                    couchHelper.updateTaskProgress(preview, noItems, noCrossedOff, document, context)
                    return
                }
                noCrossedOff != dsTaskList.dsTaskListProgress!!.noCrossedOffItems -> {
                    val preview = buildPreview(tasks)
                    couchHelper.updateTaskProgress(preview, noItems, noCrossedOff, document, context)
                    return
                }
                previewChanged(tasks, dsTaskList) -> {
                    val preview = buildPreview(tasks)
                    couchHelper.updateTaskProgress(preview, noItems, noCrossedOff, document, context)
                    return
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log("CtrOverviewTaskListUpdater#updateTaskListSetProgress dsTaskList = $dsTaskList")
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }


    /**
     * An empty list yields String.defaultValue(); otherwise names are joined with ", ".
     */
    private fun buildPreview(crossedOffTasks: MutableList<DsTask>): String {
        if (crossedOffTasks.size < 1) {
            return String.defaultValue()
        }

        val preview = StringBuilder()
        for (i in crossedOffTasks.indices) {
            preview.append(crossedOffTasks[i].name)

            if (i < crossedOffTasks.size - 1) {
                preview.append(", ")
            }
            // The check runs after appending, so one long name can push the text well past 100
            // before truncatePreview trims it.
            if (preview.length > 100) {
                break
            }
        }

        truncatePreview(preview)

        return preview.toString()
    }

    /**
     * Example: 120 characters are cut to the first 99, trailing commas and spaces are stripped,
     * and "…" is appended, so the result has at most 100 characters.
     */
    private fun truncatePreview(paramSb: StringBuilder): StringBuilder {
        if (paramSb.length > 100) {
            paramSb.delete(99, paramSb.length)

            while (paramSb[paramSb.length - 1] == ',' || paramSb[paramSb.length - 1] == ' ') {
                paramSb.delete(paramSb.length - 1, paramSb.length)
            }
            paramSb.append("…")
        }
        return paramSb
    }

    /**
     * Returns false when no progress is stored. The length check is only a shortcut; the result
     * equals plain string inequality.
     */
    private fun previewChanged(crossedOffItems: MutableList<DsTask>, dsTaskList: DsTaskList): Boolean {
        val preview = buildPreview(crossedOffItems)

        dsTaskList.dsTaskListProgress
                ?: return false

        if (preview.length != dsTaskList.dsTaskListProgress!!.preview.length) {
            return true
        }

        return preview != dsTaskList.dsTaskListProgress!!.preview
    }

    /**
     * Only the value 1 counts as crossed off.
     */
    private fun countCrossedOff(crossedOffItems: MutableList<DsTask>): Int {
        var i = 0
        for (crossedOffItem in crossedOffItems) {
            if (crossedOffItem.isCrossedOff == 1) {
                i++
            }
        }
        return i
    }

    /**
     * The i-- after removeAt keeps the index on the element that shifted into that slot. For [x,
     * x, o], both x items are removed and o stays.
     */
    private fun removeCrossedOff(taskList: MutableList<DsTask>) {
        var i = 0
        while (i < taskList.size) {
            if (taskList[i].isCrossedOff == 1) {
                taskList.removeAt(i)
                i--
            }
            i++
        }
    }

    /**
     * A null name throws NullPointerException.
     */
    private fun loadDocument(documentName: String?): Document? {
        return couchHelper.getDocument(documentName!!, context)
    }

    /**
     * Rename a task list.
     *
     * @param taskListName New task list name.
     * @return The result of the update, or
     * [EnumReturnValue.EMPTY_INPUT] if new name is blank.
     */
    fun renameTaskList(taskListName: String, sortVariant: Int, dsTaskList: DsTaskList): EnumReturnValue {
        // isBlank also treats whitespace-only names as empty.
        if (isBlankName(taskListName)) {
            return EnumReturnValue.EMPTY_INPUT
        }

        // The caller's object is changed before the write, so it carries the new name and sort
        // variant even if the write throws.
        dsTaskList.name = taskListName
        dsTaskList.sortVariant = sortVariant

        val documentId = toDoListDocumentId(dsTaskList.id)
        // Throws NullPointerException when the document cannot be found.
        val document = loadDocument(documentId)!!

        val returnValue = couchHelper.updateTaskList(dsTaskList, document, context)

        return returnValue
    }

    private fun toDoListDocumentId(taskListId: String): String? {
        return couchHelper.createHashDocumentId(taskListId, documentChannel, "toDoList")
    }

    private fun isBlankName(newName: String): Boolean {
        return newName.isBlank()
    }

    /**
     * Documents whose id or lookup fails are skipped, and the found documents go to
     * updateTaskLists in one call together with the full taskLists list.
     */
    fun updateAllTaskLists(taskLists: List<DsTaskList>) {
        val todoListDocuments = mutableListOf<Document>()

        for (i in taskLists.indices) {
            val documentId = toDoListDocumentId(taskLists[i].id) ?: continue

            val document = loadDocument(documentId) ?: continue

            todoListDocuments.add(document)
        }

        couchHelper.updateTaskLists(todoListDocuments, taskLists, context)
    }
}
