package com.TelvoNia.Einkaufen5.controller.shoppingListItem

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import callbacks.ListSource
import callbacks.ShoppingItemsSource
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter.ShoppingListItemDiffCallback2
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemCat
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItemSortVariant2
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.DataSource
import com.couchbase.lite.Document
import com.couchbase.lite.Expression
import com.couchbase.lite.Meta
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.ResultSet
import com.couchbase.lite.SelectResult
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Loads shopping list items from the database and forwards list diffs to a [ShoppingItemsSource].
 */
class CtrShoppingListItemSimpleReceiver : BaseShoppingListItemController2 {
    /**
     * Only the listener constructor sets this, so updateItems and dispatchDiffResult throw
     * UninitializedPropertyAccessException on an instance built with the helper-only constructor.
     */
    private lateinit var lstnCtrShoppingListItem: ShoppingItemsSource

    /**
     * Use this constructor one wants to be able to observer changes.
     */
    constructor(
        documentChannel: String,
        context: Context,
        lstnCtrShoppingListItem: ListSource
    ) : super(documentChannel, context) {
        // The cast throws ClassCastException at construction if the listener does not also
        // implement ShoppingItemsSource, rather than failing later on the first diff.
        this.lstnCtrShoppingListItem = lstnCtrShoppingListItem as ShoppingItemsSource
    }

    /**
     * Use this constructor if you only want to use some helper functions.
     */
    constructor(
        documentChannel: String,
        context: Context
    ) : super(documentChannel, context)


    /**
     * Parses NonCategory items.
     */
    @Synchronized
    override fun queryItems(
        resultSet: ResultSet?,
        choice: EnumShoppingListItem,
        sortVariant2: Int
    ): MutableList<DsShoppingListItem> {
        val temp: MutableList<DsShoppingListItem> = mutableListOf()

        // A null resultSet throws NullPointerException here; callers in this class always pass the
        // result of a query they just executed.
        for (result in resultSet!!) {
            val docId = result.getString("id")
            // Rows without an id are logged and skipped, so the returned list can be shorter than
            // the result set.
            if (docId == null) {
                FirebaseCrashlytics.getInstance()
                    .log("CtrShoppingListItemSimpleReceiver#parse doc is null")
                continue
            }
            // Load Document via it's id
            val doc: Document? = CouchbaseManager.getInstance(context).database.defaultCollection.getDocument(docId)
            // Skip ids whose document no longer exists.
            if (doc == null) {
                continue
            }

            // Sorting and the header rely on this list holding only real items; the header entry
            // is added after sorting so it never gets sorted.
            val dsShoppingListItem = toShoppingListItem(doc)
            temp.add(dsShoppingListItem)
        }

        // The header is inserted after sorting because its position depends on where the first
        // crossed-off item ends up.
        sortItems(temp, sortVariant2)
        insertCrossedOffHeader(temp, choice, sortVariant2)

        return temp
    }

    /**
     * Calculates the diff between the currently displayed items and the new items.
     */
    override fun updateItems(newList: List<DsShoppingListItem>, sortVariant2: Int) {
        val oldList = lstnCtrShoppingListItem.getItems()
        // Passing true lets DiffUtil detect moves, which matters because re-sorting reorders items
        // rather than replacing them.
        val diffResult = DiffUtil.calculateDiff(ShoppingListItemDiffCallback2(oldList, newList), true)
        applyDiffResult(oldList, newList, diffResult, sortVariant2)
    }

    /**
     * Inserts a crossed-off header in front of the first crossed-off item, unless the sort order
     * has no header view or the list is not meant for the shopping list view.
     */
    private fun insertCrossedOffHeader(
        newList: MutableList<DsShoppingListItem>,
        choice: EnumShoppingListItem,
        sortVariant2: Int
    ) {
        // Only the first crossed-off item gets a header in front; for example, items [a,
        // b(crossed), c(crossed)] become [a, header, b, c]. A list with no crossed-off items gets
        // no header.
        if (!EnumShoppingListItemSortVariant2.isSortOrderWithNoHeaderView(sortVariant2)) {
            if (choice == EnumShoppingListItem.FOR_SHOPPING_LIST_VIEW) {
                for (i in newList.indices) {
                    if (newList[i].isCrossedOff == 1) {
                        newList.add(i, DsShoppingListItem(true))
                        // Returning after one insert keeps at most one header and avoids iterating
                        // a list whose indices just shifted.
                        return
                    }
                }
            }
        }
    }

    /**
     * Method is called once diff calculation is completed and results are ready.
     */
    private fun applyDiffResult(
        oldList: List<DsShoppingListItem>,
        newList: List<DsShoppingListItem>,
        diffResult: DiffUtil.DiffResult,
        sortVariant2: Int
    ) {
        // The head of pendingUpdates is taken to be the update whose diff just finished, so it is
        // removed before dispatching; otherwise the same update would be applied again.
        pendingUpdates.remove()
        dispatchDiffResult(oldList, newList, diffResult)
        if (pendingUpdates.isNotEmpty()) {
            // Queued updates are processed one at a time, each diffed against the list the
            // listener holds after the previous dispatch.
            updateItems(pendingUpdates.peek() as MutableList<DsShoppingListItem>, sortVariant2)
        }
    }

