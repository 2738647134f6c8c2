package com.TelvoNia.Einkaufen5.controller.allItems

import android.content.Context

import androidx.recyclerview.widget.DiffUtil

import com.TelvoNia.Einkaufen5.R
import app.category.CategoryController
import callbacks.ItemAllItemsView
import callbacks.ItemListBase
import com.TelvoNia.Einkaufen5.controller.allItems.adapter.AllItemsCatDiffCallback
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsItemAllItemsCat
import com.TelvoNia.Einkaufen5.model.datastructures.EnumCategoryReceiverChoice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.util.comparator.ItemComparator
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.DataSource
import com.couchbase.lite.Expression
import com.couchbase.lite.Meta
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.ResultSet
import com.couchbase.lite.SelectResult
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.util.Collections

class CtrItemCatReceiver : ItemListener {
    private lateinit var listenerControllerItemCategory: ItemAllItemsView

    constructor(documentChannel: String, context: Context) : super(documentChannel, context)

    constructor(
        documentChannel: String,
        context: Context,
        listenerControllerItem: ItemListBase
    ) : super(documentChannel, context) {
        if (!::listenerControllerItemCategory.isInitialized) {
            listenerControllerItemCategory = listenerControllerItem as ItemAllItemsView
        }
    }

    /**
     * Passes the old display list, new display list, diff and full data list on to the view.
     */
    private fun notifyListenerChanged(
        oldListDisplay: List<DsItemAllItemsCat>,
        newListDisplay: List<DsItemAllItemsCat>,
        diffResult: DiffUtil.DiffResult,
        newListData: List<DsItemAllItemsCat>
    ) {
        listenerControllerItemCategory.applyItemDiff(oldListDisplay, newListDisplay, diffResult, newListData)
    }

    /**
     * Preserve hidden state of categories across list rebuilds.
     * Hidden categories propagate to their items.
     * @param oldListData previous list data (before rebuild)
     * @param newListData new list data (after rebuild)
     */
    private fun markHiddenCategories(oldListData: List<DsItemAllItemsCat>, newListData: List<DsItemAllItemsCat>) {
        val oldSize = oldListData.size
        val newSize = newListData.size

        // Find hidden categories in old data
        for (i in 0 until oldSize) {
            // Hidden state is matched by category name, because the new header rows are new
            // objects.
            if (oldListData[i].listItemType === EnumItemType.CATEGORY && oldListData[i].isHidden == 1) {
                val categoryName = oldListData[i].categoryName

                // Find matching category in new data
                for (j in 0 until newSize) {
                    if (newListData[j].listItemType === EnumItemType.CATEGORY
                        && categoryName == newListData[j].categoryName
                    ) {
                        // Mark this category as hidden
                        newListData[j].isHidden = 1

                        // Mark all following items in this category as hidden
                        var k = j + 1
                        // Marks everything up to the next header, meaning every item of the hidden
                        // category.
                        while (k < newSize && newListData[k].listItemType !== EnumItemType.CATEGORY) {
                            newListData[k].isHidden = 1
                            k++
                        }

                        break
                    }
                }
            }
        }
    }

    private fun notifyDiffChanges(
        oldListDisplay: List<DsItemAllItemsCat>,
        newListDisplay: List<DsItemAllItemsCat>,
        diffResult: DiffUtil.DiffResult,
        newListData: List<DsItemAllItemsCat>
    ) {
        // Removes the head of the queue, which is the change just processed, then starts the next
        // one while any remain.
        pendingChanges?.remove()
        notifyListenerChanged(oldListDisplay, newListDisplay, diffResult, newListData)
        val changesInQueue = pendingChanges?.size
        // A null pendingChanges throws a NullPointerException here.
        if(changesInQueue!! > 0) {
            pendingChanges?.peek()?.let { onItemsChanged(it) }
        }
    }

    /**
     * Calculate the distance for Collections.rotate that moves the first matching item to the front of the sub list.
     */
    private fun calcRotateOffset(firstPosOfMatchingCategory: Int, itemsSize: Int): Int {
        // A negative distance rotates the element at that position to the front. Example: pos 3,
        // size 10 gives offset -3, because 3 is not greater than 7.
        val offset = -firstPosOfMatchingCategory
        return if (firstPosOfMatchingCategory > itemsSize + offset) itemsSize + offset else offset
    }

