package com.TelvoNia.Einkaufen5.controller.allItems

import android.content.Context
import callbacks.ItemListBase
import callbacks.ItemListCallback
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.util.StringMatcher

/**
 * Controller for all items of the item list.
 */
class ItemListController :
    AllItemsController {

    /* ########## Variables ##########
    -------------------------------*/
    private lateinit var itemListener: ItemListCallback
    /* ------- End Variables ------ */

    /* ########## Constructors ##########
    ----------------------------------*/
    /**
     * @param documentChannel Shared channel the current document were synced to.
     * @param context         Context of the current activity or fragment.
     */
    constructor(
        documentChannel: String,
        context: Context,
    ) : super(documentChannel, context)

    /**
     * @param documentChannel   Shared channel the current document were synced to.
     * @param context           Context of the current activity or fragment.
     * @param lstnCtrItem       ItemListener Interface.
     */
    constructor(
        documentChannel: String,
        context: Context,
        lstnCtrItem: ItemListBase
    ) : super(documentChannel, context) {
        // On a fresh instance this is always false, so the cast always runs and throws if
        // lstnCtrItem is not an ItemListCallback.
        if (!this::itemListener.isInitialized) {
            itemListener = lstnCtrItem as ItemListCallback
        }
    }

    /* ########## Getter/Setter ##########
    -----------------------------------*/
    /**
     * Gets the id of the first selected item.
     *
     * @return Id, null when none is selected.
     */
    override fun getCurrentItemName(): String? {
        // Returns the first selected item's id, despite the method name; order follows items.
        for (i in 0 until items.size) {
            if (items[i].isSelected == 1) {
                return items[i].id
            }
        }
        return null
    }

    /**
     * Gets number of selected items.
     *
     * @return Count, 0 when none is selected.
     */
    override fun getItemCount(): Int {
        var count = 0
        for (i in 0 until items.size) {
            if (items[i].isSelected == 1) {
                count++
            }
        }
        return count
    }

    /**
     * This controller never resolves category positions; callers always get -1.
     */
    override fun getCategoryPosition(categoryName: String): Int {
        return -1
    }

    override fun getItemPosition(editedItemId: String): Int {
        for (i in 0 until items.size) {
            if (items[i].id == editedItemId) {
                return i
            }
        }
        return -1
    }

    /* ########## Standard Methods ##########
    --------------------------------------*/
    override fun getItemPositionByName(itemName: String): Int {
        // Non-local return from the lambda ends the whole method at the first name match;
        // duplicate names resolve to the lowest index.
        items.forEachIndexed { index, ds ->
            if (ds.name == itemName) {
                return index
            }
        }
        return -1
    }

    /**
     * Get selected items.
     *
     * @return List of full DsItem.
     */
    override fun getDisplayItems(): List<DsItem> {
        val selectedItems = ArrayList<DsItem>()
        for (i in 0 until items.size) {
            if (items[i].isSelected == 1) {
                selectedItems.add(items[i])
            }
        }

        return selectedItems
    }

    /**
     * Sets the receiver to the list and starts a listener for changes in the database.
     */
    override fun refreshItems() {
        // Only initialize a listener if none has been initialized already.
        if (!isReceiverSet()) {
            // The receiver and its initial query are created once; later calls only add a
            // listener, so repeated calls may register it again.
            ctrItemReceiver =
                ItemListControllerFactory.createListControllerWithListener(
                    EnumItemType.ITEM,
                    documentChannel,
                    context,
                    itemListener
                )
            ctrItemReceiver.initQuery()
        }

        // Register the listener for data changes.
        ctrItemReceiver.addListener()
    }

    /**
     * Get all available items directly from the database.
     *
     * @return Items
     */
    override fun getAllItems(): MutableList<DsItem> {
        // Read the data directly without creating a listener.
        return ItemListControllerFactory.createListController(
            EnumItemType.ITEM,
            documentChannel,
            context
        ).getItems().toMutableList()
    }

    /**
     * Get item names with all their barcodes currently saved.
     *
     * @return Item names with actual barcodes.
     */
    override fun getListRows(): List<ItemNameBarcodes> {
        // Builds a controller without a listener each call, so this is a one-off read of items
        // whose barcodes are present.
        val items = ItemListControllerFactory.createListController(
            EnumItemType.ITEM,
            documentChannel,
            context
        )

        return items.getFilters()
    }

    /**
     * Removes the attachments of the last deleted items.
     */
    override fun reloadItems() {
        // The remover must exist before use; the deleted items and attachments come from the
        // deleter, so loadData must have run first or that lateinit access throws.
        if (!isAtoZRecreaterSet()) {
            ctrItemAtoZRecreater =
                AttachmentRemover(
                    couchHelper, documentChannel, context
                )
        }

        ctrItemAtoZRecreater.removeAttachments(
            ctrItemAtoZDeleter.getDeletedItems(),
            ctrItemAtoZDeleter.getAttachmentLists()
        )
    }

    /**
     * Filter item list for products matching the given [query].
     *
     * @param query Item name or at least part of an item name.
     */
    override fun filterItems(query: String) {
        // Reloads the full list first so each query filters all items rather than the result of
        // the previous filter.
        val allItems = getAllItems()

        items.clear()
        items.addAll(allItems)

        var i = 0
        while (i < items.size) {
            if (!StringMatcher.matches(items[i].name, query)) {
                items.removeAt(i)
                // Steps back after removeAt so the element shifted into index i is checked next.
                i--
            }
            i++
        }
    }

    /**
     * Deletes all selected items.
     */
    override fun loadData() {
        // The deleter is reused across calls and keeps the last deleted items and attachments for
        // reloadItems.
        if (!isAtoZDeleterSet()) {
            ctrItemAtoZDeleter =
                ItemDeleter(
                    couchHelper, documentChannel, context
                )
        }
        // Only delete selected items
        ctrItemAtoZDeleter.deleteItems(
            items
        )
    }
}