    /**
     * Returns the documentId for a ShoppingListItem Document.
     *
     * @param   shoppingListItemId  Id of the [DsShoppingListItem] document.
     * @param   shoppingListId  Id of the parent ShoppingList.
     * @return  Returns the documentId for a ShoppingListItem document.
     */
    private fun queryShoppingListItemId(shoppingListItemId: String, shoppingListId: String): String? {
        return CouchbaseManager.getInstance(context).couchHelper
            .createShoppingListItemDocumentId(
                shoppingListId,
                shoppingListItemId,
                documentChannel,
                "shoppingListItem"
            )
    }

    /**
     * Calls ShoppingItemsSource.updateItems()
     *
     * @param   oldList Currently displayed items.
     * @param   newList newly fetched items from the database.
     * @param   diffResult  Result from the old list and the new list
     */
    private fun dispatchDiffResult(
        oldList: List<DsShoppingListItem>,
        newList: List<DsShoppingListItem>,
        diffResult: DiffUtil.DiffResult
    ) {
        // A mutable copy is handed over, so the listener may change it without touching newList.
        lstnCtrShoppingListItem.updateItems(oldList, newList.toMutableList(), diffResult)
    }

    /**
     * Loads the doc that is specified via a docId.
     *
     * @param   docId The id
     * @return  Returns Document or null.
     */
    private fun loadDocument(docId: String): Document? {
        return CouchbaseManager.getInstance(context).couchHelper.getDocument(docId, context)
    }

    /**
     * Parses the items
     *
     * @param   resultSet  Query result holding the document ids.
     * @return  List of DsShoppingListItem.
     */
    @Synchronized
    private fun parseResultSet(resultSet: ResultSet): MutableList<DsShoppingListItem> {
        val shoppingListItems = mutableListOf<DsShoppingListItem>()

        // Same parsing as queryItems but without sorting or header insertion, so the order is the
        // query's order.
        for (result in resultSet) {
            val docId = result.getString("id")
            if (docId == null) {
                FirebaseCrashlytics.getInstance()
                    .log("CtrShoppingListItemSimpleReceiver#parse doc is null")
                continue
            }
            // Load Document via it's id
            val doc: Document? = CouchbaseManager.getInstance(context).database.defaultCollection.getDocument(docId)
            // Skip ids whose document no longer exists.
            if (doc == null) {
                continue
            }

            val dsShoppingListItem = toShoppingListItem(doc)
            shoppingListItems.add(dsShoppingListItem)
        }

        return shoppingListItems
    }

    /**
     * Retrieves the items for the given shopping list, unsorted.
     *
     * @param  shoppingListId   The shoppingList for which to get its items.
     * @return List of [DsShoppingListItem].
     */
    fun getItemsForShoppingList(shoppingListId: String): MutableList<DsShoppingListItem> {
        val query = QueryBuilder
            .select(SelectResult.all(), SelectResult.expression(Meta.id))
            .from(
                DataSource.collection(
                    CouchbaseManager.getInstance(context).database.defaultCollection
                )
            )
            .where(
                Expression.property("type").equalTo(Expression.string("shoppingListItem"))
                    .and(
                        Expression.property("channels")
                            .equalTo(Expression.string(documentChannel))
                            .and(
                                Expression.property("shoppingListId").
                                equalTo(Expression.string(shoppingListId))
                            )
                    )
            )

        try {
            // On a database error the exception is recorded and an empty list is returned instead
            // of propagating.
            return query.execute().use { rs -> parseResultSet(rs) }
        } catch (ex: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            ex.printStackTrace()
        }

        return mutableListOf()
    }

    /**
     * Checks if an item with the given itemName for the given shoppingListId exists
     * already. Uses database queries.
     *
     * @param  itemName The name of the item that might already exists.
     * @param  shoppingListId   Id of the shopping list.
     * @return  Returns [EnumReturnValue.EXISTS_ALREADY] if it does exist, [EnumReturnValue.EXISTS_NOT] if not.
     */
    fun checkItemExists(itemName: String, shoppingListId: String): EnumReturnValue {
        val docId: String? =
            QueryCache.getInstance().getShoppingListItemId(
                itemName, shoppingListId, documentChannel, context
            )
        // Existence is decided from the cache lookup only; no database query runs here.
        return if (docId == null) EnumReturnValue.EXISTS_NOT
            else EnumReturnValue.EXISTS_ALREADY
    }

    /**
     * Finds the ShoppingListItem in the Document Based Database.
     *
     * @param   shoppingListItemId  Id of the shopping list that has too be found.
     * @param   shoppingListId  Id of the parent. Used for creating the doc id.
     * @return  Returns the DsShoppingListItem or null if document id was not found.
     */
    fun findShoppingListItem(shoppingListItemId: String, shoppingListId: String): DsShoppingListItem? {
        // The document id is derived from both ids plus the channel, so a wrong parent id finds
        // nothing and returns null.
        val docId = queryShoppingListItemId(shoppingListItemId, shoppingListId)
        if (docId == null) {
            return null
        } else {
            val doc = loadDocument(docId)

            return if (doc == null) {
                null
            } else {
                toShoppingListItem(doc)
            }
        }
    }