    private fun calcTargetIndex(
        paramTotalOrderedDistance: Int,
        firstPosOfMatchingCategory: Int,
        firstPosOfNonMatchingCategory: Int
    ): Int {
        //Calculate index until next non matching category is found.
        return paramTotalOrderedDistance + (firstPosOfNonMatchingCategory - firstPosOfMatchingCategory)
    }

    private fun findCategoryStart(subList: List<DsItem>, categoryId: String): Int {
        for (i in subList.indices) {
            if (subList[i].dsItemCategory.id == categoryId) {
                return i
            }
        }
        // Falls back to 0 when no item has the id.
        return 0
    }

    private fun findCategoryEnd(subList: List<DsItem>, categoryId: String): Int {
        for (i in subList.indices) {
            if (subList[i].dsItemCategory.id != categoryId) {
                return i
            }
        }
        // Returns the full size when every item belongs to the category.
        return subList.size
    }

    /**
     * Iterate through the new list and extract all unique category IDs.
     * @param itemsSize size of list
     * @param newList the ordered list of items
     * @return a list of category IDs present in the list.
     */
    fun collectCategoryIds(itemsSize: Int, newList: List<DsItem>): MutableList<String> {
        val categoryIdList: MutableList<String> = ArrayList()
        var tmpCat = ""
        for (i in 0 until itemsSize) {
            // The empty initial value makes the first item always start a new run.
            if (tmpCat != newList[i].dsItemCategory.id) {
                tmpCat = newList[i].dsItemCategory.id
                categoryIdList.add(tmpCat)
            }
        }
        return categoryIdList
    }

    /**
     * Reorder items by category.
     *
     * @param newList the ordered list of items
     * @param categories list of categories to reorder items by
     */
    fun reorderByCategory(newList: List<DsItem>, itemsSize: Int, categories: MutableList<DsCategory>) {
        //Reorder Items with corresponding category together.
        var tmpSize = categories.size - 1
        var totalOrderedDistance = 0
        // Runs size-1 times, so the last category is never placed explicitly and is left at the
        // tail.
        while (tmpSize > 0) {
            val categoryId = categories[0].id
            // subList is a view, so the rotate below reorders newList itself.
            val subList = newList.subList(totalOrderedDistance, itemsSize)
            val sizeList = subList.size
            val firstPosOfMatchingCategory = findCategoryStart(subList, categoryId!!)
            val sublistWithoutCategory =
                subList.subList(firstPosOfMatchingCategory + 1, sizeList)
            val firstPosOfNonMatchingCategory = firstPosOfMatchingCategory + 1 + findCategoryEnd(sublistWithoutCategory, categoryId)

            Collections.rotate(subList, calcRotateOffset(firstPosOfMatchingCategory, sizeList))
            totalOrderedDistance = calcTargetIndex(totalOrderedDistance, firstPosOfMatchingCategory, firstPosOfNonMatchingCategory)
            // Always reading index 0 and then removing it walks the categories in order.
            categories.removeAt(0)
            tmpSize--
        }
    }

    /**
     * Remove categories which do not have any affiliated items.
     * @param categoryIds the list of category IDs present in the item list.
     */
    fun removeMissingCategories(categoryIds: MutableList<String>, categories: MutableList<DsCategory>) {
        val sizeCategoriesWithItems = categoryIds.size
        var i = 0
        while (i < categories.size) {
            var catHasItem = false
            for (j in 0 until sizeCategoriesWithItems) {
                if (categoryIds[j] == categories[i].id) {
                    catHasItem = true
                    break
                }
            }
            if (!catHasItem) {
                categories.removeAt(i)
                // Step back after removal so the next category is not skipped.
                i--
            }
            i++
        }
    }

    @Synchronized
    override fun mapResultSet(resultSet: ResultSet?): MutableList<DsItem> {
        val items: MutableList<DsItem> = ArrayList()
        resultSet?.let {
            for (result in resultSet) {
                // Rows with no id, document or parseable item are skipped and not treated as an
                // error.
                val itemDocId = result.getString("id") ?: continue
                val document = CouchbaseManager.managerFor(context).database.defaultCollection.getDocument(itemDocId) ?: continue
                val item = super.getItemFromDocument(document) ?: continue
                items.add(item)
            }
        }
        val helper = ItemComparator.ItemComparators
        // Sorting by category id and then by name groups each category's items into one run, which
        // collectCategoryIds and buildDisplayList rely on.
        Collections.sort<DsItem>(items, helper.ascending(helper.chain(ItemComparator.CATEGORY_ID_SORT, ItemComparator.ITEM_NAME_SORT)))
        return items
    }

