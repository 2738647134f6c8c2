/*
 * Turns the sorted items from a live query into a flat display list of category headers and items
 * and hands it, with a DiffUtil result, to the ShoppingListItemView listener. queryItems loads
 * each result row's document by id and sorts the items. updateItems builds the header and item
 * list for the chosen category layout, copies hidden flags from what is currently displayed, drops
 * hidden items, diffs against the listener's current items and calls applyDiff. applyDiff removes
 * the head of the inherited pendingUpdates queue and starts on the next queued list, so updates
 * run one after another. getCategorizedItems builds the same list once from a direct query,
 * without the queue or the listener.
 */
package com.TelvoNia.Einkaufen5.controller.shoppingListItem

import android.content.Context
import androidx.recyclerview.widget.DiffUtil
import callbacks.ShoppingListItemView
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter.ShoppingListItemDiffCallback
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemCat
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumRelativePosToCrossedOffView
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItemSortVariant2
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.DataSource
import com.couchbase.lite.Expression
import com.couchbase.lite.Meta
import com.couchbase.lite.Query
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.ResultSet
import com.couchbase.lite.SelectResult
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CtrShoppingListItem(
        documentChannel: String,
        context: Context) : BaseShoppingListItemController2(
        documentChannel,
        context) {

    /**
     * Receives every diff; it stays the placeholder listener unless the three-argument constructor
     * is used.
     */
    private var listener: ShoppingListItemView = EmptyShoppingListItemCatListener()


    constructor(
        documentChannel: String,
        context: Context,
        lstnCtrShoppingListItemParam: ShoppingListItemView
               ) : this(documentChannel, context) {

        this.listener = lstnCtrShoppingListItemParam

    }

    /**
     * Emits a CATEGORY header whenever the category id or the crossed-off state differs from the
     * previous item, so under the CheckedOff, Category, Name sort a category holding open and
     * crossed-off items gets one header in each section. Example:
     * (Fruit,0),(Fruit,0),(Dairy,0),(Fruit,1) gives Fruit header, two items, Dairy header, one
     * item, Fruit header, one item.
     */
    private fun buildCategorizedList(
        newList: List<DsShoppingListItem>
                                    ): MutableList<DsShoppingListItemCat> {
        var categoryId: String = ""
        // Because the condition needs both values to match, -1 makes the first item start a header
        // as long as isCrossedOff never holds -1.
        var wasCheckedOff = -1 // Invalid value
        val resultList: MutableList<DsShoppingListItemCat> =
            mutableListOf()

        for (i in 0 until newList.size) {
            try {
                if (categoryId == newList[i].dsShoppingListItemCategory.id &&
                       wasCheckedOff == newList[i].isCrossedOff) {

                    // Same category and same crossed-off state
                    resultList.add(
                        DsShoppingListItemCat(
                            newList[i],
                            EnumItemType.ITEM
                                             ))
                } else {

                    // New Category
                    categoryId = newList[i].dsShoppingListItemCategory.id

                    // The category with id GENERAL shows a localized default name instead of its
                    // stored name.
                    val categoryName: String =
                        if (newList[i].dsShoppingListItemCategory.id == "GENERAL")
                        {
                            context.getString(R.string.default_name_category)
                        } else {
                            newList[i].dsShoppingListItemCategory.name
                        }

                    wasCheckedOff = newList[i].isCrossedOff

                    resultList.add(
                        DsShoppingListItemCat(
                            categoryId,
                            categoryName,
                            EnumItemType.CATEGORY
                                             ))

                    resultList.add(
                        DsShoppingListItemCat(
                            newList[i],
                            EnumItemType.ITEM
                                             ))

                }
            } catch (e: Exception) {

                // An item that throws is logged with the current state and skipped; the loop goes
                // on, and categoryId and wasCheckedOff keep whatever was set before the failure.
                FirebaseCrashlytics.getInstance().log("categoryId = $categoryId")
                FirebaseCrashlytics.getInstance().log(("newList.get(i) = ${newList[i]}"))
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }

        return resultList
    }

    /**
     * Emits a header only when the category id changes; crossed-off state is ignored. The layouts
     * using it sort by Category first, so each category's items stay together; a category that
     * reappears after another one would get a second header.
     */
    private fun buildListKeepingPlace(
        newList: List<DsShoppingListItem>
                                     ): MutableList<DsShoppingListItemCat> {
        var categoryId: String = ""
        val resultList: MutableList<DsShoppingListItemCat> =
            mutableListOf()

        for (i in 0 until newList.size) {
            if (categoryId != newList[i].dsShoppingListItemCategory.id) {
                categoryId = newList[i].dsShoppingListItemCategory.id

                val categoryName: String =
                    if (newList[i].dsShoppingListItemCategory.id == "GENERAL")
                    {
                        context.getString(R.string.default_name_category)
                    } else {
                        newList[i].dsShoppingListItemCategory.name
                    }

                // New Category
                resultList.add(
                    DsShoppingListItemCat(
                        categoryId,
                        categoryName,
                        EnumItemType.CATEGORY
                                         ))
                resultList.add(
                    DsShoppingListItemCat(
                        newList[i],
                        EnumItemType.ITEM
                                         ))
            } else {
                resultList.add(
                    DsShoppingListItemCat(
                        newList[i],
                        EnumItemType.ITEM
                                         ))
            }
        }

        return resultList
    }

    /**
     * Finds the first entry that is not the crossed-off view and has isCrossedOff 1, inserts one
     * crossed-off view at i - 1 and stops. When that match is the first crossed-off item from
     * buildCategorizedList, the slot before it is its category header, so the crossed-off view
     * lands above that header. An empty list or one with nothing crossed off is left unchanged.
     */
    private fun insertCrossedOffHeader(newListData: MutableList<DsShoppingListItemCat>){

        for (i in 0 until newListData.size) {
            if (!newListData[i].isCrossedOffView && newListData[i].isCrossedOff == 1) {
                newListData.add(i-1,
                    DsShoppingListItemCat(true))
                break
            }
        }
    }

    /**
     * Finishes one update: drops the queue head, which is the list just processed, then hands the
     * diff on. If more lists wait, the next is processed with peek rather than remove, because
     * that run's own applyDiff removes it. Queue.remove() throws on an empty queue, so this path
     * needs a list that the change listener enqueued.
     */
    private fun applyDiff(
        oldListDisplay: MutableList<DsShoppingListItemCat>,
        newListDisplay: MutableList<DsShoppingListItemCat>,
        diffResult: DiffUtil.DiffResult,
        newListData: MutableList<DsShoppingListItemCat>,
        sortVariant2: Int
                         ) {
        pendingUpdates.remove()
        dispatchDiff(oldListDisplay, newListDisplay, diffResult, newListData)
        if (pendingUpdates.size > 0) {
            updateItems(pendingUpdates.peek()!!, sortVariant2)
        }
    }

    /**
     * Keeps every non-ITEM entry, hidden category headers included, and every ITEM whose isHidden
     * is not 1, adding clones rather than the entries themselves. Keeping hidden headers lets
     * propagateHidden read their flag from the displayed list on the next update.
     */
    private fun copyVisibleItems(
        newListData: MutableList<DsShoppingListItemCat>
                                ): MutableList<DsShoppingListItemCat> {
        val newListDisplay: MutableList<DsShoppingListItemCat> = mutableListOf()

        for (i in 0 until newListData.size) {
            if (newListData[i].isHidden != 1 ||
                newListData[i].listItemType != EnumItemType.ITEM) {

                newListDisplay.add(newListData[i].clone() as DsShoppingListItemCat)
            }
        }

        return newListDisplay
    }

    private fun dispatchDiff(
        oldListDisplay: MutableList<DsShoppingListItemCat>,
        newListDisplay: MutableList<DsShoppingListItemCat>,
        diffResult: DiffUtil.DiffResult,
        newListData: MutableList<DsShoppingListItemCat>
                            ) {
        // The listener receives the old and new visible lists, the diff, and the full list that
        // still holds the hidden items.
        listener.applyItemDiff(oldListDisplay, newListDisplay, diffResult, newListData)
    }

    /**
     * Compares the position relative to the crossed-off header in the old list with the
     * position relative to the crossed-off header in the new list.
     */
    private fun isCrossedOffAbove(
        oldListData: MutableList<DsShoppingListItemCat>,
        newListData: MutableList<DsShoppingListItemCat>,
        posOldList: Int,
        posNewList: Int
                                 ): Boolean {
        var crossedOffViewPosOldList: EnumRelativePosToCrossedOffView? = null
        var crossedOffViewPosNewList: EnumRelativePosToCrossedOffView? = null

        // If a list holds several crossed-off views, the last one decides; a position equal to the
        // view's index counts as BELOW.
        for (i in 0 until oldListData.size) {
            if (oldListData[i].isCrossedOffView) {
                crossedOffViewPosOldList = if (posOldList < i) {
                    EnumRelativePosToCrossedOffView.ABOVE
                } else {
                    EnumRelativePosToCrossedOffView.BELOW
                }
            }
        }

        if (crossedOffViewPosOldList == null) {
            // No crossed-off header in the old list
            crossedOffViewPosOldList = EnumRelativePosToCrossedOffView.ABOVE
        }

        for (i in 0 until newListData.size) {
            if (newListData[i].isCrossedOffView) {
                crossedOffViewPosNewList = if (posNewList < i) {
                    EnumRelativePosToCrossedOffView.ABOVE
                } else {
                    EnumRelativePosToCrossedOffView.BELOW
                }
            }

        }

        // The result is whether the position lies on the same side in both lists. Without a view
        // in the new list, it matches only when the old side was ABOVE or the old list had no
        // view. Example: old view at 5, posOldList 2 gives ABOVE; new view at 7, posNewList 9
        // gives BELOW, so false.
        if (crossedOffViewPosNewList == null &&
            crossedOffViewPosOldList == EnumRelativePosToCrossedOffView.ABOVE) {
            // No crossed-off header in the new list
            return true
        } else if (crossedOffViewPosNewList == null) {
            return false
        }

        return crossedOffViewPosOldList == crossedOffViewPosNewList
    }

    /**
     * For each hidden category header in the old list, hides the first new header with the same
     * categoryName on the same side of the crossed-off view, plus every entry after it up to the
     * next CATEGORY. Matching is by name, not id; the side check keeps the open and crossed-off
     * sections of one category apart.
     */
    private fun propagateHidden(
        oldListData: MutableList<DsShoppingListItemCat>,
        newListData: MutableList<DsShoppingListItemCat>
                               ) {
        for (i in 0 until oldListData.size) {
            if (oldListData[i].listItemType == EnumItemType.CATEGORY &&
                oldListData[i].isHidden == 1)
            {
                for (j in 0 until newListData.size) {
                    if (newListData[j].listItemType == EnumItemType.CATEGORY &&
                        oldListData[i].categoryName == newListData[j].categoryName &&
                        isCrossedOffAbove(oldListData, newListData, i, j)
                        )
                    {
                        // Hide the category and its items up to the next category
                        newListData[j].isHidden = 1
                        var k = j + 1
                        while (k < newListData.size &&
                            newListData[k].listItemType != EnumItemType.CATEGORY) {
                            newListData[k].isHidden = 1
                            k += 1
                        }

                        break
                    }
                }
            }
        }
    }

    /**
     * Both this and updateItems are synchronized on the controller instance, so the two never run
     * at the same time for one controller.
     */
    @Synchronized
    override fun queryItems(
        resultSet: ResultSet?,
        choice: EnumShoppingListItem,
        sortVariant2: Int
                           ): MutableList<DsShoppingListItem> {
        val newList: MutableList<DsShoppingListItem> = mutableListOf()
        // The result set must not be null. Rows without an id string and ids with no stored
        // document are skipped; each remaining item is read from the stored document in the
        // default collection, not from the row's other columns.
        resultSet!!.forEach {
            val id = it.getString("id") ?: return@forEach
            val doc =
                CouchbaseManager.getInstance(context)
                    .getDatabase()
                    .defaultCollection
                    .getDocument(id)
                ?: return@forEach
            newList.add(
                toShoppingListItem(doc)
                       )
        }

        // Sorts in place; a sortVariant2 that sortItems has no branch for leaves query order.
        sortItems(newList, sortVariant2)

        return newList
    }

    @Synchronized
    override fun updateItems(
        newList: List<DsShoppingListItem>,
        sortVariant2: Int
                            ) {
        val newListData: MutableList<DsShoppingListItemCat>
        if (sortVariant2 == (EnumShoppingListItemSortVariant2.CATEGORY.flag
                    or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag)) {

            newListData = buildCategorizedList(newList)

            insertCrossedOffHeader(newListData)

        } else if (sortVariant2 == (EnumShoppingListItemSortVariant2.CATEGORY.flag
                    or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag)) {

            newListData = buildListKeepingPlace(newList)
        } else if (sortVariant2 == (EnumShoppingListItemSortVariant2.CATEGORY.flag
                    or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END_OF_CATEGORY.flag)) {

            // The end-of-category layout also uses the keep-in-place builder because its sort
            // keeps each category contiguous with crossed-off items last inside it; no crossed-off
            // view is added.
            newListData = buildListKeepingPlace(newList)
        } else {
            // Any other variant throws here, before applyDiff, so the queue head is not removed.
            throw  RuntimeException("CtrShoppingListItem: unknown enum")
        }

        // Hidden flags come from the displayed list and must be copied before copyVisibleItems, or
        // items of a hidden category would reappear on every update.
        propagateHidden(listener.getDisplayItems(), newListData)

        val oldListData: MutableList<DsShoppingListItemCat> =
            listener.getItems()

        val newListDisplay: MutableList<DsShoppingListItemCat> =
            copyVisibleItems(newListData)



        // Diffs the listener's current items against the visible list, with move detection on so
        // re-sorted entries are reported as moves.
        val diffResult: DiffUtil.DiffResult =
            DiffUtil.calculateDiff(
                ShoppingListItemDiffCallback(oldListData, newListDisplay),
                true
                                  )


        applyDiff(
            oldListData,
            newListDisplay,
            diffResult,
            newListData,
            sortVariant2
                 )
    }

    /**
     * Runs one synchronous query for shopping list items of this channel and list, then builds the
     * same list as updateItems for the three CATEGORY layouts. It does not touch pendingUpdates or
     * the listener, and no hidden flags are applied.
     */
    fun getCategorizedItems(shoppingListId: String,
                            sortVariant2: Int): List<DsShoppingListItemCat> {

        // Meta.id is selected so each row carries an id column, which queryItems uses to load the
        // document.
        val query: Query = QueryBuilder.select(
            SelectResult.all(),
            SelectResult.expression(
                Meta.id
                           )
                                         )
            .from(
                DataSource.collection(
                    CouchbaseManager
                        .getInstance(context)
                        .getDatabase()
                        .defaultCollection
                                   )
                                         )
            .where(
                Expression.property("type")
                    .equalTo(
                        Expression.string("shoppingListItem")
                      )
                    .and(
                        Expression.property("channels")
                            .equalTo(Expression.string(documentChannel))
                      )
                    .and(
                        Expression.property("shoppingListId")
                            .equalTo(Expression.string(shoppingListId))
                      )
                                         )
        try {
            val result: ResultSet = query.execute()
            val newList: MutableList<DsShoppingListItem> =
                queryItems(result, EnumShoppingListItem.WITHOUT_IS_CHECKED_OFF_HEADER_VIEW, sortVariant2)
                    .toMutableList()

            // Kotlin's infix or binds tighter than ==, so each condition compares sortVariant2
            // with the combined flags. Any other variant returns an empty list rather than the
            // exception updateItems throws.
            return when {
                sortVariant2 == EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag -> {

                    val resultList: MutableList<DsShoppingListItemCat> = buildCategorizedList(newList)
                    insertCrossedOffHeader(resultList)

                    resultList
                }
                sortVariant2 == EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag -> {
                    buildListKeepingPlace(newList)
                }
                sortVariant2 == EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END_OF_CATEGORY.flag -> {
                    buildListKeepingPlace(newList)
                }
                else -> {
                    emptyList()
                }
            }

        } catch (e: CouchbaseLiteException) {
            // A failed query is logged and yields an empty list.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return mutableListOf()
        }
    }

}