    /**
     * Fetches all the shopping list items for all shoppingLists.
     *
     * @return  Returns all the shopping list items.
     */
    fun getAllShoppingListItems(
        choice: EnumShoppingListItem,
        sortVariant2: Int
    ): List<DsShoppingListItem> {
        val queryAll = QueryBuilder.select(
            SelectResult.all(),
            SelectResult.expression(Meta.id)
        )
            .from(
                DataSource.collection(
                    CouchbaseManager.getInstance(context).database.defaultCollection
                )
            )
            .where(
                Expression.property("type")
                    .equalTo(Expression.string("shoppingListItem"))
                    .and(
                        Expression.property("channels")
                            .equalTo(Expression.string(documentChannel))
                    )
            )

        try {
            // Unlike getShoppingListItems, this query has no shoppingListId filter, so items of
            // every list in the channel are sorted together.
            return queryAll.execute().use { rs -> queryItems(rs, choice, sortVariant2) }
        } catch (ex: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            ex.printStackTrace()
        }

        return emptyList()
    }

    /**
     * Retrieves the items for the given shopping list.
     *
     * @param  shoppingListId   The shoppingListId for which to get its items.
     * @return List of [DsShoppingListItem].
     */
    fun getShoppingListItems(
        shoppingListId: String,
        choice: EnumShoppingListItem,
        sortVariant2: Int
    ): MutableList<DsShoppingListItem> {
        val query = QueryBuilder
            .select(SelectResult.all(), SelectResult.expression(Meta.id))
            .from(
                DataSource.collection(
                    CouchbaseManager.getInstance(context).database.defaultCollection
                )
            )
            .where(
                Expression.property("type").equalTo(Expression.string("shoppingListItem"))
                    .and(
                        Expression.property("channels")
                            .equalTo(Expression.string(documentChannel))
                            .and(
                                Expression.property("shoppingListId").
                                equalTo(Expression.string(shoppingListId))
                            )
                    )
            )

        try {
            return query.execute().use { rs -> queryItems(rs, choice, sortVariant2) }
        } catch (ex: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            ex.printStackTrace()
        }

        return mutableListOf()
    }

    /**
     * Retrieves the list of shopping list item cats for the given shopping list with the
     * given sort order.
     *
     * @param  shoppingListId   The shoppingListId for which to get its items.
     * @param sortVariant2 The sort order to put the shopping list items into to create shopping list item cats.
     * @return List of [DsShoppingListItemCat].
     */
    fun getShoppingListItemCats(
        shoppingListId: String,
        sortVariant2: Int
    ): MutableList<DsShoppingListItemCat> {
        val query = QueryBuilder
            .select(SelectResult.all(), SelectResult.expression(Meta.id))
            .from(
                DataSource.collection(
                    CouchbaseManager.getInstance(context).database.defaultCollection
                )
            )
            .where(
                Expression.property("type").equalTo(Expression.string("shoppingListItem"))
                    .and(
                        Expression.property("channels")
                            .equalTo(Expression.string(documentChannel))
                            .and(
                                Expression.property("shoppingListId").
                                equalTo(Expression.string(shoppingListId))
                            )
                    )
            )

        try {
            // The header is suppressed here and only added below for the two manual sort modes,
            // independent of isSortOrderWithNoHeaderView.
            val shoppingListItems = query.execute().use { rs -> queryItems(
                rs,
                EnumShoppingListItem.WITHOUT_IS_CHECKED_OFF_HEADER_VIEW,
                sortVariant2
            ) }.toMutableList()

            // Matches only these exact flag combinations; any additional set bit in sortVariant2
            // skips the header.
            if (
                sortVariant2 ==
                (EnumShoppingListItemSortVariant2.MANUAL.flag or
                        EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or
                        EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag)
                ||
                sortVariant2 ==
                (EnumShoppingListItemSortVariant2.MANUAL.flag or
                        EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or
                        EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.flag)
            ) {
                insertCrossedOffHeader(
                    shoppingListItems,
                    EnumShoppingListItem.FOR_SHOPPING_LIST_VIEW,
                    sortVariant2
                )
            }

            val shoppingListItemCatList = mutableListOf<DsShoppingListItemCat>()
            for (i in shoppingListItems.indices) {
                // Header entries become category header cats; every other entry is wrapped as an
                // ITEM cat in the same order.
                if (shoppingListItems[i].isCrossedOffView) {
                    shoppingListItemCatList.add(DsShoppingListItemCat(true))
                } else {
                    shoppingListItemCatList.add(
                        DsShoppingListItemCat(shoppingListItems[i], EnumItemType.ITEM)
                    )
                }
            }

            return shoppingListItemCatList
        } catch (ex: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            ex.printStackTrace()
        }

        return mutableListOf()
    }
}
