/*
 * Manages the items of a shopping list for one document channel. It keeps a data list and a
 * display list of item and category rows so that categories can be collapsed and expanded, and it
 * hands reads, writes and deletes to helper objects that are built anew for each call. Copying
 * between lists first sorts the source items by how their name and unit match the destination. New
 * items are then copied, items matching by name and unit are merged, and items matching only by
 * name are returned to the caller as pairs. Counts and name lookups query the Couchbase Lite
 * database directly, and subclasses supply the loaded state through the abstract members.
 */
package com.TelvoNia.Einkaufen5.controller.shoppingListItem

import android.content.Context
import androidx.core.util.Pair
import app.category.CategoryController
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsCopyOfItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsCopyOfShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemCat
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemPromotion
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemMergerType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumRelativePosToCrossedOffView
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItemSortVariant2
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.couchbase.lite.Blob
import com.couchbase.lite.CouchbaseLiteException
import com.couchbase.lite.DataSource
import com.couchbase.lite.Document
import com.couchbase.lite.Expression
import com.couchbase.lite.Parameters
import com.couchbase.lite.QueryBuilder
import com.couchbase.lite.SelectResult
import com.google.firebase.crashlytics.FirebaseCrashlytics
import extensions.empty
import app.unit.UnitController

/**
 * Base for the shopping-list item controllers. Reads go through CtrShoppingListItemSimpleReceiver, writes
 * through ShoppingListItemController2, ShoppingListItemAdder and ShoppingListItemDeleter, each built
 * per call for documentChannel. initialize() must run before any method that touches couchHelper
 * or the three lists, or the lateinit access throws.
 */
abstract class BaseShoppingListItemController {
    lateinit var shoppingListItems: MutableList<DsShoppingListItem>
    /**
     * Full row list of items, category rows and the crossed-off view, including rows of collapsed
     * categories; toggleCategory keeps its isHidden flags in step with
     * shoppingListItemsCatDisplay.
     */
    lateinit var shoppingListItemsCatData: MutableList<DsShoppingListItemCat>
    /**
     * Rows currently shown. Collapsing a category removes its item rows from this list, and
     * expanding it inserts clones taken from shoppingListItemsCatData.
     */
    lateinit var shoppingListItemsCatDisplay: MutableList<DsShoppingListItemCat>
    /**
     * Set only by markNameEntered, so reading it before that call throws because it is lateinit.
     */
    lateinit var shoppingListItemNameWasEnteredString: String
    lateinit var couchHelper: CouchbaseDocuments
    var shoppingListItemNameWasEntered: Boolean = false
    /**
     * Not assigned by initialize. registerListener and unregisterListener need it set first, and
     * isCtrShoppingListItemReceiverInitialized lets callers check.
     */
    lateinit var ctrShoppingListItemReceiver: BaseShoppingListItemController2
    /**
     * Created lazily by addItem or addItemWithPromotion and then reused for every later add by
     * name.
     */
    private lateinit var ctrShoppingListItemCreater: ShoppingListItemAdder
    val documentChannel: String
    val context: Context

    constructor(documentChannel: String, context: Context) {
        this.documentChannel = documentChannel
        this.context = context
    }

    /**
     * Uses the manager's couchHelper rather than the field, so it works even before initialize. A
     * null documentName throws at the !! assertion.
     */
    private fun getDocument(documentName: String?, context: Context): Document? {
        val helper = CouchbaseManager.getInstance(context).couchHelper
        return helper.getDocument(documentName!!, context)
    }

    /**
     * Picks where searches of the data list begin. BELOW starts just after the crossed-off view,
     * so a category row above it is skipped; any other value starts at 0. Example: the crossed-off
     * view is at 5 and the value is BELOW, so the search starts at 6.
     */
    private fun getStartPosition(enumRelativePosToCrossedOffView: EnumRelativePosToCrossedOffView, posOfCrossedOffView: Int): Int {
        if (enumRelativePosToCrossedOffView == EnumRelativePosToCrossedOffView.BELOW) {
            return posOfCrossedOffView + 1
        }
        return 0
    }

    /**
     * The first destination item with the same name decides the result. Differing unit names count
     * as a conflict only if either quantity is non-zero. Example: source "Milk" 1000 in litre and
     * destination "Milk" 0 in piece gives ONLY_NAME_MATCHING. Both quantities at 0 with different
     * units gives NAME_AND_UNIT_MATCHING. No name match gives NOT_MATCHING.
     */
    private fun getMergerType(sourceShoppingListItem: DsShoppingListItem,
                              destinationShoppingListItems: List<DsShoppingListItem>): EnumItemMergerType {
        for (i in destinationShoppingListItems.indices) {
            if (destinationShoppingListItems[i].name == sourceShoppingListItem.name) {
                if (destinationShoppingListItems[i].dsShoppingListItemUnit.name != sourceShoppingListItem.dsShoppingListItemUnit.name
                        && (destinationShoppingListItems[i].qtyInThousandths != 0L
                                || sourceShoppingListItem.qtyInThousandths != 0L)) {
                    return EnumItemMergerType.ONLY_NAME_MATCHING
                }
                return EnumItemMergerType.NAME_AND_UNIT_MATCHING
            }
        }
        return EnumItemMergerType.NOT_MATCHING
    }

    /**
     * Returns 0 both when the crossed-off view is the first row and when there is none, so callers
     * cannot tell these cases apart. A null list throws.
     */
    private fun getPosOfCrossedOffView(list: List<DsShoppingListItemCat>?): Int {
        for (i in list!!.indices) {
            if (list[i].isCrossedOffView) {
                return i
            }
        }
        return 0
    }

