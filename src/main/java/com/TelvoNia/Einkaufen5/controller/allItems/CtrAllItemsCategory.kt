package com.TelvoNia.Einkaufen5.controller.allItems

import android.content.Context

import app.category.CategoryController
import callbacks.ItemAllItemsView
import callbacks.ItemListBase
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumCategoryReceiverChoice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.util.StringMatcher

/**
 * Category view of all items: it keeps allItems as the full header-plus-item list and
 * visibleItems as the subset shown after hidden items and search filtering.
 */
class CtrAllItemsCategory : AllItemsController {
    private lateinit var lstnCtrItemCategory: ItemAllItemsView

    constructor(documentChannel: String, context: Context) : super(documentChannel, context)

    constructor(
        documentChannel: String,
        context: Context,
        lstnCtrItem: ItemListBase
    ) : super(documentChannel, context) {
        // Set only on the first assignment; a listener that is not an ItemAllItemsView throws a
        // ClassCastException here.
        if (!::lstnCtrItemCategory.isInitialized) {
            lstnCtrItemCategory = lstnCtrItem as ItemAllItemsView
        }
    }

    /**
     * Remove category headers which are not followed by an item.
     */
    private fun removeCategoriesWithoutItems() {
        var i = 0
        while (i < visibleItems.size) {
            if (visibleItems[i].listItemType === EnumItemType.CATEGORY) {
                // A header is dropped when it is last or is directly followed by another header,
                // so headers with no items below them disappear.
                if (i + 1 == visibleItems.size || visibleItems[i + 1].listItemType === EnumItemType.CATEGORY) {
                    visibleItems.removeAt(i)
                    // Step back so that the element which slid into index i is checked after the
                    // increment.
                    i--
                }
            }
            i++
        }
    }

    /**
     * Rebuild the category/item lists from the given items and update internal lists.
     */
    private fun rebuildItemLists(newList: List<DsItem>) {
        // Step 1: reorder by category into flat <DsItem> list
        val receiver1 = ItemListControllerFactory.createListController(EnumItemType.CATEGORY, documentChannel, context) as CtrItemCatReceiver
        val sizeList = newList.size
        // Ids are collected from adjacent runs, so newList has to be grouped by category already
        // for each id to appear only once.
        val categoryIdList = receiver1.collectCategoryIds(sizeList, newList)
        val categoryController = CategoryController(documentChannel, context)
        // Reset before fetching so the category list is read fresh and not reused from an earlier
        // call.
        categoryController.reset()
        val categories = categoryController.fetchCategories(EnumCategoryReceiverChoice.ALL).toMutableList()
        // Categories without items are pruned before the reorder, which walks every remaining
        // category.
        receiver1.removeMissingCategories(categoryIdList, categories)
        // Reorders newList in place, so the caller's list is mutated.
        receiver1.reorderByCategory(newList, sizeList, categories)

        // Step 2: build <DsItemAllItemsCat> with category headers
        val totalList = receiver1.buildDisplayList(newList)

        // Step 3: filter hidden items
        val finalList = receiver1.filterHiddenItems(totalList)

        // Update internal lists
        allItems.clear()
        // allItems keeps hidden items; visibleItems holds only what filterHiddenItems
        // let through.
        allItems.addAll(totalList)
        visibleItems.clear()
        visibleItems.addAll(finalList)
    }

    /**
     * Returns the id of the first selected visible entry, or null when nothing is selected.
     */
    override fun getCurrentItemName(): String? {
            for (i in visibleItems.indices) {
                if (visibleItems[i].isSelected == 1) {
                    return visibleItems[i].id
                }
            }
            return null
        }

    override fun getItemCount(): Int {
            var numberOfSelectedItems = 0
            for (i in visibleItems.indices) {
                if (visibleItems[i].isSelected == 1) {
                    numberOfSelectedItems++
                }
            }
            return numberOfSelectedItems
        }

