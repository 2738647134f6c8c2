package com.TelvoNia.Einkaufen5.controller.overview

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupTaskList
import com.TelvoNia.Einkaufen5.model.datastructures.DsTaskList
import com.TelvoNia.Einkaufen5.model.datastructures.DsTaskListProgress
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTasksReceiverSortVariant2.A_Z_SORT_ORDER
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTasksReceiverSortVariant2.APPEND_NEW_TASK
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTasksReceiverSortVariant2.CROSSED_OFF_STAY_PUT
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTasksReceiverSortVariant2.CROSSED_OFF_TO_BOTTOM
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTasksReceiverSortVariant2.MANUAL_SORT_ORDER
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTasksReceiverSortVariant2.PREPEND_NEW_TASK
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Document
import extensions.empty

/**
 * Creates a new task list in the database.
 */
class OverviewTaskListCreator(private val couchHelper: CouchbaseDocuments,
							  private val documentChannel: String, private val context: Context) {


    /**
     * Throws with the message "ERROR" when no name can be derived, and with the check's own name
     * for ERROR or EXISTS_ALREADY, so callers can map the message back with valueOf.
     */
    private fun createDocument(taskListId: String): Document {
        val docName = getDocumentName(taskListId) ?: throw Exception("ERROR")


        val rv = validateDocument(docName)
        when (rv) {
            EnumReturnValue.ERROR -> throw Exception(rv.name)
            EnumReturnValue.EXISTS_ALREADY -> throw Exception(rv.name)
            else -> {
            }
        }

        return getDocument(docName)
    }


    private fun getDocument(documentName: String): Document {
        return this.couchHelper.createDocumentObject(documentName)
    }


    private fun getDocumentName(taskListId: String): String? {
        return this.couchHelper.createHashDocumentId(taskListId, this.documentChannel, "toDoList")
    }


    private fun buildTaskList(taskListId: String, taskListName: String, sortOrder: Int, sortVariant: Int): DsTaskList {
        val taskListProgress = DsTaskListProgress(0, 0,
                String.empty())

        return DsTaskList(taskListId, taskListName, taskListProgress, sortOrder,
                sortVariant, "toDoList", this.documentChannel)
    }

    private fun generateTaskListId(): String? {
        return UtilHash.generateRandomId()
    }

    private fun validateDocument(documentName: String): EnumReturnValue {
        return this.couchHelper.checkDocumentExists(documentName, this.context)
    }


    /**
     * A blank name yields EMPTY_INPUT without touching the database; otherwise the name is trimmed
     * and a random id is drawn, and any id that is not exactly 12 characters long yields ERROR
     * before a document is made.
     */
    fun addTaskList(paramTaskListName: String, sortOrder: Int, sortVariant: Int): EnumReturnValue {
        val taskListDocument: Document
        if (paramTaskListName.isBlank()) {
            return EnumReturnValue.EMPTY_INPUT
        } else {
            val taskListName = paramTaskListName.trim()
            val taskListId: String = this.generateTaskListId()!!

            if (taskListId.length != 12) return EnumReturnValue.ERROR


            try {
                taskListDocument = this.createDocument(taskListId)
            } catch (e: Exception) {
                // Turns the message set in createDocument back into its EnumReturnValue, for
                // example EXISTS_ALREADY when the hashed name is already taken.
                return EnumReturnValue.valueOf(e.message!!)
            }


            val taskList = this.buildTaskList(taskListId, taskListName,
                    sortOrder, sortVariant)

            return this.couchHelper.saveTaskList(taskList, taskListDocument, this.context)
        }
    }


    /**
     * Keeps the backup's own id, so a backup entry whose id already has a document ends in the
     * exception path and is dropped.
     */
    fun restoreTaskList(dsBackupTaskList: DsBackupTaskList) {
        val taskListDocument: Document
        try {
            taskListDocument = this.createDocument(dsBackupTaskList.id)
        } catch (e: Exception) {
            return
        }

        val taskList = this.buildTaskList(dsBackupTaskList.id, dsBackupTaskList.name, dsBackupTaskList.sortOrder, dsBackupTaskList.sortVariant)

        if (taskList.name.isEmpty()) return

        // Lists with a negative sort order are skipped; unknown sort variants fall back to the default one.
        if (taskList.sortOrder >= 0) {
            // The accepted values are six combinations: manual order with either crossed-off mode
            // and either append or prepend, or A-Z order with either crossed-off mode.
            if (taskList.sortVariant
                    != (MANUAL_SORT_ORDER.flag or CROSSED_OFF_TO_BOTTOM.flag or APPEND_NEW_TASK.flag) && taskList.sortVariant
                    != (MANUAL_SORT_ORDER.flag or CROSSED_OFF_TO_BOTTOM.flag or PREPEND_NEW_TASK.flag) && taskList.sortVariant
                    != (MANUAL_SORT_ORDER.flag or CROSSED_OFF_STAY_PUT.flag or APPEND_NEW_TASK.flag) && taskList.sortVariant
                    != (MANUAL_SORT_ORDER.flag or CROSSED_OFF_STAY_PUT.flag or PREPEND_NEW_TASK.flag) && taskList.sortVariant
                    != (A_Z_SORT_ORDER.flag or CROSSED_OFF_TO_BOTTOM.flag) && taskList.sortVariant
                    != (A_Z_SORT_ORDER.flag or CROSSED_OFF_STAY_PUT.flag)) {
                taskList.sortVariant = MANUAL_SORT_ORDER.flag or CROSSED_OFF_TO_BOTTOM.flag or APPEND_NEW_TASK.flag
            }

            this.couchHelper.saveTaskList(taskList, taskListDocument, this.context)
        }
    }
}
