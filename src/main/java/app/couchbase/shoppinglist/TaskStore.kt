package app.couchbase.shoppinglist

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsTask
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.Document
import com.couchbase.lite.MutableDocument
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Writes [DsTask] documents (type toDoListItem).
 */
object TaskStore {

    private fun MutableDocument.set(task: DsTask): MutableDocument {
        this.setString("id", task.id)
        this.setInt("isCheckedOff", task.isCrossedOff)
        this.setString("name", task.name)
        this.setInt("sortOrder", task.sortOrder)
        this.setString("toDoListId", task.taskListId)
        this.setString("type", task.type)
        this.setString("channels", task.channels)
        return this
    }

    /**
     * Saves each document changed by write in one batch; a failing document is reported and the
     * rest are still saved.
     */
    private fun saveInBatch(documents: List<Document>, context: Context, write: (Int, MutableDocument) -> Unit) {
        try {
            CouchbaseManager.getInstance(context).database.inBatch {
                for (i in documents.indices) {
                    try {
                        val mutableDoc = documents[i].toMutable()
                        write(i, mutableDoc)
                        CouchbaseManager.getInstance(context).database.defaultCollection.save(mutableDoc)
                    } catch (e: CouchbaseLiteException) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        e.printStackTrace()
                    }
                }
            }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    fun saveTask(dsTask: DsTask, document: Document, context: Context): EnumReturnValue {
        try {
            CouchbaseManager.getInstance(context).database.defaultCollection.save(document.toMutable().set(dsTask))
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return EnumReturnValue.ERROR
        }
        return EnumReturnValue.SUCCESS
    }

    fun updateTaskCrossedOff(isCrossedOff: Int, document: Document, context: Context) {
        saveInBatch(listOf(document), context) { _, doc -> doc.setInt("isCheckedOff", isCrossedOff) }
    }

    /** The values are paired with the documents by index. */
    fun updateTaskCrossedOffValues(crossedOffValues: List<Int>, documents: List<Document>, context: Context) {
        saveInBatch(documents, context) { i, doc -> doc.setInt("isCheckedOff", crossedOffValues[i]) }
    }

    /** Writes the sort order of each task to the document at the same index. */
    fun updateTasks(documents: List<Document>, tasks: List<DsTask>, context: Context) {
        saveInBatch(documents, context) { i, doc -> doc.setInt("sortOrder", tasks[i].sortOrder) }
    }

    /** Saves the deleted tasks again (undo), each into the document at the same index. */
    fun deleteTasks(deletedTasks: List<DsTask>, documents: List<Document>, context: Context) {
        saveInBatch(documents, context) { i, doc -> doc.set(deletedTasks[i]) }
    }
}