    // Marks the displayed items of a category as hidden in the data list and returns them
    @Throws(Exception::class)
    private fun hideItemsOfCategory(posOfFirstItemInCategory: Int, noItemsInCategory: Int): MutableList<DsShoppingListItemCat> {
        // subList is a live view of the display list. Clearing it, as toggleCategory does, removes
        // these rows from shoppingListItemsCatDisplay. Any structural change to the display list
        // before that clear would invalidate the view.
        val list = shoppingListItemsCatDisplay.subList(posOfFirstItemInCategory, noItemsInCategory + posOfFirstItemInCategory)
        try {
            // Matches rows by id. Only the first data row with that id is marked, and display rows
            // with no data counterpart are left alone.
            for (i1 in list.indices) {
                for (i2 in shoppingListItemsCatData.indices) {
                    if (list[i1].id == shoppingListItemsCatData[i2].id) {
                        shoppingListItemsCatData[i2].isHidden = 1
                        break
                    }
                }
            }
            return list
        } catch (e: Exception) {
            throw Exception(e)
        }
    }

    private fun setHiddenOfCategory(enumRelativePosToCrossedOffView: EnumRelativePosToCrossedOffView, posOfCrossedOffView: Int,
                                    isHidden: Int, categoryId: String) {
        // Changes only the first category row with this id found from the start position onward.
        // The relative position therefore decides which copy is changed when a category appears
        // both above and below the crossed-off view.
        for (i in getStartPosition(enumRelativePosToCrossedOffView, posOfCrossedOffView) until shoppingListItemsCatData.size) {
            if (shoppingListItemsCatData[i].listItemType == EnumItemType.CATEGORY
                    && categoryId == shoppingListItemsCatData[i].categoryId) {
                shoppingListItemsCatData[i].isHidden = isHidden
                return
            }
        }
    }

    private fun setHiddenOfDisplayedCategory(posOfCategory: Int, isHidden: Int) {
        shoppingListItemsCatDisplay[posOfCategory].isHidden = isHidden
    }

    // Copies the items of a category from the data list into the display list, returns how many were added
    private fun showItemsOfCategory(posOfCategory: Int, posOfFirstDataItemInCategory: Int): Int {
        // Walks data rows from the first item after the category row and stops at the next
        // category row, the crossed-off view or the end of the list.
        var pos = posOfFirstDataItemInCategory
        val size = shoppingListItemsCatData.size
        var count = 0
        while (pos < size && shoppingListItemsCatData[pos].listItemType != EnumItemType.CATEGORY
                && !shoppingListItemsCatData[pos].isCrossedOffView) {
            shoppingListItemsCatData[pos].isHidden = 0
            val list = shoppingListItemsCatDisplay
            val item = shoppingListItemsCatData[pos].clone()
            // Inserting at posOfCategory + count + 1 keeps the data order. Example: with the
            // category at display position 3 and two items, the clones land at 4 and then 5.
            // Clones are used so the display rows are separate objects from the data rows.
            list.add(posOfCategory + count + 1, item as DsShoppingListItemCat)
            count++
            pos++
        }
        return count
    }

    /**
     * The row at posOfFirstItemInCategory is counted without being checked, so the result is never
     * below 1. Example: display rows [category at 2, item 3, item 4, category 5] with start 3
     * count row 4 and stop at 5, giving 2.
     */
    private fun countItemsOfCategory(posOfFirstItemInCategory: Int): Int {
        val size = shoppingListItemsCatDisplay.size
        var count = 1
        var i = posOfFirstItemInCategory + 1
        while (i < size
                && shoppingListItemsCatDisplay[i].listItemType != EnumItemType.CATEGORY
                && !shoppingListItemsCatDisplay[i].isCrossedOffView) {
            count++
            i++
        }
        return count
    }

    /**
     * Changes the channel on the item objects themselves. These are the same objects the caller
     * passed in, so later steps in copyItems see the destination channel. Each key must be present
     * or the !! assertion throws.
     */
    private fun changeChannels(mapWithDividedShoppingListItemsByMergerType: Map<String, List<DsShoppingListItem>>,
                               destinationDocumentChannel: String) {
        for (item in mapWithDividedShoppingListItemsByMergerType["NOT_MATCHING"]!!) {
            item.channels = destinationDocumentChannel
        }
        for (item in mapWithDividedShoppingListItemsByMergerType["NAME_AND_UNIT_MATCHING"]!!) {
            item.channels = destinationDocumentChannel
        }
        for (item in mapWithDividedShoppingListItemsByMergerType["ONLY_NAME_MATCHING"]!!) {
            item.channels = destinationDocumentChannel
        }
    }

    // Splits the source items by how they match the items of the destination list
    private fun divideByMergerType(sourceShoppingListItems: List<DsShoppingListItem>,
                                   destinationShoppingListItems: List<DsShoppingListItem>): Map<String, List<DsShoppingListItem>> {
        // Each source item lands in exactly one of the three lists, chosen by getMergerType
        // against the whole destination list.
        val notMatching = ArrayList<DsShoppingListItem>()
        val onlyNameMatching = ArrayList<DsShoppingListItem>()
        val nameAndUnitMatching = ArrayList<DsShoppingListItem>()
        for (i in sourceShoppingListItems.indices) {
            val added = when (getMergerType(sourceShoppingListItems[i], destinationShoppingListItems)) {
                EnumItemMergerType.NOT_MATCHING -> notMatching.add(sourceShoppingListItems[i])
                EnumItemMergerType.ONLY_NAME_MATCHING -> onlyNameMatching.add(sourceShoppingListItems[i])
                EnumItemMergerType.NAME_AND_UNIT_MATCHING -> nameAndUnitMatching.add(sourceShoppingListItems[i])
            }
        }
        // The string keys must match those read in changeChannels and copyItems, because those
        // lookups use !! and throw on a missing key.
        val map = HashMap<String, List<DsShoppingListItem>>()
        map["NOT_MATCHING"] = notMatching
        map["ONLY_NAME_MATCHING"] = onlyNameMatching
        map["NAME_AND_UNIT_MATCHING"] = nameAndUnitMatching
        return map
    }