    /**
     * Compares names and not ids, so when two categories share a name the first header wins; -1
     * means not shown.
     */
    override fun getCategoryPosition(categoryName: String): Int {
        for (i in visibleItems.indices) {
            if (visibleItems[i].listItemType === EnumItemType.CATEGORY) {
                if (visibleItems[i].categoryName == categoryName) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * Only ITEM rows are compared, so a header never matches an item id; -1 means not visible.
     */
    override fun getItemPosition(editedItemId: String): Int {
        for (i in visibleItems.indices) {
            if (visibleItems[i].listItemType === EnumItemType.ITEM) {
                if (visibleItems[i].id == editedItemId) {
                    return i
                }
            }
        }
        return -1
    }

    override fun getItemPositionByName(itemName: String): Int {
        for (i in visibleItems.indices) {
            if (visibleItems[i].listItemType === EnumItemType.ITEM) {
                if (visibleItems[i].name == itemName) {
                    return i
                }
            }
        }
        return -1
    }

    override fun getDisplayItems(): List<DsItem> {
            val list: MutableList<DsItem> = ArrayList()
            for (i in visibleItems.indices) {
                if (visibleItems[i].isSelected == 1) {
                    list.add(visibleItems[i])
                }
            }
            return list
        }

    /**
     * Set the listener and initialize query to receive updated list when change happens to items.
     */
    override fun refreshItems() {
        //Setup listener to get list containing items when listener is called.
        if (!isReceiverSet()) {
            // Built with the category listener, which is available only when the three-argument
            // constructor was used.
            ctrItemReceiver = ItemListControllerFactory.createListControllerWithListener(EnumItemType.CATEGORY, documentChannel, context, lstnCtrItemCategory)

            //Create the query.
            ctrItemReceiver.initQuery()
        }

        //Add change listener.
        ctrItemReceiver.addListener()
    }

    override fun getAllItems(): MutableList<DsItem> {
            val ctrItem = ItemListControllerFactory.createListController(EnumItemType.CATEGORY, documentChannel, context)
            return ctrItem.getItems().toMutableList()
        }

    override fun getListRows(): List<ItemNameBarcodes> {
            val ctrItem = ItemListControllerFactory.createListController(EnumItemType.ITEM, documentChannel, context)
            return ctrItem.getFilters()
        }

    /**
     * Pass the selected items and their attachments collected by the deleter to the recreater.
     */
    override fun reloadItems() {
        // Uses the items and attachments that loadData last gathered in ctrItemCatDeleter, so
        // loadData has to run first.
        if (!isCatRecreaterSet()) {
            ctrItemCatRecreater = ItemsDeleter(couchHelper, documentChannel, context)
        }
        ctrItemCatRecreater.deleteItemsWithAttachments(ctrItemCatDeleter.selectedItems, ctrItemCatDeleter.attachmentLists)
    }

    /**
     * Performs a search by reloading items, removing non-matches, and removing empty categories internally.
     * @param query the search query to filter by.
     */
    override fun filterItems(query: String) {
        val items = getAllItems()
        // Every search starts again from the full item list, so narrowing never builds on an
        // earlier query.
        rebuildItemLists(items)

        // Filter out non-matching items
        var i = 0
        while (i < visibleItems.size) {
            if (visibleItems[i].listItemType === EnumItemType.ITEM && !StringMatcher.matches(visibleItems[i].name, query)) {
                visibleItems.removeAt(i)
                // Step back so the element that moved into index i is not skipped.
                i--
            }
            i++
        }
        // Runs after matching so categories whose items all failed the query lose their header
        // too.
        removeCategoriesWithoutItems()
    }

    override fun loadData() {
        if (!isCatDeleterSet()) {
            // Snapshots the selected rows of visibleItems only; hidden or filtered-out items are
            // never included.
            ctrItemCatDeleter = AttachmentSaver(couchHelper, documentChannel, context)
        }
        ctrItemCatDeleter.saveSelectedItems(visibleItems)
    }
}
