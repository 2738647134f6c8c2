package com.TelvoNia.Einkaufen5.controller.allItems

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import callbacks.ItemListBase
import callbacks.ItemListCallback
import com.TelvoNia.Einkaufen5.controller.allItems.adapter.ItemDiffCallback
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.util.comparator.ItemNameComparator
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.ArrayFunction
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.DataSource
import com.couchbase.lite.Expression
import com.couchbase.lite.Meta
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.ResultSet
import com.couchbase.lite.SelectResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Collections

/**
 * Reads the items of a channel sorted by name and dispatches changes to the listener.
 */
class ItemAtoZReceiver :
    ItemListener {

    /* ########## Variables ##########
    -------------------------------*/
    private lateinit var itemAtoZListener: ItemListCallback
    /* ------- End Variables ------ */

    /* ########## Constructors ##########
    ----------------------------------*/
    /**
     * @param documentChannel Shared channel the current document were synced to.
     * @param context         Context of the current activity or fragment.
     */
    constructor(
        documentChannel: String,
        context: Context
    ) : super(documentChannel, context)

    /**
     * @param documentChannel          Shared channel the current document were synced to.
     * @param context                  Context of the current activity or fragment.
     * @param listenerControllerItem   ItemListener Interface.
     */
    constructor(
        documentChannel: String,
        context: Context,
        listenerControllerItem: ItemListBase?,
    ) : super(documentChannel, context) {
        if (!this::itemAtoZListener.isInitialized) {
            itemAtoZListener = listenerControllerItem as ItemListCallback
        }
    }

    /* ########## Main Methods ##########
    ----------------------------------*/
    @Synchronized
    override fun mapResultSet(resultSetItems: ResultSet?): List<DsItem> {
        // Synchronized so concurrent change callbacks do not map result sets at the same time.
        val items: MutableList<DsItem> = ArrayList()

        // Add the data through all requested document objects.
        if (resultSetItems != null) {
            val iter = resultSetItems.iterator()

            while (iter.hasNext()) {
                val data = iter.next()
                // Rows without an id, without a document or that fail to map into an item are
                // skipped rather than aborting.
                val id = data.getString("id") ?: continue

                // Get document by its id.
                val document = CouchbaseManager.getInstance(context).getDatabase().defaultCollection
                    .getDocument(id) ?: continue

                // Create item from the document.
                val item = super.getItemFromDocument(document) ?: continue

                items.add(item)
            } // while(iter.hasNext())
        } // if(result != null)

        // Sort items by name.
        Collections.sort(
            items,
            ItemNameComparator.ascending(ItemNameComparator.chain(ItemNameComparator.ITEM_NAME_SORT))
        )

        return items
    }

    override fun getItems(): List<DsItem> {
        FirebaseCrashlytics.getInstance()
            .log("CtrItemAtoZReceiver documentChannel = $documentChannel")

        val q = QueryBuilder
            .select(SelectResult.all(), SelectResult.expression(Meta.id))
            .from(DataSource.collection(CouchbaseManager.getInstance(context).getDatabase().defaultCollection))
            .where(
                // AND Statement
                Expression.property("type")
                    .equalTo(Expression.string("item"))
                    // AND Statement
                    .and(
                        Expression.property("channels")
                            .equalTo(Expression.string(documentChannel))
                    )
            )

        // On a query failure the exception is logged and an empty list returned, so callers cannot
        // tell an error from no items.
        try {
            val result: ResultSet = q.execute()
            return mapResultSet(result)
        } catch (exception: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(exception)
            exception.printStackTrace()
        }

        return ArrayList()
    }

    /**
     * Only rows with a non-empty barcodes array are queried; blank and null codes are dropped and
     * names left with no codes are omitted.
     */
    override fun getFilters(): MutableList<ItemNameBarcodes> {
        val itemNameBarcodes = ArrayList<ItemNameBarcodes>()

        val q = QueryBuilder
            .select(
                SelectResult.property("name"),
                SelectResult.property("barcodes")
            )
            .from(DataSource.collection(CouchbaseManager.getInstance(context).getDatabase().defaultCollection))
            .where(
                // AND Statement
                Expression.property("type")
                    .equalTo(Expression.string("item"))
                    // AND Statement
                    .and(
                        Expression.property("channels")
                            .equalTo(Expression.string(documentChannel))
                    )
                    // AND Statement
                    .and(
                        ArrayFunction.length(Expression.property("barcodes"))
                            .greaterThan(Expression.intValue(0))
                    )
            )

        try {
            val result: ResultSet = q.execute()

            val iter = result.iterator()
            while (iter.hasNext()) {
                val row = iter.next()
                val name = row.getString("name") ?: continue
                val barcodes: MutableList<String> = ArrayList()

                row.getArray("barcodes")?.let { code ->
                    for (i in 0 until code.count()) {
                        val index = code.getString(i)

                        // Must not be null nor blank.
                        if (index == null) {
                            continue
                        }
                        else if(index.isBlank()) {
                            continue
                        }
                        else {
                            barcodes.add(index)
                        }
                    }
                }

                if (barcodes.isNotEmpty()) {
                    itemNameBarcodes.add(ItemNameBarcodes(name, barcodes))
                }
            }
            // Partial results gathered before an exception are still returned below.
            return itemNameBarcodes
        } catch (exception: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(exception)
            exception.printStackTrace()
        }

        return itemNameBarcodes
    }

    /**
     * Callback function for when there are changes in the database.
     *
     * @param newList Items from database.
     */
    @Synchronized
    override fun onItemsChanged(newList: List<DsItem>) {
        // Take the current list.
        val oldList = itemAtoZListener.getItems().toMutableList()

        // The second argument enables move detection.
        val result = DiffUtil.calculateDiff(
            ItemDiffCallback(
                oldList,
                newList
            ), true
        )

        // The old list is a copy, so listener changes during dispatch do not affect the diff.
        dispatchDiffResult(
            oldList,
            newList,
            result
        )
    }

    /**
     * Removes the current change from the lists of changes.
     * Applies the resulting changes and pass along the next registered change.
     *
     * @param oldList List of current items.
     * @param newList List of updated items.
     * @param actualDiffResult Result of DiffUtil, to be dispatched to the adapter.
     */
    private fun dispatchDiffResult(
        oldList: List<DsItem>,
        newList: List<DsItem>,
        actualDiffResult: DiffUtil.DiffResult
    ) {
        // Remove current change from queue.
        pendingChanges?.remove()

        // Dispatch the changes to the adapter.
        applyDiff(
            oldList,
            newList,
            actualDiffResult
        )

        // Only pass the next element to onItemsChanged
        // if there are elements left in the queue.
        if (pendingChanges?.size!! > 0) {
            // Recurses with the next queued change; each step removes the head first, so the queue
            // shrinks until empty. A long queue means deep recursion.
            pendingChanges?.peek()
                ?.let { onItemsChanged(it) }
        }
    }

    /**
     * Applies/ dispatches the updates to the Adapter.
     *
     * @param oldList List of current items.
     * @param newList List of updated items.
     * @param diffResult Result of DiffUtil in order to dispatch the updates.
     */
    private fun applyDiff(
        oldList: List<DsItem>,
        newList: List<DsItem>,
        diffResult: DiffUtil.DiffResult
    ) {
        itemAtoZListener.updateItemList(
            oldList,
            newList,
            diffResult
        )
    }
}