    private fun checkItemExists(itemName: String, shoppingListId: String): EnumReturnValue {
        // A new receiver is built for this channel on every call, with no cached state.
        return CtrShoppingListItemSimpleReceiver(documentChannel, context).checkItemExists(itemName, shoppingListId)
    }

    fun updateAmountAndUnit(amount: String, dsUnitAllUnits: DsUnit, dsShoppingListItem: DsShoppingListItem): EnumReturnValue {
        return ShoppingListItemController2(couchHelper, documentChannel, context).updateQuantity(amount, dsUnitAllUnits, dsShoppingListItem)
    }

    fun updateShoppingLists(shoppingLists: List<DsOverviewShoppingList>) {
        ShoppingListItemController2(couchHelper, documentChannel, context).updateCategorySortOrder(shoppingLists)
    }

    fun updateShop(shoppingListItems: List<DsShoppingListItem>, shopId: String, shopName: String) {
        ShoppingListItemController2(couchHelper, documentChannel, context).updatePrices(shoppingListItems, shopId, shopName)
    }

    fun renameCategory(shoppingLists: List<DsOverviewShoppingList>, userInputCategoryName: String,
                       oldCategoryId: String, itemName: String?) {
        ShoppingListItemController2(couchHelper, documentChannel, context).renameCategory(shoppingLists, userInputCategoryName, oldCategoryId, itemName)
    }

    fun updateCategoryOfItems(shoppingLists: List<DsOverviewShoppingList>, items: List<DsItem>, dsCategory: DsCategory) {
        ShoppingListItemController2(couchHelper, documentChannel, context).moveItemsByNameToCategory(shoppingLists, items, dsCategory)
    }

    fun updateCategory(shoppingListItemsWithMatchingCategory: List<DsShoppingListItem>) {
        ShoppingListItemController2(couchHelper, documentChannel, context).updateItemCategories(shoppingListItemsWithMatchingCategory)
    }

    fun updateCategoryPosition(shoppingListItemsWithMatchingCategory: List<DsShoppingListItem>) {
        ShoppingListItemController2(couchHelper, documentChannel, context).updateItemsSortOrder(shoppingListItemsWithMatchingCategory)
    }

    /**
     * The index counts every row returned by getItems, the crossed-off view included, but that row
     * never matches. Returns -1 when no row has the name.
     */
    open fun getItemPosition(shoppingListItemName: String, shoppingListId: String, sortVariant2: Int): Int {
        val list = getItems(shoppingListId, EnumShoppingListItem.FOR_SHOPPING_LIST_VIEW, sortVariant2)
        for (i in list.indices) {
            if (!list[i].isCrossedOffView && list[i].name == shoppingListItemName) {
                return i
            }
        }
        return -1
    }

    @Throws(Exception::class)
    fun updateItems(shoppingListItems: List<DsShoppingListItem>) {
        ShoppingListItemController2(couchHelper, documentChannel, context).syncItemsInDocuments(shoppingListItems)
    }

    fun renameUnit(shoppingLists: List<DsOverviewShoppingList>, userInputUnitName: String, oldUnitId: String) {
        ShoppingListItemController2(couchHelper, documentChannel, context).renameUnit(shoppingLists, userInputUnitName, oldUnitId)
    }

    fun resetCategory(shoppingListItemsWithMatchingCategory: List<DsShoppingListItem>) {
        ShoppingListItemController2(couchHelper, documentChannel, context).moveItemsToGeneralCategory(shoppingListItemsWithMatchingCategory)
    }

    fun updateUnit(shoppingListItemsWithMatchingUnit: List<DsShoppingListItem>) {
        ShoppingListItemController2(couchHelper, documentChannel, context).syncItemsInDocuments(shoppingListItemsWithMatchingUnit)
    }

    /**
     * Reads the list from the given channel, leaving out the checked-off header view, and passes
     * it to an overview controller for that same channel. initialize must run before
     * updateShoppingListProgress.
     */
    fun updateShoppingListOverview(destinationDocumentChannel: String, shoppingListId: String, sortVariant2: Int) {
        val list = getItemsOfChannel(shoppingListId, destinationDocumentChannel,
                EnumShoppingListItem.WITHOUT_IS_CHECKED_OFF_HEADER_VIEW, sortVariant2)
        val overviewController = ShoppingListOverviewController(destinationDocumentChannel, context)
        overviewController.initialize()
        overviewController.updateShoppingListProgress(list, shoppingListId)
    }

