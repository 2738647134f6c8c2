/*
 * Keeps a shopping list's items in step with a live database query. initLiveQuery fetches the
 * query from QueryCache and builds a change listener, and startListening or attachListener
 * registers it, so initLiveQuery must run first or the lateinit fields are read uninitialized.
 * Each time the query fires, the listener turns the results into an item list through the
 * subclass's queryItems and appends it to pendingUpdates. It calls updateItems directly only when
 * that list is the sole queue entry; later lists wait until the subclass removes the head and
 * moves on, so results reach the screen one at a time in arrival order. sortItems orders a list in
 * place by one of several flag combinations.
 */
package com.TelvoNia.Einkaufen5.controller.shoppingListItem

import android.content.Context
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItemSortVariant2
import com.TelvoNia.Einkaufen5.util.comparator.ShoppingListItemSort
import com.TelvoNia.Einkaufen5.util.couchbase.JsonMapper
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.couchbase.lite.Document
import com.couchbase.lite.ListenerToken
import com.couchbase.lite.Query
import com.couchbase.lite.QueryChangeListener
import com.couchbase.lite.ResultSet
import java.util.ArrayDeque
import java.util.Collections
import java.util.Queue

/**
 * Subclasses decide how query results become items (queryItems) and how a list reaches the screen
 * (updateItems); the channel and context are passed on to the query lookup.
 */
