package com.TelvoNia.Einkaufen5.controller.overview

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsTask
import com.TelvoNia.Einkaufen5.model.datastructures.DsTaskList
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.couchbase.lite.Document
import app.task.live.TaskListController
import java.util.ArrayList

/**
 * Deletes a task list from the database.
 */
class OverviewTaskListDeleter(private val couchHelper: CouchbaseDocuments, private val documentChannel: String, private val context: Context) {

    /**
     * Set only when deleteTaskList finds the list document; reading them before that throws.
     */
    lateinit var deletedTaskList: DsTaskList
    lateinit var deletedTasks: List<DsTask>


    private fun loadDeletedTaskList(document: Document) {
        this.deletedTaskList = JsonMapper.mapper.readValue(document.toJSON(), DsTaskList::class.java)
    }

    private fun getTaskDocuments(taskListId: String, sortVariant: Int): List<Document> {
        val controller = TaskListController(this.documentChannel, this.context)

        controller.init()

        this.deletedTasks = controller.loadTasks(taskListId, sortVariant)


        val documents = ArrayList<Document>()

        val size = this.deletedTasks.size

        for (x in 0 until size) {
            val docName = this.couchHelper
                    .createTaskDocumentId(taskListId, this.deletedTasks[x].id, this.documentChannel, "toDoListItem")

            // Tasks with no derivable document id or no stored document are skipped, so fewer
            // documents than tasks may come back.
            if (docName != null) {
                val fetchedDocument = this.couchHelper.getDocument(docName, this.context)

                if (fetchedDocument != null) {
                    documents.add(fetchedDocument)
                }
            }
        }

        return documents
    }

    fun deleteTaskList(taskListId: String, sortVariant: Int) {
        val docName = this.couchHelper
				.createHashDocumentId(taskListId, this.documentChannel, "toDoList")

        if (docName != null) {
            val fetchedTaskList = this.couchHelper.getDocument(docName, this.context)

            if (fetchedTaskList != null) {
                this.loadDeletedTaskList(fetchedTaskList)
                val taskListProperties = this.getTaskDocuments(taskListId, sortVariant)

                // The task snapshot is taken before either delete; the list document is removed
                // first, then its tasks.
                this.couchHelper.deleteDocument(fetchedTaskList, this.context)
                this.couchHelper.deleteDocuments(taskListProperties, this.context)
            }
        }
    }
}