    // Adds up the quantities and merges the details of source items into destination items with the same name
    fun mergeMatchingItems(destinationDocumentChannel: String,
                           nameAndQtyMatchingSourceShoppingListItems: List<DsShoppingListItem>,
                           destinationShoppingListItems: List<DsShoppingListItem>) {
        // Because of the nested loop, every source and destination pair with equal names is
        // merged. One destination can therefore take several sources and appear more than once in
        // mergedItems.
        val mergedItems = ArrayList<DsShoppingListItem>()
        val size = nameAndQtyMatchingSourceShoppingListItems.size
        val size1 = destinationShoppingListItems.size
        for (i1 in 0 until size) {
            for (i2 in 0 until size1) {
                val source = nameAndQtyMatchingSourceShoppingListItems[i1]
                val destination = destinationShoppingListItems[i2]
                if (source.name == destination.name) {
                    // A quantity of 0 counts as unspecified rather than as an amount. Example:
                    // source 2500 and destination 0 gives 2500; 1000 and 500 gives 1500; both 0
                    // stays 0.
                    var qtyInThousandths = 0L
                    if (source.qtyInThousandths != 0L || destination.qtyInThousandths != 0L) {
                        qtyInThousandths = if (source.qtyInThousandths == 0L) {
                            destination.qtyInThousandths
                        } else if (destination.qtyInThousandths == 0L) {
                            source.qtyInThousandths
                        } else {
                            destination.qtyInThousandths + source.qtyInThousandths
                        }
                    }
                    destination.qtyInThousandths = qtyInThousandths
                    // A merged destination item is always marked as not crossed off, so it shows
                    // as open again.
                    destination.isCrossedOff = 0
                    destination.recipeInfo = mergeRecipeInfo(source.recipeInfo, destination.recipeInfo)
                    // The picture and importance flags are combined with OR, so the destination
                    // never loses a flag it already had.
                    if (source.hasPicture == 1) {
                        destination.hasPicture = 1
                    }
                    if (source.isImportant == 1 || destination.isImportant == 1) {
                        destination.isImportant = 1
                    }
                    if (source.note != null) {
                        val note: CharSequence = source.note!!
                        if (note.length > 0) {
                            // trimIndent strips the shared indentation and the blank first and
                            // last lines, which leaves the destination note and the source note on
                            // two lines. An empty source note leaves the destination note
                            // unchanged.
                            destination.note = """
                            ${destination.note}
                            ${source.note}
                            """.trimIndent()
                        }
                    }
                    // The source deal id is taken only when the destination has no promotion or a
                    // promotion without an id. An existing destination id is kept.
                    if (source.dsShoppingListItemPromotion != null) {
                        if (destination.dsShoppingListItemPromotion == null) {
                            val scondooDealId = source.dsShoppingListItemPromotion!!.scondooDealId
                            destination.dsShoppingListItemPromotion = DsShoppingListItemPromotion(scondooDealId)
                        } else if (destination.dsShoppingListItemPromotion != null) {
                            if (destination.dsShoppingListItemPromotion!!.scondooDealId == null) {
                                destination.dsShoppingListItemPromotion!!.scondooDealId =
                                        source.dsShoppingListItemPromotion!!.scondooDealId
                            }
                        }
                    }
                    mergedItems.add(destination)
                }
            }
        }
        // The write goes through a controller built for the destination channel, so the merged
        // items are saved there.
        ShoppingListItemController2(couchHelper, destinationDocumentChannel, context).moveItemsToChannel(destinationDocumentChannel, mergedItems)
    }

    fun isItemChanged(dsCategory: DsCategory, hasPicture: Int, isDeal: Int, isImportant: Int,
                      shoppingListItemName: String, note: String, priceInHundredths: Long, qtyInThousandths: Long,
                      dsUnit: DsUnit, originalShoppingListItem: DsCopyOfShoppingListItem): Boolean {
        // The result is the negation of isUnchanged. It is true when any of the given values
        // differs from the original copy.
        return !ShoppingListItemController2(couchHelper, documentChannel, context)
                .isUnchanged(dsCategory, hasPicture, isDeal, isImportant, shoppingListItemName, note, priceInHundredths,
                        qtyInThousandths, dsUnit, originalShoppingListItem)
    }

    fun isCtrShoppingListItemReceiverInitialized(): Boolean {
        return ::ctrShoppingListItemReceiver.isInitialized
    }

