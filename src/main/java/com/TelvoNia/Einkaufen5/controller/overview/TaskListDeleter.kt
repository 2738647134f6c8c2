package com.TelvoNia.Einkaufen5.controller.overview

import android.content.Context
import android.widget.Toast
import com.TelvoNia.Einkaufen5.model.datastructures.DsTask
import com.TelvoNia.Einkaufen5.model.datastructures.DsTaskList
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.MutableDocument
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Deletes a task list and its tasks.
 *
 * @param couchHelper The [CouchbaseDocuments] that manages couchbase documents.
 * @param documentChannel The document channel of the deleted task list.
 * @param context Context.
 */
class TaskListDeleter(private val couchHelper: CouchbaseDocuments,
                      private val documentChannel: String,
                      private val context: Context) {


    /**
     * Will delete the provided task list and its tasks.
     *
     * @param deletedTaskList The task list that should get deleted.
     * @param deletedTasks The list of tasks that should get deleted.
     */
    fun deleteTaskListAndTasks(deletedTaskList: DsTaskList, deletedTasks: List<DsTask>) {
        // Any failure, including a missing document id, is logged and reported to the user with a
        // toast instead of being thrown.
        try {
            val taskListDocumentId = couchHelper.createHashDocumentId(
                    deletedTaskList.id,
                    documentChannel,
                    "toDoList")

            val taskListDocument = couchHelper.createDocumentObject(taskListDocumentId!!)

            // The list document is deleted before its tasks, so an error partway can leave tasks
            // without their list.
            couchHelper.saveTaskList(deletedTaskList, taskListDocument, context)

            val documents = mutableListOf<MutableDocument>()
            // Task ids combine the list id and the task id, so the same task id can exist in
            // different lists.
            for (i in deletedTasks.indices) {
                val documentId = couchHelper.createTaskDocumentId(
                        deletedTaskList.id,
                        deletedTasks[i].id,
                        documentChannel,
                        "toDoListItem"
                )

                val document = couchHelper.createDocumentObject(documentId!!)

                documents.add(document)
            }

            couchHelper.deleteTasks(deletedTasks, documents, context)
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().log("documentChannel = $documentChannel")
            FirebaseCrashlytics.getInstance().log("deletedTaskList = $deletedTaskList")
            FirebaseCrashlytics.getInstance().log("couchHelper is null ? ${if (couchHelper == null) "yes" else "no"}")
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            Toast.makeText(context, "Error! Please contact support. To-do list creator", Toast.LENGTH_LONG).show()
        }
    }
}
