package com.TelvoNia.Einkaufen5.controller.allItems

import android.content.Context

import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.BrokenDocumentReporter
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.couchbase.lite.c6
import com.couchbase.lite.f5
import com.couchbase.lite.g5
import com.couchbase.lite.h5
import com.couchbase.lite.i5
import com.couchbase.lite.j3_2
import com.couchbase.lite.j4
import com.couchbase.lite.n2_2
import com.couchbase.lite.r4
import com.couchbase.lite.x2_2
import com.couchbase.lite.z5
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Queue

/**
 * Watches all item documents of one channel and passes mapped item lists to subclasses through a
 * change queue.
 */
abstract class ItemListener(
    val documentChannel: String,
    val context: Context
) {

    /**
     * These stay null until initQuery runs. addListener, clearListeners and onChange depend on it
     * having run first.
     */
    private var listenerTokens: MutableList<j4>? = null
    var pendingChanges: Queue<List<DsItem>>? = null
    private var query: f5? = null
    abstract fun getFilters(): List<ItemNameBarcodes>
    abstract fun getItems(): List<DsItem>
    private var changeListener: i5? = null

    fun checkItemName(itemName: String?): EnumReturnValue {
        return QueryCache.getInstance().itemExists(
            itemName = itemName,
            documentChannel = documentChannel,
            context = context
        )
    }


    fun getItem(
        id: String
    ): DsItem? {

        val couchbaseManager = CouchbaseManager.getInstance(context)
        val couchHelper = couchbaseManager.couchHelper
        val objectMapper = JsonMapper.mapper


        // Create Item document id.
        val item = "${documentChannel}::item::${id}"

        FirebaseCrashlytics.getInstance().log(
            "CtrItemReceiver#getItem docId = $item"
        )


        // Get document from Couchbase.
        val document: x2_2 = couchHelper.getDocument(
            documentName = item,
            context = context
        ) ?: return null


        // Unlike getItemFromDocument, mapping errors are not caught here and reach the caller.
        return objectMapper.readValue(
            document.h0(),
            DsItem::class.java
        )
    }

    abstract fun mapResultSet(resultSet: z5?): List<DsItem>

    abstract fun onItemsChanged(newList: List<DsItem>)
    /**
     * Does nothing before initQuery, because the query is still null then.
     */
    fun ensureListening() {
        if (query != null) {
            addListener()
        }
    }

    fun getItemFromDocument(
        doc: x2_2
    ): DsItem? {

        val objectMapper = JsonMapper.mapper

        return try {

            objectMapper.readValue(
                doc.h0(),
                DsItem::class.java
            )

        } catch (e: IllegalArgumentException) {
            FirebaseCrashlytics.getInstance().recordException(e)

            // Only this content-read failure is reported as a broken document. Every other parse
            // error just yields null.
            if (e.message!!.contains("Failed to read content from database for digest: sha1-")) {
                BrokenDocumentReporter.onDocumentChanged(doc, context)
            }

            null

        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()

            null
        }
    }


    fun findItem(
        itemName: String
    ): DsItem? {

        return QueryCache.getInstance()
            .getItem(
                itemName = itemName,
                documentChannel = documentChannel,
                context = context
            )
    }

    fun addListener() {

        // At most one listener token is kept. With more than one, all are removed and a single
        // listener is registered again.
        if (listenerTokens!!.size == 1) {
            return
        } else if (listenerTokens!!.size > 1) {
            removeListeners()
        }

        val token: j4 = query!!.n(changeListener!!)
        listenerTokens!!.add(token)
    }


    fun clearListeners() {

        while (listenerTokens!!.isNotEmpty()) {

            listenerTokens!![0].o()
            listenerTokens!!.removeAt(0)
        }
    }


    private fun removeListeners() {

        while (listenerTokens!!.isNotEmpty()) {

            listenerTokens!![0].o()
            listenerTokens!!.removeAt(0)
        }
    }

    fun initQuery() {

        listenerTokens = ArrayList()
        pendingChanges = ArrayDeque()

        // Selects documents whose type is "item" and whose channels field equals this channel.
        query = g5
            .b(
                c6.a(),
                c6.c(r4.a)
            )
            .g(
                n2_2.b(
                    CouchbaseManager.getInstance(context).database
                        .K1()
                )
            )
            .b(
                j3_2.L("type")
                    .k(j3_2.N("item"))
                    .c(
                        j3_2.L("channels")
                            .k(j3_2.N(documentChannel))
                    )
            )

        changeListener = i5 { change -> onChange(change) }

    }


    /**
     * Adds the new item list to the pending queue and triggers processing
     * only when it is the first queued element.
     *
     */
    private fun onChange(
        change: h5
    ) {

        // Map incoming data.
        val newList = mapResultSet(
            resultSet = change.c()
        )


        // Add new list to queue whether this is the first element incoming or not.
        (pendingChanges as Queue<List<DsItem>>).add(newList)


        // Only processes if is first element.
        if ((pendingChanges as Queue<List<DsItem>>).size <= 1) {
            // onItemsChanged is called here only when the queue held nothing before. Later lists
            // stay queued until entries are taken off elsewhere.
            onItemsChanged(newList)
        }
    }

}
