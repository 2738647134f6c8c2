package app.task.live

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsTask
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.couchbase.lite.Document

class TaskDeleter2(private val couchHelper: CouchbaseDocuments, private val documentChannel: String, private val context: Context) {
    fun insertTasks(tasks: List<DsTask>) {
        val fp: MutableList<Document> = mutableListOf()

        val count = tasks.size

        var i = 0

        while (i < count) {

            // Create task document name.
            val documentNameFp = couchHelper.createTaskDocumentId(
                tasks[i].taskListId,
                tasks[i].id,
                documentChannel,
                "toDoListItem"
            )

            // A task whose id cannot be built is skipped, so fp can hold fewer documents than
            // tasks has entries; both lists are passed on as they are.
            if (documentNameFp != null) {
                // Create task document object.
                val documentFp = couchHelper.createDocumentObject(documentNameFp)

                // Add to other document list.
                fp.add(documentFp)
            }

            i++
        }

        couchHelper.deleteTasks(tasks, fp, context)
    }
}