    override fun getItems(): MutableList<DsItem> {
        val query = QueryBuilder.select(SelectResult.all(), SelectResult.expression(Meta.id))
            .from(DataSource.database(CouchbaseManager.managerFor(context).database))
            .where(Expression.property("type").equalTo(Expression.string("item"))
                .and(Expression.property("channels").equalTo(Expression.string(documentChannel))))
        return try {
            val result = query.execute()
            mapResultSet(result)
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            // When the query fails, an empty list is returned after the failure is reported.
            ArrayList()
        }
    }

    override fun getFilters(): MutableList<ItemNameBarcodes> {
        // Filters are not supported here and this always throws.
        throw Exception("Use CtrItem class")
    }

    /**
     * On change of items. Rebuilds the list with category headers, keeps hidden
     * categories hidden and passes the resulting diff to the listener.
     */
    @Synchronized
    override fun onItemsChanged(newList: List<DsItem>) {

        // Step 1: reorder by category into flat <DsItem> list
        val sizeList = newList.size
        val categoryIdList = collectCategoryIds(sizeList, newList)
        val categoryController = CategoryController(documentChannel,context)
        categoryController.reset()
        val categories = categoryController.fetchCategories(EnumCategoryReceiverChoice.ALL).toMutableList()
        removeMissingCategories(categoryIdList, categories)
        reorderByCategory(newList, sizeList, categories)

        // Step 2: build <DsItemAllItemsCat> with category headers.
        val totalList = buildDisplayList(newList)

        // Step 3: transfer is_hidden state from old list to new list
        val oldListData = listenerControllerItemCategory.getDisplayItems().toMutableList()
        val oldListRaw = listenerControllerItemCategory.getAllItems().toMutableList()
        markHiddenCategories(oldListData, totalList)

        // Step 4: filter hidden items
        val finalList = filterHiddenItems(totalList)

        // Step 5: compute diff and notify listener
        val diffCallback = AllItemsCatDiffCallback(oldListRaw, finalList)
        // true turns on move detection in DiffUtil.
        val result = DiffUtil.calculateDiff(diffCallback, true)

        notifyDiffChanges(oldListRaw, finalList, result, totalList)
    }

    /**
     * Build <DsItemAllItemsCat> list from ordered item list.
     * Adds a category header before the first item of each category.
     */
    fun buildDisplayList(newList: List<DsItem>): MutableList<DsItemAllItemsCat> {
        val totalList: MutableList<DsItemAllItemsCat> = ArrayList()
        val sizeList = newList.size
        var tmpCat = ""
        for (i in 0 until sizeList) {
            if (tmpCat != newList[i].dsItemCategory.id) {
                val catName =
                    if (newList[i].dsItemCategory.id == "GENERAL") {
                        context.getString(R.string.default_name_category)
                    } else {
                        newList[i].dsItemCategory.name
                    }
                totalList.add(DsItemAllItemsCat(catName, EnumItemType.CATEGORY))
                // A header goes directly before the first item of each new category; items start
                // with 0, unhidden.
                totalList.add(DsItemAllItemsCat(newList[i], 0, EnumItemType.ITEM))
                tmpCat = newList[i].dsItemCategory.id
            } else {
                totalList.add(DsItemAllItemsCat(newList[i], 0, EnumItemType.ITEM))
            }
        }
        return totalList
    }

    /**
     * Remove hidden items. Category headers are always kept.
     */
    fun filterHiddenItems(newListData: MutableList<DsItemAllItemsCat>): MutableList<DsItemAllItemsCat> {
        val newListDisplay: MutableList<DsItemAllItemsCat> = ArrayList()
        val sizeList = newListData.size
        for (i in 0 until sizeList) {
            // Hidden headers stay so the user can expand them again.
            if (!(newListData[i].isHidden == 1 && newListData[i].listItemType === EnumItemType.ITEM)) {
                newListDisplay.add(newListData[i].clone())
            }
        }
        return newListDisplay
    }
}