abstract class BaseShoppingListItemController2(
        val documentChannel: String,
        val context: Context
                                   ) {

    /**
     * FIFO of result lists whose head is the list being processed. It is public so the subclass
     * can remove the head and peek at the next one. Each initLiveQuery replaces it with an empty
     * deque.
     */
    lateinit var pendingUpdates: Queue<List<DsShoppingListItem>>
    /**
     * Built in initLiveQuery and captures that call's choice and sortVariant2, so a different sort
     * needs another initLiveQuery.
     */
    private lateinit var changeListener: QueryChangeListener
    private lateinit var liveQuery: Query
    /**
     * Tokens of listeners added to liveQuery; attachListener keeps this at one entry so each
     * result is not processed twice. A token's remove() unregisters its listener.
     */
    private lateinit var listOfListenerTokensForSafety: MutableList<ListenerToken>

    /**
     * Converts by serializing the document's content to JSON and having the shared mapper read it
     * back as a DsShoppingListItem; exceptions from the mapper are not caught here and reach the
     * caller.
     */
    fun toShoppingListItem(document: Document): DsShoppingListItem {
        return JsonMapper.mapper.readValue(
            document.toJSON(),
            DsShoppingListItem::class.java
                    )
    }

    /**
     * Called from the change listener with the query's results; the returned list is what gets
     * queued in pendingUpdates and later passed to updateItems.
     */
    abstract fun queryItems(
            resultSet: ResultSet?,
            choice: EnumShoppingListItem,
            sortVariant2: Int
                           ): MutableList<DsShoppingListItem>

    /**
     * The change listener calls this only when the new list is the sole queue entry. Because later
     * results wait while the queue is non-empty, an implementation has to remove the head and go
     * on to the next entry, or the screen stops updating.
     */
    abstract fun updateItems(
            newList: List<DsShoppingListItem>,
            sortVariant2: Int
                            )

    /**
     * Requires initLiveQuery to have run, since attachListener reads the lateinit token list and
     * query.
     */
    fun startListening() {
        attachListener()
    }

    /**
     * Attaches the change listener unless exactly one token is attached already;
     * surplus tokens are removed first.
     */
    fun attachListener() {
        // Example: with one token it returns at once; with three, all are removed and one new
        // listener is attached, leaving one; with none, one is attached.
        if (listOfListenerTokensForSafety.size == 1) {
            return
        } else if (listOfListenerTokensForSafety.size > 1) {
            detachListeners()
        }

        val token: ListenerToken = liveQuery.addChangeListener(changeListener)
        listOfListenerTokensForSafety.add(token)
    }

    /**
     * Remove all Listener in the List
     */
    private fun detachListeners() {


        // Removes from the front until empty; each token is unregistered from the query before it
        // leaves the list.
        while (listOfListenerTokensForSafety.isNotEmpty()) {
            listOfListenerTokensForSafety[0].remove()
            listOfListenerTokensForSafety.removeAt(0)
        }
    }

    /**
     * Public counterpart of detachListeners with the same body; attachListener can register the
     * listener again afterwards because the token list is left empty.
     */
    fun removeAllListeners() {
        while (listOfListenerTokensForSafety.isNotEmpty()) {
            listOfListenerTokensForSafety[0].remove()
            listOfListenerTokensForSafety.removeAt(0)
        }
    }

    fun initLiveQuery(shoppingListId: String,
                      choice: EnumShoppingListItem,
                      sortVariant2: Int) {

        // Calling this again removes the listeners attached to the old query before the token
        // list is replaced.
        if (::listOfListenerTokensForSafety.isInitialized) {
            detachListeners()
        }
        listOfListenerTokensForSafety = mutableListOf()

        // A fresh queue also drops any results from the previous query that were still waiting.
        pendingUpdates = ArrayDeque<List<DsShoppingListItem>>()

        // The listener built below is not attached here, so startListening or attachListener must
        // follow this call.
        liveQuery = QueryCache
            .getInstance()
            .shoppingListItemQuery(
                documentChannel,
                shoppingListId,
                context
                                  )

        // Results are queued so the UI updates run in the order the queries fire
        changeListener = QueryChangeListener { change ->
            val queryResult: MutableList<DsShoppingListItem> =
                queryItems(change.results, choice, sortVariant2)
            // Enqueue before checking the size. Example: A arrives on an empty queue, size 1, and
            // is processed at once; B arrives while A is still the head, size 2, so B waits until
            // the subclass removes A and peeks at B.
            pendingUpdates.add(queryResult)
            if (pendingUpdates.size > 1) {
                // already processing.
                return@QueryChangeListener
            }
            // The size is exactly 1 here, so queryResult is also the head the subclass will remove
            // when it is done.
            updateItems(
                queryResult,
                sortVariant2
                       )
        }
    }

    fun sortItems(newList: List<DsShoppingListItem>,
                  sortVariant2: Int) {

        // Values are OR-combined flags matched exactly; any combination without a branch leaves
        // the list in its incoming order. Collections.sort sorts in place and is stable, so the
        // list passed in must be mutable and ties keep their incoming order.
        when(sortVariant2){

            EnumShoppingListItemSortVariant2.CATEGORY.flag or
                    EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag ->{

                // CheckedOff, Category, Name
                Collections.sort(
                    newList,
                    ShoppingListItemSort.thenBy(
                        ShoppingListItemSort.chainOf(
                            ShoppingListItemSort.SHOPPING_LIST_ITEM_CHECKED_OFF_SORT,
                            ShoppingListItemSort.SHOPPING_LIST_ITEM_CATEGORY_SORT,
                            ShoppingListItemSort.SHOPPING_LIST_ITEM_NAME_SORT
                                    )
                                            )
                                )
            }
            EnumShoppingListItemSortVariant2.CATEGORY.flag or
                    EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag ->{

                // Category, Name
                Collections.sort(
                    newList,
                    ShoppingListItemSort.thenBy(
                        ShoppingListItemSort.chainOf(
                            ShoppingListItemSort.SHOPPING_LIST_ITEM_CATEGORY_SORT,
                            ShoppingListItemSort.SHOPPING_LIST_ITEM_NAME_SORT
                                    )
                                            )
                                )
            }
            EnumShoppingListItemSortVariant2.CATEGORY.flag or
                    EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END_OF_CATEGORY.flag ->{

                // Category, CheckedOff, Name
                Collections.sort(
                    newList,
                    ShoppingListItemSort.thenBy(
                        ShoppingListItemSort.chainOf(
                            ShoppingListItemSort.SHOPPING_LIST_ITEM_CATEGORY_SORT,
                            ShoppingListItemSort.SHOPPING_LIST_ITEM_CHECKED_OFF_SORT,
                            ShoppingListItemSort.SHOPPING_LIST_ITEM_NAME_SORT
                                    )
                                            )
                                )
            }
            // The append and prepend variants use the same keys, so this method does not
            // distinguish where a new item goes.
            EnumShoppingListItemSortVariant2.MANUAL.flag or
                    EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or
                    EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag ->{

                // CheckedOff, SortOrder
                Collections.sort(
                    newList,
                    ShoppingListItemSort.thenBy(
                        ShoppingListItemSort.chainOf(
                            ShoppingListItemSort.SHOPPING_LIST_ITEM_CHECKED_OFF_SORT,
                            ShoppingListItemSort.SHOPPING_LIST_ITEM_SORT_ORDER_SORT
                                    )
                                            )
                                )
            }
            EnumShoppingListItemSortVariant2.MANUAL.flag or
                    EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or
                    EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.flag ->{

                // CheckedOff, SortOrder
                Collections.sort(
                    newList,
                    ShoppingListItemSort.thenBy(
                        ShoppingListItemSort.chainOf(
                            ShoppingListItemSort.SHOPPING_LIST_ITEM_CHECKED_OFF_SORT,
                            ShoppingListItemSort.SHOPPING_LIST_ITEM_SORT_ORDER_SORT
                                    )
                                            )
                                )
            }
            // Identical to the PREPEND_NEW_ITEM branch below: only the sort order value decides.
            EnumShoppingListItemSortVariant2.MANUAL.flag or
                    EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag or
                    EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag ->{

                // SortOrder
                Collections.sort(
                    newList,
                    ShoppingListItemSort.thenBy(
                        ShoppingListItemSort.chainOf(
                            ShoppingListItemSort.SHOPPING_LIST_ITEM_SORT_ORDER_SORT
                                    )
                                            )
                                )
            }
            EnumShoppingListItemSortVariant2.MANUAL.flag or
                    EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag or
                    EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.flag ->{
                // SortOrder
                Collections.sort(
                    newList,
                    ShoppingListItemSort.thenBy(
                        ShoppingListItemSort.chainOf(
                            ShoppingListItemSort.SHOPPING_LIST_ITEM_SORT_ORDER_SORT
                                    )
                                            )
                                )
            }
            EnumShoppingListItemSortVariant2.AZ.flag or
                    EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag ->{
                // CheckedOff, Name
                Collections.sort(
                    newList,
                    ShoppingListItemSort.thenBy(
                        ShoppingListItemSort.chainOf(
                            ShoppingListItemSort.SHOPPING_LIST_ITEM_CHECKED_OFF_SORT,
                            ShoppingListItemSort.SHOPPING_LIST_ITEM_NAME_SORT
                                    )
                                            )
                                )
            }
            EnumShoppingListItemSortVariant2.AZ.flag or
                    EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag ->{
                // Name
                Collections.sort(
                    newList,
                    ShoppingListItemSort.thenBy(
                        ShoppingListItemSort.chainOf(
                            ShoppingListItemSort.SHOPPING_LIST_ITEM_NAME_SORT
                                    )
                                            )
                                )
            }
        }
    }
}
