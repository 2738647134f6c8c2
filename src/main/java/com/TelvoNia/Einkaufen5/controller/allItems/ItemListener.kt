/*
 * Base for views that watch every item of one document channel: initQuery builds a Couchbase query
 * for documents with type "item" and that channel plus the change listener, and addListener
 * registers it. Each result change is mapped by the subclass's mapResultSet, queued in
 * pendingChanges, and passed to onItemsChanged only when the queue held nothing else. Single items
 * can also be read through QueryCache or by document ID. initQuery must run before addListener or
 * clearListeners, which dereference the fields it sets.
 */
package com.TelvoNia.Einkaufen5.controller.allItems

import android.content.Context

import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.couchbase.BrokenDocumentReporter
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.couchbase.lite.DataSource
import com.couchbase.lite.Document
import com.couchbase.lite.Expression
import com.couchbase.lite.ListenerToken
import com.couchbase.lite.Meta
import com.couchbase.lite.Query
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.QueryChange
import com.couchbase.lite.QueryChangeListener
import com.couchbase.lite.ResultSet
import com.couchbase.lite.SelectResult
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.ArrayDeque
import java.util.ArrayList
import java.util.Queue

abstract class ItemListener(
    val documentChannel: String,
    val context: Context
) {

    private var listenerTokens: MutableList<ListenerToken>? = null
    /**
     * Holds mapped result lists in arrival order; null until initQuery runs.
     */
    var pendingChanges: Queue<List<DsItem>>? = null
    private var query: Query? = null
    abstract fun getFilters(): List<ItemNameBarcodes>
    abstract fun getItems(): List<DsItem>
    private var changeListener: QueryChangeListener? = null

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

        // The ID is joined into "<channel>::item::<id>" directly, so channel "c" and ID "42" read
        // document "c::item::42".
        FirebaseCrashlytics.getInstance().log(
            "CtrItemReceiver#getItem docId = $item"
        )


        // Get document from Couchbase.
        val document: Document = couchHelper.getDocument(
            documentName = item,
            context = context
        ) ?: return null


        // A missing document gives null, but a mapping failure here propagates, unlike
        // getItemFromDocument.
        return objectMapper.readValue(
            document.toJSON(),
            DsItem::class.java
        )
    }

    abstract fun mapResultSet(resultSet: ResultSet?): List<DsItem>

    abstract fun onItemsChanged(newList: List<DsItem>)
    fun ensureListening() {
        // Does nothing before initQuery; afterwards it leaves exactly one listener registered.
        if (query != null) {
            addListener()
        }
    }

    fun getItemFromDocument(
        doc: Document
    ): DsItem? {

        val objectMapper = JsonMapper.mapper

        return try {

            objectMapper.readValue(
                doc.toJSON(),
                DsItem::class.java
            )

        } catch (e: IllegalArgumentException) {
            FirebaseCrashlytics.getInstance().recordException(e)

            // Blob read failures with this message are also forwarded to BrokenDocumentReporter;
            // every caught failure returns null.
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

        // Leaves exactly one token: one present means return, several are all removed first, none
        // means a new one is added.
        if (listenerTokens!!.size == 1) {
            return
        } else if (listenerTokens!!.size > 1) {
            removeListeners()
        }

        val token: ListenerToken = query!!.addChangeListener(changeListener!!)
        listenerTokens!!.add(token)
    }


    fun clearListeners() {

        // Removes tokens from the front, calling remove on each so the query stops delivering
        // changes.
        while (listenerTokens!!.isNotEmpty()) {

            listenerTokens!![0].remove()
            listenerTokens!!.removeAt(0)
        }
    }


    private fun removeListeners() {

        while (listenerTokens!!.isNotEmpty()) {

            listenerTokens!![0].remove()
            listenerTokens!!.removeAt(0)
        }
    }

    fun initQuery() {

        listenerTokens = ArrayList()
        pendingChanges = ArrayDeque()

        // Selects every property plus the document ID, for documents whose channels field equals
        // documentChannel exactly.
        query = QueryBuilder
            .select(
                SelectResult.all(),
                SelectResult.expression(Meta.id)
            )
            .from(
                DataSource.collection(
                    CouchbaseManager.getInstance(context).database
                        .defaultCollection
                )
            )
            .where(
                Expression.property("type")
                    .equalTo(Expression.string("item"))
                    .and(
                        Expression.property("channels")
                            .equalTo(Expression.string(documentChannel))
                    )
            )

        changeListener = QueryChangeListener { change -> onChange(change) }

    }


    /**
     * Adds the new item list to the pending queue and triggers processing
     * only when it is the first queued element.
     *
     */
    private fun onChange(
        change: QueryChange
    ) {

        // Map incoming data.
        val newList = mapResultSet(
            resultSet = change.results
        )


        // Add new list to queue whether this is the first element incoming or not.
        (pendingChanges as Queue<List<DsItem>>).add(newList)


        // Only processes if is first element.
        if ((pendingChanges as Queue<List<DsItem>>).size <= 1) {
            // Only a list that found the queue empty is delivered here; two quick changes give
            // sizes 1 and 2, so the second list waits in pendingChanges.
            onItemsChanged(newList)
        }
    }

}