    // Copies or moves the selected items into another list; returns the pairs that only match by name
    fun copyItems(destinationDocumentChannel: String, selectedSourceShoppingListItems: List<DsShoppingListItem>,
                  sourceShoppingListId: String, destinationShoppingListId: String,
                  isMove: Boolean): List<Pair<DsShoppingListItem, DsShoppingListItem>> {
        // The destination items are read once, before anything is copied, using the default sort
        // flags combined with OR. Both the matching and the final pairing use this snapshot, so
        // items added by this call are not in it.
        val destinationShoppingListItems = getItemsOfChannel(destinationShoppingListId, destinationDocumentChannel,
                EnumShoppingListItem.WITHOUT_IS_CHECKED_OFF_HEADER_VIEW,
                EnumShoppingListItemSortVariant2.MANUAL.flag
                        or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
                        or EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag)
        val dividedItems = divideByMergerType(selectedSourceShoppingListItems, destinationShoppingListItems)
        changeChannels(dividedItems, destinationDocumentChannel)
        // When the lists are in different channels, the destination channel must first get the
        // category, unit and catalogue item of every selected entry before the shopping list items
        // are written there.
        if (destinationDocumentChannel != documentChannel) {
            val categoryController = CategoryController(destinationDocumentChannel, context)
            // reset prepares the category controller before createCategory is called. The unit and
            // item controllers below also need initialize and initializeLists before use.
            categoryController.reset()
            for (item in selectedSourceShoppingListItems) {
                categoryController.createCategory(item.dsShoppingListItemCategory.name)
            }
            val unitController = UnitController(destinationDocumentChannel, context)
            unitController.initialize()
            for (item in selectedSourceShoppingListItems) {
                unitController.createUnit(item.dsShoppingListItemUnit.name)
            }
            val destinationItemController = ItemControllerFactory.createController(EnumItemType.ITEM,
                    destinationDocumentChannel, context)
            destinationItemController.initializeLists()
            for (item in selectedSourceShoppingListItems) {
                val name = item.name!!
                val category = DsCategory(item.dsShoppingListItemCategory.id,
                        item.dsShoppingListItemCategory.name, String.empty(), String.empty(), 0)
                // The unit created just above is looked up by name in the destination channel, and
                // !! throws if the lookup returns null.
                val unit = QueryCache.getInstance().getUnit(item.dsShoppingListItemUnit.name, destinationDocumentChannel, context)!!
                destinationItemController.saveNewItem(name, category, unit, ArrayList())
                // For each copied entry, the attachments of the source catalogue item's document
                // are copied to the destination catalogue item's document. The copy happens only
                // when the source document has at least one attachment and both items and
                // documents are found.
                val sourceItemController = ItemControllerFactory.createController(EnumItemType.ITEM, documentChannel, context)
                sourceItemController.initializeLists()
                val sourceItem = QueryCache.getInstance().getItem(item.name, documentChannel, context)
                if (sourceItem != null) {
                    val id = sourceItem.id
                    if (id != null) {
                        val sourceDocument = getDocument(sourceItemController.getDocumentNameOfItem(id), context)
                        val attachments: MutableList<Pair<String, Blob>> = ArrayList()
                        if (sourceDocument != null) {
                            attachments.addAll(CouchbaseManager.getInstance(context).couchHelper.getAllAttachments(sourceDocument))
                        }
                        if (attachments.size > 0) {
                            val destinationItem = QueryCache.getInstance().getItem(item.name, destinationDocumentChannel, context)
                            if (destinationItem != null) {
                                val destinationId = destinationItem.id
                                if (destinationId != null) {
                                    val destinationDocument = getDocument(destinationItemController.getDocumentNameOfItem(destinationId), context)
                                            ?: continue
                                    destinationItemController.saveAttachments(attachments, destinationDocument)
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only NOT_MATCHING items are created new in the destination. Clones are written, so the
        // source objects are not changed further by the adder.
        copyNonMatchingItems(destinationDocumentChannel, dividedItems["NOT_MATCHING"]!!, destinationShoppingListId)
        // For a move, the source list state is reloaded with the IS_SELECTED choice before
        // merging. This happens only when isMove is set.
        if (isMove) {
            loadItemsByChoice(sourceShoppingListId, EnumShoppingListItem.IS_SELECTED)
        }
        mergeMatchingItems(destinationDocumentChannel, dividedItems["NAME_AND_UNIT_MATCHING"]!!, destinationShoppingListItems)
        val overviewController = ShoppingListOverviewController(documentChannel, context)
        overviewController.initialize()
        val sourceShoppingList: DsOverviewShoppingList? = overviewController.findShoppingList(sourceShoppingListId)
        // Progress is recomputed for the source list and then the destination list. A list not
        // found by its overview controller falls back to the same default sort flags used above.
        updateShoppingListOverview(documentChannel, sourceShoppingListId,
                sourceShoppingList?.sortVariant2
                        ?: (EnumShoppingListItemSortVariant2.MANUAL.flag
                                or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
                                or EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag))
        val destinationOverviewController = ShoppingListOverviewController(destinationDocumentChannel, context)
        destinationOverviewController.initialize()
        // The destination list is looked up through the destination-channel overview controller; a miss
        // falls back to the default sort.
        val destinationShoppingList: DsOverviewShoppingList? = destinationOverviewController.findShoppingList(destinationShoppingListId)
        updateShoppingListOverview(destinationDocumentChannel, destinationShoppingListId,
                destinationShoppingList?.sortVariant2
                        ?: (EnumShoppingListItemSortVariant2.MANUAL.flag
                                or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
                                or EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag))
        // ONLY_NAME_MATCHING items are neither copied nor merged. They are returned paired with
        // their namesakes from the snapshot so the caller can decide what to do.
        return pairOnlyNameMatchingItems(dividedItems["ONLY_NAME_MATCHING"]!!, destinationShoppingListItems)
    }

    fun registerListener() {
        // Throws if ctrShoppingListItemReceiver was never assigned, because it is lateinit.
        ctrShoppingListItemReceiver.attachListener()
    }

    fun unregisterListener() {
        ctrShoppingListItemReceiver.removeAllListeners()
    }

    fun countShoppingListItems(shoppingListId: String): Int {
        return countItemsOfList(shoppingListId, false)
    }

    /**
     * Counts the items of a list in this channel, all or only the checked-off ones.
     */
    private fun countItemsOfList(shoppingListId: String, checkedOffOnly: Boolean): Int {
        // The query matches shoppingListItem documents of this controller's channel and the given
        // list. The checked-off condition is added only when checkedOffOnly is true.
        var condition = Expression.property("type").equalTo(Expression.string("shoppingListItem"))
                .and(Expression.property("channels").equalTo(Expression.parameter("paramDocumentChannel")))
                .and(Expression.property("shoppingListId").equalTo(Expression.parameter("paramShoppingListId")))
        if (checkedOffOnly) {
            condition = condition.and(Expression.property("isCheckedOff").equalTo(Expression.parameter("paramIsCheckedOff")))
        }
        val query = QueryBuilder.select(SelectResult.property("name"))
                .from(DataSource.database(CouchbaseManager.getInstance(context).database))
                .where(condition)
        val parameters = Parameters()
        parameters.setString("paramDocumentChannel", documentChannel)
        parameters.setString("paramShoppingListId", shoppingListId)
        // paramIsCheckedOff is always set, but the query uses it only when the checked-off
        // condition was added.
        parameters.setInt("paramIsCheckedOff", 1)
        query.setParameters(parameters)
        // Counts the returned rows. On a Couchbase Lite error the exception is recorded and 0 is
        // returned, which looks the same as an empty list.
        return try {
            query.execute().allResults().size
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            0
        }
    }

    // Hides or shows the items of a category; returns {0 = hidden / 1 = shown, first position, number of items}
    @Throws(Exception::class)
    fun toggleCategory(posOfCategoryDisplay: Int, enumRelativePosToCrossedOffView: EnumRelativePosToCrossedOffView): IntArray {
        // The display row's isHidden value chooses the branch: 0 collapses and anything else
        // expands. result[1] and result[2] give the first display position and the number of rows
        // removed or inserted.
        val cat = shoppingListItemsCatDisplay[posOfCategoryDisplay]
        val result = IntArray(3)
        val hidden = shoppingListItemsCatDisplay[posOfCategoryDisplay].isHidden
        var posOfFirstDataItem = 0
        if (hidden == 0) {
            result[0] = 0
            setHiddenOfDisplayedCategory(posOfCategoryDisplay, 1)
            // The data list is updated together with the display list, so a later rebuild of the
            // display keeps the category collapsed.
            val posOfCrossedOffView = getPosOfCrossedOffView(shoppingListItemsCatData)
            val categoryId = cat.categoryId!!
            setHiddenOfCategory(enumRelativePosToCrossedOffView, posOfCrossedOffView, 1, categoryId)
            val posOfFirstItem = posOfCategoryDisplay + 1
            val noItems = countItemsOfCategory(posOfFirstItem)
            // Clearing the subList view removes the category's item rows from
            // shoppingListItemsCatDisplay itself. Example: the category at 2 with two items
            // removes rows 3 and 4 and returns {0, 3, 2}.
            hideItemsOfCategory(posOfFirstItem, noItems).clear()
            result[1] = posOfFirstItem
            result[2] = noItems
            return result
        }
        result[0] = 1
        setHiddenOfDisplayedCategory(posOfCategoryDisplay, 0)
        val posOfCrossedOffView = getPosOfCrossedOffView(shoppingListItemsCatData)
        val categoryId = cat.categoryId!!
        setHiddenOfCategory(enumRelativePosToCrossedOffView, posOfCrossedOffView, 0, categoryId)
        // The same search as setHiddenOfCategory finds the category row in the data list, so the
        // items are taken from the copy on the chosen side of the crossed-off view.
        for (i in getStartPosition(enumRelativePosToCrossedOffView, posOfCrossedOffView) until shoppingListItemsCatData.size) {
            if (shoppingListItemsCatData[i].listItemType == EnumItemType.CATEGORY
                    && cat.categoryId == shoppingListItemsCatData[i].categoryId) {
                posOfFirstDataItem = i + 1
                break
            }
        }
        // Inserted rows go directly after the category row. Example: the category at display 2
        // with three data items returns {1, 3, 3}.
        val noItems = showItemsOfCategory(posOfCategoryDisplay, posOfFirstDataItem)
        result[1] = posOfCategoryDisplay + 1
        result[2] = noItems
        return result
    }

    fun countCheckedShoppingListItems(shoppingListId: String): Int {
        return countItemsOfList(shoppingListId, true)
    }

    /**
     * Builds a whole-number percentage from the subclass counts. No checked items returns 0 before
     * any division, and equal counts return exactly 100. Otherwise the value is truncated: 1 of 3
     * gives 33.33, which becomes 33.
     */
    fun getProgress(): Int {
        val checked = getCheckedCount()
        val total = getTotalCount()
        if (checked == 0) {
            return 0
        }
        if (checked == total) {
            return 100
        }
        return (100.0f / total * checked).toInt()
    }

    fun getShoppingListItem(shoppingListItemName: String, shoppingListId: String): DsShoppingListItem? {
        // Looked up through QueryCache for this channel, and null when there is no entry with that
        // name in the list.
        return QueryCache.getInstance().getShoppingListItem(shoppingListItemName, shoppingListId, documentChannel, context)
    }

    fun isNameChanged(d: DsCopyOfItem, userInput: String): Boolean {
        // A blank input never counts as a change, even if it differs from the stored name.
        return !userInput.isBlank() && d.name != userInput
    }

    /**
     * Covers items of every list in this channel. LinkedHashSet drops repeated names and keeps
     * first-seen order, rows without a name are skipped, and a query error gives an empty set.
     */
    fun getAllItemNames(): Set<String> {
        val names: MutableSet<String> = LinkedHashSet()
        val where = QueryBuilder.select(SelectResult.property("name"))
                .from(DataSource.database(CouchbaseManager.getInstance(context).database))
                .where(Expression.property("type").equalTo(Expression.string("shoppingListItem"))
                        .and(Expression.property("channels").equalTo(Expression.string(documentChannel))))
        try {
            val resultSet = where.execute()
            val iterator = resultSet.iterator()
            while (iterator.hasNext()) {
                val name = iterator.next().getString("name") ?: continue
                names.add(name)
            }
            return names
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            return LinkedHashSet()
        }
    }

    /**
     * Gives the entries of a deleted unit the general unit again.
     */
    fun updateItemsCategoryInLists(shoppingListItemsWithMatchingUnit: List<DsShoppingListItem>) {
        // Makes the same controller call as resetCategory.
        ShoppingListItemController2(couchHelper, documentChannel, context).moveItemsToGeneralCategory(shoppingListItemsWithMatchingUnit)
    }

    fun isNewNameTaken(originalItem: DsCopyOfItem, itemName: String, shoppingListId: String): Boolean {
        // The && short-circuits, so keeping the original name never queries the database.
        return originalItem.name != itemName
                && checkItemExists(itemName, shoppingListId) == EnumReturnValue.EXISTS_ALREADY
    }

    /**
     * Names come back in the same order as getItems, and null names stay in the list.
     */
    fun getItemNames(shoppingListId: String, choice: EnumShoppingListItem, sortVariant2: Int): List<String?> {
        val list = getItems(shoppingListId, choice, sortVariant2)
        val size = list.size
        val names = ArrayList<String?>(size)
        for (i in 0 until size) {
            names.add(list[i].name)
        }
        return names
    }

    /**
     * Every name-equal combination becomes a pair, so one source item can be paired with several
     * destination items.
     */
    fun pairOnlyNameMatchingItems(onlyNameMatchingSourceShoppingListItems: List<DsShoppingListItem>,
                                  destinationShoppingListItems: List<DsShoppingListItem>): List<Pair<DsShoppingListItem, DsShoppingListItem>> {
        val pairs = ArrayList<Pair<DsShoppingListItem, DsShoppingListItem>>()
        val size = onlyNameMatchingSourceShoppingListItems.size
        val size1 = destinationShoppingListItems.size
        for (i1 in 0 until size) {
            for (i2 in 0 until size1) {
                if (onlyNameMatchingSourceShoppingListItems[i1].name == destinationShoppingListItems[i2].name) {
                    pairs.add(Pair(onlyNameMatchingSourceShoppingListItems[i1], destinationShoppingListItems[i2]))
                }
            }
        }
        return pairs
    }

    /**
     * When one side is null, the other list is returned as the same reference. When both are
     * present, a new list holds the destination entries first and then the source entries,
     * duplicates kept. Example: destination [a] and source [b, a] give [a, b, a].
     */
    fun mergeRecipeInfo(sourceRecipeInfo: List<String>?, destinationRecipeInfo: List<String>?): List<String>? {
        var list: MutableList<String>? = null
        if (sourceRecipeInfo == null && destinationRecipeInfo == null) {
            return null
        }
        if (sourceRecipeInfo == null && destinationRecipeInfo != null) {
            return destinationRecipeInfo
        }
        if (sourceRecipeInfo != null && destinationRecipeInfo == null) {
            return sourceRecipeInfo
        }
        if (sourceRecipeInfo != null && destinationRecipeInfo != null) {
            list = ArrayList()
            list.addAll(destinationRecipeInfo)
            list.addAll(sourceRecipeInfo)
        }
        return list
    }

    fun getItemsOfAllLists(choice: EnumShoppingListItem, sortVariant2: Int): List<DsShoppingListItem> {
        return CtrShoppingListItemSimpleReceiver(documentChannel, context).getAllShoppingListItems(choice, sortVariant2)
    }

    fun getItems(shoppingListId: String, choice: EnumShoppingListItem, sortVariant2: Int): List<DsShoppingListItem> {
        return CtrShoppingListItemSimpleReceiver(documentChannel, context).getShoppingListItems(shoppingListId, choice, sortVariant2)
    }

    fun getItemsOfChannel(shoppingListId: String, destinationDocumentChannel: String,
                          choice: EnumShoppingListItem, sortVariant2: Int): List<DsShoppingListItem> {
        // Unlike getItems, the receiver is built for the given channel rather than this
        // controller's channel.
        return CtrShoppingListItemSimpleReceiver(destinationDocumentChannel, context).getShoppingListItems(shoppingListId, choice, sortVariant2)
    }

    fun getAllItemsOfList(shoppingListId: String): List<DsShoppingListItem> {
        return CtrShoppingListItemSimpleReceiver(documentChannel, context).getItemsForShoppingList(shoppingListId)
    }

    fun addItems(items: MutableList<DsItem>, shoppingListId: String, shopId: String) {
        ShoppingListItemAdder(couchHelper, documentChannel, context).addItems(items, shoppingListId, shopId)
    }

    fun addItemWithPromotion(paramShoppingListItemName: String, shoppingListId: String,
                             shopId: String, scondooDealId: String) {
        // Shares the lazily created adder with addItem.
        if (!::ctrShoppingListItemCreater.isInitialized) {
            ctrShoppingListItemCreater = ShoppingListItemAdder(couchHelper, documentChannel, context)
        }
        if (ctrShoppingListItemCreater.addItemByName(paramShoppingListItemName, shoppingListId, shopId) == EnumReturnValue.SUCCESS) {
            // The name is trimmed for the lookup after a successful add, and nothing more happens
            // when the add does not return SUCCESS.
            val item = getShoppingListItem(paramShoppingListItemName.trim(), shoppingListId)
            if (item != null) {
                item.dsShoppingListItemPromotion = DsShoppingListItemPromotion(scondooDealId)
                ShoppingListItemController2(couchHelper, documentChannel, context).removePromotion(item)
            }
        }
    }

    fun createItem(dsCategory: DsCategory, hasPicture: Int, isDeal: Int, isImportant: Int,
                   shoppingListItemName: String, note: String, priceInHundredths: Long,
                   dsShoppingListItemPromotion: DsShoppingListItemPromotion?, qtyInThousandths: Long,
                   shoppingListId: String, sortOrder: Int, dsUnit: DsUnit, shopId: String): EnumReturnValue {
        return ShoppingListItemAdder(couchHelper, documentChannel, context)
                .addItem(dsCategory, hasPicture, isDeal, isImportant, shoppingListItemName, note, priceInHundredths,
                        dsShoppingListItemPromotion, qtyInThousandths, shoppingListId, sortOrder, dsUnit, shopId)
    }

    fun addItem(shoppingListItemName: String, shoppingListId: String, shopId: String): EnumReturnValue {
        if (!::ctrShoppingListItemCreater.isInitialized) {
            ctrShoppingListItemCreater = ShoppingListItemAdder(couchHelper, documentChannel, context)
        }
        return ctrShoppingListItemCreater.addItemByName(shoppingListItemName, shoppingListId, shopId)
    }

    fun restoreItem(dsBackupShoppingListItem: DsBackupShoppingListItem) {
        ShoppingListItemAdder(couchHelper, documentChannel, context).restoreItem(dsBackupShoppingListItem)
    }

    fun copyNonMatchingItems(destinationDocumentChannel: String,
                             nonMatchingSourceShoppingListItems: List<DsShoppingListItem>,
                             destinationShoppingListId: String) {
        // The adder is built for the destination channel, so the copies are written there.
        val adder = ShoppingListItemAdder(couchHelper, destinationDocumentChannel, context)
        val size = nonMatchingSourceShoppingListItems.size
        val clones = ArrayList<DsShoppingListItem>(nonMatchingSourceShoppingListItems.size)
        for (i in 0 until size) {
            clones.add(nonMatchingSourceShoppingListItems[i].clone())
        }
        adder.copyItems(clones, destinationShoppingListId)
    }

    fun deleteDocument(documentName: String): EnumReturnValue {
        // This deleter is given the document name directly instead of the channel.
        return ShoppingListItemDeleter(documentName, couchHelper, context).deleteDocumentByName()
    }

    fun markNameEntered(wasEntered: Boolean, shoppingListItemName: String) {
        this.shoppingListItemNameWasEntered = wasEntered
        shoppingListItemNameWasEnteredString = shoppingListItemName
    }

    /**
     * Deletes the entry with this name from the given list only, while deleteItemByName passes
     * just the name.
     */
    fun deleteItem(shoppingListItemName: String, shoppingListId: String): EnumReturnValue {
        return ShoppingListItemDeleter(couchHelper, documentChannel, context).deleteItemByName(shoppingListItemName, shoppingListId)
    }

    fun deleteItemByName(itemName: String) {
        ShoppingListItemDeleter(couchHelper, documentChannel, context).deleteItemsByName(itemName)
    }

    /**
     * Calling it again replaces all three lists with empty ones and drops their contents.
     * ctrShoppingListItemReceiver is not set here.
     */
    fun initialize() {
        couchHelper = CouchbaseManager.getInstance(context).couchHelper
        shoppingListItems = ArrayList()
        shoppingListItemsCatData = ArrayList()
        shoppingListItemsCatDisplay = ArrayList()
    }

    fun updateItem(dsCategory: DsCategory, hasPicture: Int, isDeal: Int, isImportant: Int,
                   note: String, priceInHundredths: Long, qtyInThousandths: Long, dsUnit: DsUnit,
                   originalShoppingListItem: DsCopyOfShoppingListItem, shopId: String,
                   documentName: String): EnumReturnValue {
        // The original copy and documentName are passed on together, which tells the controller
        // which stored item the new values belong to.
        return ShoppingListItemController2(couchHelper, documentChannel, context)
                .createShoppingListItem(dsCategory, hasPicture, isDeal, isImportant, note, priceInHundredths, qtyInThousandths, dsUnit,
                        originalShoppingListItem, shopId, documentName)
    }

    fun changeCategory(selectedShoppingListItems: List<DsShoppingListItem>, dsCategory: DsCategory, shopId: String) {
        ShoppingListItemController2(couchHelper, documentChannel, context).changeCategoryOfItems(selectedShoppingListItems, dsCategory, shopId)
    }

    fun updateShoppingListItem(dsShoppingListItem: DsShoppingListItem) {
        ShoppingListItemController2(couchHelper, documentChannel, context).updateHasPicture(dsShoppingListItem)
    }

    fun updateShoppingListItemState(dsShoppingListItem: DsShoppingListItem) {
        ShoppingListItemController2(couchHelper, documentChannel, context).updateCrossedOff(dsShoppingListItem)
    }

    abstract fun setCrossedOffState(isCrossedOff: Int)

    abstract fun getItemCountAbstract(): Int

    abstract fun getCrossedOffCount(): Int

    abstract fun findItemPosition(shoppingListItemName: String): Int

    abstract fun setShopId(shopId: String)

    abstract fun getDisplayItems(): List<DsShoppingListItem>

    /**
     * Loads a list into the subclass state that the count and display members below read from.
     */
    abstract fun loadShoppingList(shoppingListId: String, sortVariant2: Int)

    abstract fun getAttributes(): Map<String, Any>

    /**
     * Used with getTotalCount by getProgress.
     */
    abstract fun getCheckedCount(): Int

    abstract fun getCategoryItems(shoppingListId: String, sortVariant2: Int): List<DsShoppingListItemCat>

    abstract fun getTotalCount(): Int

    abstract fun clearItems()

    abstract fun clearCrossedOff()

    /**
     * copyItems calls this with IS_SELECTED on the source list when items are moved.
     */
    abstract fun loadItemsByChoice(shoppingListId: String, choice: EnumShoppingListItem)

    abstract fun updateItemLists(shoppingListItemLists: List<List<DsShoppingListItem>>)
}
