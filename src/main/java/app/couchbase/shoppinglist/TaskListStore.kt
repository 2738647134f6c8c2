package app.couchbase.shoppinglist

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsTaskList
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.Document
import com.couchbase.lite.MutableDictionary
import com.couchbase.lite.MutableDocument
import com.google.firebase.crashlytics.FirebaseCrashlytics
import extensions.empty

/**
 * Writes [DsTaskList] documents.
 */
object TaskListStore {

    /**
     * Fills this document from a task list and returns it for chaining. A null progress object is
     * written as 0, 0 and an empty preview. The crossed-off count goes under "noCheckedOffItems",
     * the same key updateTaskListProgress uses.
     */
    private fun MutableDocument.set(taskList: DsTaskList): MutableDocument {
        val progressDict = MutableDictionary()
        progressDict.setInt("noAllItems", taskList.dsTaskListProgress?.noAllItems ?: 0)
        progressDict.setInt("noCheckedOffItems", taskList.dsTaskListProgress?.noCrossedOffItems ?: 0)
        progressDict.setString("preview", taskList.dsTaskListProgress?.preview ?: String.empty())
        this.setDictionary("progress", progressDict)

        this.setString("id", taskList.id)
        this.setString("name", taskList.name)
        this.setInt("sortOrder", taskList.sortOrder)
        this.setInt("sortVariant", taskList.sortVariant)

        this.setString("type", "toDoList")
        this.setString("channels", taskList.channels)
        return this
    }

    fun saveTaskList(dsTaskList: DsTaskList, document: Document, context: Context): EnumReturnValue {
        try {
            // set fills the copy, and apply saves that same copy.
            document.toMutable().set(dsTaskList).apply {
                CouchbaseManager.getInstance(context).database.defaultCollection.save(this)
            }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return EnumReturnValue.ERROR
        }

        return EnumReturnValue.SUCCESS
    }

    /**
     * Runs all the sortOrder saves in one batch. updateSortOrders catches each document's
     * CouchbaseLiteException itself, so one failure does not stop the others.
     */
    fun batchUpdateSortOrders(documents: List<Document>, taskLists: List<DsTaskList>, context: Context) {
        try {
            CouchbaseManager.getInstance(context).database.inBatch {
                updateSortOrders(documents, taskLists, context)
            }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * Pairs by index, so documents[i] gets taskLists[i].sortOrder. taskLists must be at least as
     * long as documents, otherwise the index lookup throws an IndexOutOfBoundsException, which
     * neither catch block handles.
     */
    private fun updateSortOrders(documents: List<Document>, taskLists: List<DsTaskList>, context: Context) {
        for (i in documents.indices) {
            try {
                val mutableDoc = documents[i].toMutable()
                mutableDoc.setInt("sortOrder", taskLists[i].sortOrder)
                CouchbaseManager.getInstance(context).database.defaultCollection.save(mutableDoc)
            } catch (e: CouchbaseLiteException) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Changes only name and sortVariant; sortOrder and progress stay as saved.
     */
    fun renameTaskList(dsTaskList: DsTaskList, document: Document, context: Context): EnumReturnValue {
        try {
            val mutableDocument = document.toMutable()
            mutableDocument.setString("name", dsTaskList.name)
            mutableDocument.setInt("sortVariant", dsTaskList.sortVariant)
            CouchbaseManager.getInstance(context).database.defaultCollection.save(mutableDocument)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return EnumReturnValue.ERROR
        }

        return EnumReturnValue.SUCCESS
    }

    /**
     * Replaces the whole progress dictionary. Unlike set, a null preview is stored as given rather
     * than as an empty string. Nothing is returned, so a failed save shows only in Crashlytics and
     * the log.
     */
    fun updateTaskListProgress(progressPreview: String?, noAll: Int, noCrossedOff: Int, document: Document, context: Context) {
        try {
            val mutableDoc = document.toMutable()
            val progressMDict = MutableDictionary()
            progressMDict.setInt("noAllItems", noAll)
            progressMDict.setInt("noCheckedOffItems", noCrossedOff)
            progressMDict.setString("preview", progressPreview)
            mutableDoc.setDictionary("progress", progressMDict)
            CouchbaseManager.getInstance(context).database.defaultCollection.save(mutableDoc)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }
}
