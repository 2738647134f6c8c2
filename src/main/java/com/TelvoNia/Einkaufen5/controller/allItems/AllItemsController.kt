package com.TelvoNia.Einkaufen5.controller.allItems

import android.content.Context
import android.graphics.Bitmap
import androidx.core.util.Pair
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsCopyOfItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsItemAllItemsCat
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemUnit
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemMergerType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItemSortVariant2
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.couchbase.lite.Blob
import com.couchbase.lite.Document
import com.google.firebase.crashlytics.FirebaseCrashlytics
import extensions.empty
import java.io.IOException
import shop.ShopController

/**
 * Manages items.
 */
abstract class AllItemsController(
    var documentChannel: String,
    var context: Context
) {

    // Manages items
    private lateinit var ctrItemSaver: ItemCreator

    // Manages database operations
    lateinit var couchHelper: CouchbaseDocuments

    // Lists items in the database
    lateinit var ctrItemReceiver: ItemListener

    // Manages items in list for A-Z
    lateinit var ctrItemAtoZDeleter: ItemDeleter

    // Manages items in list for Categories
    lateinit var ctrItemCatDeleter: AttachmentSaver

    // Manages items in list for A-Z
    lateinit var ctrItemAtoZRecreater: AttachmentRemover

    // Managed items in list for Categories
    lateinit var ctrItemCatRecreater: ItemsDeleter

    // All items.
    var items: MutableList<DsItem> = mutableListOf()

    // Items including category entries.
    @get:JvmName("getAllItemsWithCategories")
    var allItems: MutableList<DsItemAllItemsCat> = mutableListOf()

    // Entries of [allItems] that are currently shown.
    var visibleItems: MutableList<DsItemAllItemsCat> = mutableListOf()

    // Indicates if there is a name in the search edit text.
    var isItemEntered = false

    // Name of typed in item name.
    lateinit var itemWasEnteredString: String

    // -----------------------------------------------------------------------------
    /**
     * Reloads the items shown.
     */
    // -----------------------------------------------------------------------------
    @Suppress("SwallowedException")
    abstract fun refreshItems()

    // -----------------------------------------------------------------------------
    /**
     * Searches the [DsItem] in [list] by [itemId]
     *
     * @param itemId Id of the [DsItem]
     * @return When not null the found [DsItem] otherwise null
     */
    // -----------------------------------------------------------------------------
    @Suppress("LoopWithTooManyJumpStatements")
    fun findItemById(list: List<DsItem>, itemId: String): DsItem? {
        // This is a linear search that returns the first item with a matching id, or null when the
        // list is empty.
        val itemCount = list.size

        for (i in 0 until itemCount) {
            if (list[i].id == itemId) {
                return list[i]
            }
        }

        return null
    }

    // -----------------------------------------------------------------------------
    /**
     * Finds the category at [posOfCategory] in [allItems] and sets
     * [DsItemAllItemsCat.isHidden] to 0.
     *
     * @param posOfCategory Position of currently clicked category.
     * @return Position after the category in [allItems], 0 when not found.
     */
    // -----------------------------------------------------------------------------
    private fun showCategoryInList(posOfCategory: Int): Int {
        val listLen = allItems.size

        for (i in 0 until listLen) {
            if (allItems[i].listItemType == EnumItemType.CATEGORY) {
                // Categories are matched by name, not by position, because indices in visibleItems
                // and allItems differ once any category is collapsed. Two categories with the same
                // name would resolve to the first one.
                if (visibleItems[posOfCategory].categoryName == allItems[i].categoryName) {
                    allItems[i].isHidden = 0
                    // Returns the allItems index of the first item under this header. If the
                    // header is the last entry, this equals allItems.size, and insertCategoryItems
                    // then inserts nothing.
                    return i + 1
                }
            }
        }
        // A return of 0 is ambiguous, because a header found at index 0 would return 1, not 0.
        // When 0 is returned, the callers start copying from the beginning of allItems.
        return 0
    }

    // -----------------------------------------------------------------------------
    /**
     * Finds the category at [posOfCategory] in [allItems] and sets [DsItemAllItemsCat.isHidden]
     * to 1.
     *
     * @param posOfCategory Position of currently clicked category.
     */
    // -----------------------------------------------------------------------------
    @Suppress("LoopWithTooManyJumpStatements")
    private fun hideCategoryInList(posOfCategory: Int) {
        val listLen = allItems.size

        for (i in 0 until listLen) {
            if (allItems[i].listItemType == EnumItemType.CATEGORY) {
                if (visibleItems[posOfCategory].categoryName == allItems[i].categoryName) {
                    allItems[i].isHidden = 1
                    break
                }
            }
        }
    }

    // -----------------------------------------------------------------------------
    /**
     * Sets the field [DsItemAllItemsCat.isHidden] to [value] in [visibleItems]
     *
     * @param posOfCategory Position of currently clicked category.
     * @param value 1 when should be hidden, 0 when it should be shown
     */
    // -----------------------------------------------------------------------------
    private fun setVisibleItemHidden(posOfCategory: Int, value: Int) {
        visibleItems[posOfCategory].isHidden = value
    }

    // -----------------------------------------------------------------------------
    /**
     * Shows the individual items listed under the category when the category is clicked.
     *
     * @param posOfCategory Position of currently clicked category.
     * @param posOfFirstDataItemInCategory Position of first entry of the category in [allItems].
     * @return How much items need to shown.
     */
    // -----------------------------------------------------------------------------
    private fun insertCategoryItems(posOfCategory: Int, posOfFirstDataItemInCategory: Int): Int {
        val groupCount = allItems.size
        var counter = 0

        for (i in posOfFirstDataItemInCategory until groupCount) {
            // reached next category, hence we stop the loop.
            if (allItems[i].listItemType == EnumItemType.CATEGORY) return counter

            allItems[i].isHidden = 0
            // Each item is inserted just after the header and after the items already inserted.
            // Positions posOfCategory+1, +2 and so on keep the order used in allItems. The clone
            // means that visibleItems never holds the same objects as allItems.
            visibleItems.add(posOfCategory + counter + 1, allItems[i].clone())
            counter++
        }
        return counter
    }

    // -----------------------------------------------------------------------------
    /**
     * Sets the field [DsItemAllItemsCat.isHidden] to 1 of the entries in [allItems] that match
     * the given range of [visibleItems].
     *
     * @param posOfFirstItemInCategory Position of first item under the category.
     * @param noItemsInCategory How much items are under the category to be removed.
     * @return All entries that should be removed from [visibleItems]
     *
     */
    // -----------------------------------------------------------------------------
    private fun hideCategoryItems(
        posOfFirstItemInCategory: Int,
        noItemsInCategory: Int
    ): MutableList<DsItemAllItemsCat> {
        // subList returns a live view, so clearing it in the caller also removes these entries
        // from visibleItems. A range that runs past the end of visibleItems throws
        // IndexOutOfBoundsException.
        val itemsToRemove = visibleItems.subList(
            posOfFirstItemInCategory,
            posOfFirstItemInCategory + noItemsInCategory
        )
        val removeCount = itemsToRemove.size

        for (i in 0 until removeCount) {
            for (j in allItems.indices) {
                // Entries in visibleItems are clones, so they are matched back to allItems by id
                // rather than by reference. Only the first entry with that id is marked.
                if (itemsToRemove[i].id == allItems[j].id) {
                    allItems[j].isHidden = 1
                    break
                }
            }
        }

        return itemsToRemove
    }

    // -----------------------------------------------------------------------------
    /**
     * Creates shopping list items out of [selectedSourceItems] for the shopping list
     * [destinationShoppingListId].
     *
     * @param selectedSourceItems Items to be converted.
     * @param destinationShoppingListId Id of the shopping list the items are meant for.
     * @return The created shopping list items.
     */
    // -----------------------------------------------------------------------------
    private fun createShoppingListItems(
        selectedSourceItems: List<DsItem>,
        destinationShoppingListId: String
    ): List<DsShoppingListItem> {
        val shoppingListItems = mutableListOf<DsShoppingListItem>()
        val itemCount = selectedSourceItems.size

        val overviewController = ShoppingListOverviewController(documentChannel, context)
        overviewController.initialize()
        // This throws a NullPointerException when the destination shopping list is not found in
        // this controller's documentChannel.
        val shoppingList = overviewController.findShoppingList(destinationShoppingListId)!!

        val shopController = ShopController(documentChannel, context)
        shopController.resetShops()
        val shop = shopController.findShop(shoppingList.dsOverviewShoppingListShop.id)

        for (i in 0 until itemCount) {
            // This throws if the shop or its category list is null. If the list is empty,
            // categoryPosition stays at 0.
            val categoryCount = shop?.categories?.size!!
            // Position of the item's category within the shop, 0 when not found.
            var categoryPosition = 0

            for (j in 0 until categoryCount) {
                if (selectedSourceItems[i].dsItemCategory.id == shop!!.categories!![j].id) {
                    categoryPosition = j
                    break
                }
            }

            val category = DsShoppingListItemCategory(
                selectedSourceItems[i].dsItemCategory.id,
                selectedSourceItems[i].dsItemCategory.name,
                categoryPosition
            )
            // The new list item starts with all its counters and timestamps at zero and an empty
            // second text field. It keeps the source item's id, name, category and unit, with its
            // category position taken from the destination list's shop.
            val item = DsShoppingListItem(
                category,
                hasAttachments(selectedSourceItems[i]),
                selectedSourceItems[i].id,
                0,
                0,
                0,
                0,
                selectedSourceItems[i].name,
                String.empty(),
                0L,
                null,
                0L,
                destinationShoppingListId,
                0,
                "shoppingListItem",
                DsShoppingListItemUnit(
                    selectedSourceItems[i].dsItemUnit.id,
                    selectedSourceItems[i].dsItemUnit.name
                ),
                documentChannel
            )
            shoppingListItems.add(item)
        }

        return shoppingListItems
    }

    // -----------------------------------------------------------------------------
    /**
     * Searches the item list controller for the item [itemName]
     *
     * @param itemName Name to be searched for
     * @return When found a [DsItem] otherwise null
     */
    // -----------------------------------------------------------------------------
    fun findItemByName(itemName: String): DsItem? {
        val allItemsController = ItemListControllerFactory.createListController(
            EnumItemType.ITEM,
            documentChannel,
            context
        )

        return allItemsController.findItem(itemName)
    }

    // -----------------------------------------------------------------------------
    /**
     * Gets the [DsItem] with the id [id].
     *
     * @param id Id of the item.
     * @return When found a [DsItem] otherwise null
     */
    // -----------------------------------------------------------------------------
    fun getItemById(id: String): DsItem? {
        return ItemAtoZReceiver(documentChannel, context).getItem(id)
    }

    // -----------------------------------------------------------------------------
    /**
     * Checks parameter for emptiness and if unchanged compared to [itemToEdit].
     *
     * @param itemToEdit Old Version Of Item.
     * @param userInput New Version Of Item.
     * @return True if not blank and different from [DsCopyOfItem.name] otherwise false.
     */
    // -----------------------------------------------------------------------------
    fun isValidNewName(itemToEdit: DsCopyOfItem, userInput: String): Boolean =
        userInput.isNotBlank() && itemToEdit.name != userInput

    // -----------------------------------------------------------------------------
    /**
     * Validates a changed name to avoid duplicates.
     *
     * @param originalItem Old Version Of Item.
     * @param itemName New name of item.
     * @return True when [itemName] is changed and exists already otherwise false.
     */
    // -----------------------------------------------------------------------------
    fun isDuplicateName(originalItem: DsCopyOfItem, itemName: String): Boolean =
        originalItem.name != itemName &&
            validateItemName(itemName) == EnumReturnValue.EXISTS_ALREADY

    // -----------------------------------------------------------------------------
    /**
     * Merges selected items into list.
     *
     * The selected items [selectedSourceItems] are converted to shopping list items and grouped
     * against the items already in the destination list.
     *
     * @param destinationDocumentChannel Channel of the destination list.
     * @param selectedSourceItems User selected items.
     * @param destinationShoppingListId Id of shopping list to were the items are to be merged.
     * @return Pairs of items that only match by name.
     */
    // -----------------------------------------------------------------------------
    fun mergeIntoShoppingList(
        destinationDocumentChannel: String,
        selectedSourceItems: List<DsItem>,
        destinationShoppingListId: String
    ): List<Pair<DsShoppingListItem, DsShoppingListItem>> {
        val shoppingListController =
            ShoppingListItemControllerFactory.createController(
                EnumItemType.ITEM,
                destinationDocumentChannel,
                context
            )

        shoppingListController.initialize()

        // Fetches all items in list already.
        val existingItems = shoppingListController.getAllItemsOfList(destinationShoppingListId)

        val itemsToAdd = createShoppingListItems(selectedSourceItems, destinationShoppingListId)

        // Groups the items into [NOT_MATCHING], [ONLY_NAME_MATCHING], [NAME_AND_UNIT_MATCHING]
        val groupedItems = groupByMergerType(itemsToAdd, existingItems)

        // Handle not matching items
        shoppingListController.copyNonMatchingItems(
            destinationDocumentChannel,
            groupedItems["NOT_MATCHING"]!!,
            destinationShoppingListId
        )

        shoppingListController.mergeMatchingItems(
            destinationDocumentChannel,
            groupedItems["NAME_AND_UNIT_MATCHING"]!!,
            destinationShoppingListItems = existingItems
        )

        val shoppingListController2 =
            ShoppingListOverviewController(this.documentChannel, context).apply {
                initialize()
            }

        val shoppingList = shoppingListController2.findShoppingList(destinationShoppingListId)

        shoppingListController.updateShoppingListOverview(
            destinationDocumentChannel,
            destinationShoppingListId,
            shoppingList?.sortVariant2
                ?: (
                    EnumShoppingListItemSortVariant2.MANUAL.flag or
                        EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or
                        EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag
                    )
        )

        return shoppingListController.pairOnlyNameMatchingItems(
            groupedItems["ONLY_NAME_MATCHING"]!!,
            existingItems
        )
    }

    /**
     * Groups items based on matching name and unit between [sourceItems] and [existingItems]
     *
     * @param sourceItems Items to be added to the list.
     * @param existingItems Items currently in the list.
     * @return A map with the 3 different [EnumItemMergerType] names as keys that correspond to 3
     * different lists of [DsShoppingListItem].
     */
    // -----------------------------------------------------------------------------
    private fun groupByMergerType(
        sourceItems: List<DsShoppingListItem>,
        existingItems: List<DsShoppingListItem>
    ): Map<String, List<DsShoppingListItem>> {
        val groupNoMatch = mutableListOf<DsShoppingListItem>()
        val groupNameMatch = mutableListOf<DsShoppingListItem>()
        val groupMatch = mutableListOf<DsShoppingListItem>()
        val sourceLen = sourceItems.size

        for (j in 0 until sourceLen) {
            // Each source item is placed in exactly one group, and the order of items within each
            // group is kept.
            when (getMergerType(sourceItems[j], existingItems)) {
                EnumItemMergerType.NOT_MATCHING -> groupNoMatch.add(sourceItems[j])
                EnumItemMergerType.ONLY_NAME_MATCHING -> groupNameMatch.add(sourceItems[j])
                EnumItemMergerType.NAME_AND_UNIT_MATCHING -> groupMatch.add(sourceItems[j])
            }
        }

        val result = HashMap<String, List<DsShoppingListItem>>()
        result["NOT_MATCHING"] = groupNoMatch
        result["ONLY_NAME_MATCHING"] = groupNameMatch
        result["NAME_AND_UNIT_MATCHING"] = groupMatch
        return result
    }

    // -----------------------------------------------------------------------------
    /**
     * Determines if item have different [DsShoppingListItem.name] and
     * [DsShoppingListItem.dsShoppingListItemUnit]
     *
     * @param sourceItem shopping list item to be added to the list.
     * @param existingItems Items currently in the list.
     * @return One of 3 different [EnumItemMergerType]
     *
     * [EnumItemMergerType.NOT_MATCHING] when the item to be added does not match any existing
     * item.
     *
     * [EnumItemMergerType.ONLY_NAME_MATCHING] when item to be added has same name as existing
     * item but different unit.
     * Example: Cheese 1.5 pound cheese - item already in shoppingListItems: Cheese 500 gram
     *
     * [EnumItemMergerType.NAME_AND_UNIT_MATCHING] When item to be added is exactly the same as
     * existing item (unit qty values can differ).
     * Example: Cheese 1.5 pound cheese - item already in shoppingListItems: Cheese 2 pound
     */
    // -----------------------------------------------------------------------------
    @Suppress("LoopWithTooManyJumpStatements", "ReturnCount")
    private fun getMergerType(
        sourceItem: DsShoppingListItem,
        existingItems: List<DsShoppingListItem>
    ): EnumItemMergerType {
        val existingItemCount = existingItems.size

        for (i in 0 until existingItemCount) {
            // The first existing item with the same name decides the result. Later items with that
            // name are never checked.
            if (sourceItem.name == existingItems[i].name) {
                // In case that quantity has any value
                if (sourceItem.dsShoppingListItemUnit.name !=
                    existingItems[i].dsShoppingListItemUnit.name &&
                    (sourceItem.qtyInThousandths != 0L || existingItems[i].qtyInThousandths != 0L)
                ) {
                    // in case of unit is diff.
                    return EnumItemMergerType.ONLY_NAME_MATCHING
                }
                return EnumItemMergerType.NAME_AND_UNIT_MATCHING
            }
        }
        return EnumItemMergerType.NOT_MATCHING
    }

    // -----------------------------------------------------------------------------
    /**
     * Saves the attachments to the document [document].
     *
     * @param attachments Attachments to be saved.
     * @param document Document to add attachments to.
     */
    // -----------------------------------------------------------------------------
    fun saveAttachments(attachments: List<Pair<String, Blob>>, document: Document): EnumReturnValue {
        val itemDeleter =
            ItemDocumentEditor(
                couchHelper = couchHelper,
                documentChannel = documentChannel,
                context = context
            )

        return itemDeleter.saveAttachments(attachments, document)
    }

    // -----------------------------------------------------------------------------
    /**
     * Deletes an attachment.
     *
     * @param attachmentName File name of the attachment.
     * @param doc [Document] that includes the attachment.
     */
    // -----------------------------------------------------------------------------
    fun removeAttachment(attachmentName: String, doc: Document): EnumReturnValue {
        val itemDeleter =
            ItemDocumentEditor(
                couchHelper = couchHelper,
                documentChannel = documentChannel,
                context = context
            )

        return itemDeleter.removeAttachment(attachmentName, doc)
    }

    // -----------------------------------------------------------------------------
    /**
     * Replaces the unit [oldUnitId] of the items by the unit [unitName].
     *
     * @param unitName New unit name.
     * @param oldUnitId Old unit id.
     * @param couchHelper Database helper to be used.
     * @param documentChannel Channel of the items.
     * @param context Context to be used.
     */
    // -----------------------------------------------------------------------------
    @Throws(Exception::class)
    fun replaceUnitOfItems(
        unitName: String,
        oldUnitId: String,
        couchHelper: CouchbaseDocuments,
        documentChannel: String,
        context: Context
    ) {
        val itemDocumentEditor =
            ItemDocumentEditor(
                couchHelper = couchHelper,
                documentChannel = documentChannel,
                context = context
            )

        // The couchHelper, documentChannel and context parameters are only passed to the editor.
        // The items come from this controller's getAllItems.
        itemDocumentEditor.setUnitOfItems(unitName, oldUnitId, getAllItems())
    }

    // -----------------------------------------------------------------------------
    /**
     * Replaces the category [oldCategoryId] of the items by the category [categoryName].
     *
     * @param categoryName New category name.
     * @param oldCategoryId Old category id.
     * @param couchHelper Database helper to be used.
     * @param documentChannel Channel of the items.
     * @param context Context to be used.
     */
    // -----------------------------------------------------------------------------
    @Throws(Exception::class)
    fun replaceCategoryOfItems(
        categoryName: String,
        oldCategoryId: String,
        couchHelper: CouchbaseDocuments,
        documentChannel: String,
        context: Context
    ) {
        val itemDocumentEditor =
            ItemDocumentEditor(
                couchHelper = couchHelper,
                documentChannel = documentChannel,
                context = context
            )
        itemDocumentEditor.updateCategoryOfItems(categoryName, oldCategoryId, getAllItems())
    }

    // -----------------------------------------------------------------------------
    /**
     * Starts dispatching of [ctrItemReceiver].
     */
    // -----------------------------------------------------------------------------
    fun dispatchReceiverStart() {
        ctrItemReceiver.clearListeners()
    }

    // -----------------------------------------------------------------------------
    /**
     * Checks if [ctrItemReceiver] is set.
     * @return True when set otherwise false.
     */
    // -----------------------------------------------------------------------------
    fun isReceiverSet(): Boolean {
        // The lateinit fields throw when read before they are set, so callers check them here
        // first.
        return this::ctrItemReceiver.isInitialized
    }

    // -----------------------------------------------------------------------------
    /**
     * Checks if [ctrItemAtoZRecreater] is set.
     * @return True when set otherwise false.
     */
    // -----------------------------------------------------------------------------
    fun isAtoZRecreaterSet(): Boolean {
        return this::ctrItemAtoZRecreater.isInitialized
    }

    // -----------------------------------------------------------------------------
    /**
     * Checks if [ctrItemCatRecreater] is set.
     * @return True when set otherwise false.
     */
    // -----------------------------------------------------------------------------
    fun isCatRecreaterSet(): Boolean {
        return this::ctrItemCatRecreater.isInitialized
    }

    // -----------------------------------------------------------------------------
    /**
     * Checks if [ctrItemAtoZDeleter] is set.
     * @return True when set otherwise false.
     */
    // -----------------------------------------------------------------------------
    fun isAtoZDeleterSet(): Boolean {
        return this::ctrItemAtoZDeleter.isInitialized
    }

    // -----------------------------------------------------------------------------
    /**
     * Checks if [ctrItemCatDeleter] is set.
     * @return True when set otherwise false.
     */
    // -----------------------------------------------------------------------------
    fun isCatDeleterSet(): Boolean {
        return this::ctrItemCatDeleter.isInitialized
    }

    /**
     * Sets [isItemEntered] and [itemWasEnteredString] accordingly to [itemEntered] and
     * [itemName].
     *
     * @param itemEntered True when item is entered in search edit text view otherwise false.
     * @param itemName Name entered in edit text.
     */
    fun setItemEnteredWithName(itemEntered: Boolean, itemName: String) {
        isItemEntered = itemEntered
        // itemWasEnteredString is lateinit. Reading it before the first call to this method
        // throws.
        itemWasEnteredString = itemName
    }

    // -----------------------------------------------------------------------------
    /**
     * Checks if name [itemName] is valid - invalid when name already exists.
     *
     * @param itemName Desired name of item to be validated.
     * @return Return value indicating if the name is already saved.
     */
    // -----------------------------------------------------------------------------
    private fun validateItemName(itemName: String): EnumReturnValue {
        val itemsManager = ItemAtoZReceiver(
            documentChannel = documentChannel,
            context = context
        )

        return itemsManager.checkItemName(itemName)
    }

    // -----------------------------------------------------------------------------
    /**
     * Deletes the item with the name [itemName].
     *
     * @return [EnumReturnValue.ERROR] when the item was not found, otherwise the outcome of the
     * deletion.
     */
    // -----------------------------------------------------------------------------
    fun deleteItem(itemName: String): EnumReturnValue {
        val itemsManager =
            ItemDeleter(
                couchHelper = couchHelper,
                documentChannel = documentChannel,
                context = context
            )

        val item = findItemByName(itemName)

        // A name that is not found gives ERROR without attempting a deletion.
        return item?.let {
            itemsManager.deleteItem(item)
        } ?: EnumReturnValue.ERROR
    }

    // -----------------------------------------------------------------------------
    /**
     * Deletes a [Document].
     *
     * @param documentName Document to be deleted.
     */
    // -----------------------------------------------------------------------------
    fun deleteDocument(documentName: String): EnumReturnValue {
        val itemsController = ItemDeleter(
            documentName = documentName,
            couchHelper = couchHelper,
            context = context
        )

        return itemsController.deleteDocument()
    }

    // -----------------------------------------------------------------------------
    /**
     * Adds an item to the database.
     *
     * @param item Item to be saved.
     */
    // -----------------------------------------------------------------------------
    fun saveItem(item: String): EnumReturnValue {
        // The ItemCreator is created once and then reused. The couchHelper held at that moment
        // stays in use even if initializeLists later replaces it.
        if (!this::ctrItemSaver.isInitialized) {
            ctrItemSaver = ItemCreator(
                couchHelper = couchHelper,
                documentChannel = documentChannel,
                context = context
            )
        }

        return ctrItemSaver.addItem(item)
    }

    // -----------------------------------------------------------------------------
    /**
     * Saves a [DsItem] including [DsCategory], [DsUnit] and barcodes.
     *
     * @param input Name of the item.
     * @param dsCategory Category of item
     * @param dsUnit Unit of item
     * @param barcodes Barcodes of item.
     */
    // -----------------------------------------------------------------------------
    fun saveNewItem(
        input: String,
        dsCategory: DsCategory,
        dsUnit: DsUnit,
        barcodes: List<String>
    ): EnumReturnValue {
        val controller = ItemCreator(
            couchHelper = couchHelper,
            documentChannel = documentChannel,
            context = context
        )
        return controller.addItemWithDetails(
            input,
            dsCategory,
            dsUnit,
            barcodes.toMutableList()
        )
    }

    // -----------------------------------------------------------------------------
    /**
     * Saves backup item to db.
     *
     * @param dsBackupItem Backup item to be saved.
     * @param isBigFileImport True when importing a big file otherwise False.
     */
    // -----------------------------------------------------------------------------
    @Throws(IOException::class)
    fun importBackupItem(dsBackupItem: DsBackupItem, isBigFileImport: Boolean) {
        val itemsManager = ItemCreator(
            couchHelper = couchHelper,
            documentChannel = documentChannel,
            context = context
        )

        itemsManager.restoreBackupItem(dsBackupItem, isBigFileImport)
    }

    // -----------------------------------------------------------------------------
    /**
     * Assigns a [DsCategory] to [DsItem]s.
     *
     * @param selectedItems Items to which [DsCategory] will be assigned to
     * @param dsCategory Category to be assigned to.
     */
    // -----------------------------------------------------------------------------
    fun assignCategory(selectedItems: List<DsItem>, dsCategory: DsCategory) {
        val itemDocumentEditor =
            ItemDocumentEditor(
                couchHelper = couchHelper,
                documentChannel = documentChannel,
                context = context
            )

        itemDocumentEditor.setCategoryOfItems(selectedItems, dsCategory)
    }

    // -----------------------------------------------------------------------------
    /**
     * Edits the item [originalItem].
     *
     * @param originalItem Item before editing.
     * @param itemName New name of the item.
     * @param dsCategory New category of the item.
     * @param dsUnit New unit of the item.
     */
    // -----------------------------------------------------------------------------
    fun editItem(
        originalItem: DsCopyOfItem,
        itemName: String,
        dsCategory: DsCategory,
        dsUnit: DsUnit
    ): Boolean {
        return ItemDocumentEditor(
            couchHelper = couchHelper,
            documentChannel = documentChannel,
            context = context
        ).isItemUnchanged(originalItem, itemName, dsCategory, dsUnit)
    }

    // -----------------------------------------------------------------------------
    /**
     * Updates the item [itemId].
     *
     * @param itemId Id of item to be updated.
     * @param input Name of the item.
     * @param dsCategory [DsCategory] to be used.
     * @param dsUnit [DsUnit] to be used.
     * @param documentName Name of the item document.
     * @param barcodes Barcodes of the item.
     */
    // -----------------------------------------------------------------------------
    fun updateItem(
        itemId: String,
        input: String,
        dsCategory: DsCategory,
        dsUnit: DsUnit,
        documentName: String,
        barcodes: List<String>
    ): EnumReturnValue {
        val itemEditor =
            ItemDocumentEditor(
                couchHelper = couchHelper,
                documentChannel = documentChannel,
                context = context
            )
        return itemEditor.saveItem(
            itemId,
            input,
            dsCategory,
            dsUnit,
            documentName,
            barcodes.toMutableList()
        )
    }

    // -----------------------------------------------------------------------------
    /**
     * Saves [bitmap] as image of the document [doc].
     *
     * @param bitmap Image to be saved.
     * @param doc Document of the item.
     */
    // -----------------------------------------------------------------------------
    fun saveItemImage(bitmap: Bitmap, doc: Document): EnumReturnValue {
        return ItemDocumentEditor(
            couchHelper = couchHelper,
            documentChannel = documentChannel,
            context = context
        ).saveBitmap(
            bitmap = bitmap,
            doc = doc,
            context = context
        )
    }

    // -----------------------------------------------------------------------------
    /**
     * Adds barcode to [DsItem.barcodes].
     *
     * @param dsItem Item to have the barcode added.
     * @param barcode Barcode to add.
     */
    // -----------------------------------------------------------------------------
    fun addBarcodeToItem(dsItem: DsItem, barcode: String): EnumReturnValue {
        val itemEditor =
            ItemDocumentEditor(
                couchHelper = couchHelper,
                documentChannel = documentChannel,
                context = context
            )

        return itemEditor.addBarcode(dsItem, barcode)
    }

    // -----------------------------------------------------------------------------
    /**
     * Removes a barcode from [dsItem].
     *
     * @param dsItem Item to have the barcode removed.
     * @param barcode Barcode to remove.
     */
    // -----------------------------------------------------------------------------
    fun removeBarcodeFromItem(dsItem: DsItem, barcode: String): EnumReturnValue {
        val itemEditor =
            ItemDocumentEditor(
                couchHelper = couchHelper,
                documentChannel = documentChannel,
                context = context
            )

        return itemEditor.removeBarcode(dsItem, barcode)
    }

    // -----------------------------------------------------------------------------
    /**
     * Gets a [Document] by [documentName].
     *
     * @param documentName Name of the [Document] to find.
     * @return When found [Document] otherwise null
     */
    // -----------------------------------------------------------------------------
    private fun getDocument(documentName: String): Document? =
        couchHelper.getDocument(documentName, context)

    // -----------------------------------------------------------------------------
    /**
     * Gets the name of the item document with the id [id].
     *
     * @param id Id of the item.
     * @return When found the document name otherwise null.
     */
    // -----------------------------------------------------------------------------
    fun getDocumentNameOfItem(id: String): String? {
        return couchHelper.getDocumentName(id, documentChannel, "item")
    }

    // -----------------------------------------------------------------------------
    /**
     * Checks whether the document of [item] has attachments.
     *
     * @param item Item to be checked.
     * @return 1 when attachments exist otherwise 0.
     */
    // -----------------------------------------------------------------------------
    @Suppress("ReturnCount")
    fun hasAttachments(item: DsItem): Int {
        // A missing document name or a missing document is reported as 0, the same as no
        // attachments.
        val documentName = getDocumentNameOfItem(item.id) ?: return 0
        val doc = getDocument(documentName) ?: return 0

        // The item counts as having attachments when its attachments and its image caches together
        // number more than zero.
        if (CouchbaseManager.getInstance(context).couchHelper.getAttachments(doc).size +
            CouchbaseManager.getInstance(context).couchHelper.getImageCaches(doc).size > 0
        ) {
            return 1
        }
        return 0
    }

    // -----------------------------------------------------------------------------
    /**
     * Finds the document name of the item with name [itemName].
     *
     * @param itemName Name of the item to find.
     * @return Either null or the desired name.
     */
    // -----------------------------------------------------------------------------
    fun findItemDocumentId(itemName: String): String? {
        return QueryCache.getInstance().getItemId(
            itemName = itemName,
            documentChannel = documentChannel,
            context = context
        )
    }

    // -----------------------------------------------------------------------------
    /**
     * Gets all items whose names are not among the item names of the shopping list items.
     *
     * @return The remaining items.
     */
    // -----------------------------------------------------------------------------
    fun getItemsNotInShoppingLists(): List<DsItem> {
        val shoppingListController = ShoppingListItemControllerFactory.createController(
            EnumItemType.ITEM,
            documentChannel,
            context
        )
        shoppingListController.initialize()
        val itemNames = shoppingListController.getAllItemNames().toMutableSet()

        val allItemsController = ItemControllerFactory.createController(
            EnumItemType.ITEM,
            documentChannel,
            context
        )
        allItemsController.initializeLists()
        val list = allItemsController.getAllItems()

        var i = 0
        // The loop ends early once every shopping list name has been used, because the remaining
        // items cannot match anything. Each match removes one name, so a name found twice in the
        // shopping lists removes two items of that name. A name found once removes only the first
        // such item.
        while (i < list.size && itemNames.size != 0) {
            for (name in itemNames) {
                if (list[i].name == name) {
                    // The loop breaks right after removing the name, so the for-each iterator over
                    // itemNames is never advanced after the change.
                    itemNames.remove(name)
                    // Removing at i moves the next item into slot i. The decrement here and the
                    // increment below leave i unchanged, so that item is checked next. Without the
                    // decrement it would be skipped.
                    list.removeAt(i)
                    i--
                    break
                }
            }
            i++
        }

        return list
    }

    // -----------------------------------------------------------------------------
    /**
     * Initializes the database helper and the lists used in child classes.
     */
    // -----------------------------------------------------------------------------
    fun initializeLists() {
        // This resets all three lists and binds couchHelper. The many methods that build an
        // ItemDocumentEditor need couchHelper to have been set by this call first.
        couchHelper = CouchbaseManager.getInstance(context).couchHelper
        items = mutableListOf()
        allItems = mutableListOf()
        visibleItems = mutableListOf()
    }

    // -----------------------------------------------------------------------------
    /**
     * Searches [documentChannel] for [DsItem]s containing [query].
     *
     * @param query Entry to search for.
     */
    // -----------------------------------------------------------------------------
    abstract fun filterItems(query: String)

    // -----------------------------------------------------------------------------
    /**
     * Returns the items as [ItemNameBarcodes].
     */
    // -----------------------------------------------------------------------------
    abstract fun getListRows(): List<ItemNameBarcodes>

    // -----------------------------------------------------------------------------
    /**
     * Called when all [DsItem]s shall be shown.
     */
    // -----------------------------------------------------------------------------
    abstract fun loadData()

    // -----------------------------------------------------------------------------
    /**
     * Reloads the items.
     */
    // -----------------------------------------------------------------------------
    abstract fun reloadItems()

    /**
     * Returns the index of [editedItemId] in a list.
     *
     * @param editedItemId Id of item to be searched for.
     */
    // -----------------------------------------------------------------------------
    abstract fun getItemPosition(editedItemId: String): Int

    // -----------------------------------------------------------------------------
    /**
     * Returns the index of [itemName] in a list.
     *
     * @param itemName Name of item to be searched for.
     */
    // -----------------------------------------------------------------------------
    abstract fun getItemPositionByName(itemName: String): Int

    // -----------------------------------------------------------------------------
    /**
     * Returns the items to be displayed.
     */
    // -----------------------------------------------------------------------------
    abstract fun getDisplayItems(): List<DsItem>

    // -----------------------------------------------------------------------------
    /**
     * Returns the number of items.
     */
    // -----------------------------------------------------------------------------
    abstract fun getItemCount(): Int

    // -----------------------------------------------------------------------------
    /**
     * Returns the position of category [categoryName] in a list.
     *
     * @param categoryName Name of category to be searched for.
     */
    // -----------------------------------------------------------------------------
    abstract fun getCategoryPosition(categoryName: String): Int

    // -----------------------------------------------------------------------------
    /**
     * Returns the currently selected item in a list.
     *
     * @return Null or the selected item.
     */
    // -----------------------------------------------------------------------------
    abstract fun getCurrentItemName(): String?

    // -----------------------------------------------------------------------------
    /**
     * Gets all items.
     */
    // -----------------------------------------------------------------------------
    abstract fun getAllItems(): MutableList<DsItem>

    // -----------------------------------------------------------------------------
    /**
     * Stops dispatching of [ctrItemReceiver].
     */
    // -----------------------------------------------------------------------------
    fun dispatchReceiverStop() {
        ctrItemReceiver.ensureListening()
    }

    // -----------------------------------------------------------------------------
    /**
     * Handles item group show / hide.
     *
     * @param posOfCategory Position of category selected by the user.
     *
     * @return Array containing 0 when the category has been hidden or 1 when it has been shown,
     * the position of the first item in the selected category in [visibleItems] and the number of
     * affected items. Null on error.
     */
    // -----------------------------------------------------------------------------
    fun toggleCategoryVisibility(posOfCategory: Int): IntArray? {
        // The result array holds three values. Index 0 is 0 when the category was hidden and 1
        // when it was shown. Index 1 is the first affected position in visibleItems, and index 2
        // is the number of entries affected. For example, collapsing a header at 4 that has 3
        // items below it gives [0, 5, 3].
        val result = IntArray(3)
        var posOfFirstDataItemInCategory: Int
        var counter: Int

        try {
            // The isHidden flag of the clicked header decides the direction of the toggle. A value
            // of 0 means the category is expanded and is now collapsed. Any other value means it
            // is collapsed and is now expanded.
            if (visibleItems[posOfCategory].isHidden == 0) {
                result[0] = 0
                setVisibleItemHidden(posOfCategory, 1)
                hideCategoryInList(posOfCategory)
                // In visibleItems, the items of an expanded category follow their header directly.
                // Because of that, the first of them is at posOfCategory + 1.
                posOfFirstDataItemInCategory = posOfCategory + 1
                counter = countItemsInCategory(posOfFirstDataItemInCategory)
                // hideCategoryItems returns a subList view of visibleItems. Clearing the view
                // removes that range from visibleItems itself, which collapses the category in
                // place. The view must be cleared before visibleItems is changed in any other way,
                // or it fails with ConcurrentModificationException.
                hideCategoryItems(posOfFirstDataItemInCategory, counter).clear()
                result[1] = posOfFirstDataItemInCategory
                result[2] = counter
            } else {
                result[0] = 1
                setVisibleItemHidden(posOfCategory, 0)
                // showCategoryInList returns the index in allItems that follows the matching
                // header. If no header matches, it returns 0, and insertCategoryItems then starts
                // copying from the start of allItems.
                posOfFirstDataItemInCategory = showCategoryInList(posOfCategory)
                counter = insertCategoryItems(posOfCategory, posOfFirstDataItemInCategory)
                // The inserted items always start right after the clicked header in visibleItems.
                // Their start is not posOfFirstDataItemInCategory, because that value is an index
                // into allItems.
                result[1] = posOfCategory + 1
                result[2] = counter
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return null
        }
        return result
    }

    // -----------------------------------------------------------------------------
    /**
     * Counts the items below the category.
     *
     * @param posOfFirstItemInCategory Position of first item below category.
     *
     * @return Count of items below category.
     *
     * @usages [AllItemsController.toggleCategoryVisibility]
     */
    // -----------------------------------------------------------------------------
    private fun countItemsInCategory(posOfFirstItemInCategory: Int): Int {
        val listLen = visibleItems.size
        var counter = 0

        // The count starts at 0 and every entry from posOfFirstItemInCategory is checked, so an
        // expanded category with no items below it yields 0. The loop stops at the
        // next CATEGORY entry or at the end of the list, so the last category takes every
        // remaining entry.
        for (i in posOfFirstItemInCategory until listLen) {
            if (visibleItems[i].listItemType == EnumItemType.CATEGORY) break
            counter++
        }

        return counter
    }
}
