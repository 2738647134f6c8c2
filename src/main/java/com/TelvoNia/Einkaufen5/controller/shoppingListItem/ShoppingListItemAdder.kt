package com.TelvoNia.Einkaufen5.controller.shoppingListItem

import android.content.Context
import com.TelvoNia.Einkaufen5.controller.allItems.AllItemsController
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.price.PriceController
import com.TelvoNia.Einkaufen5.model.datastructures.DsBackupShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemPromotion
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemUnit
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShopReceiverChoice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItemSortVariant2
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.comparator.ShoppingListItemSort
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.couchbase.lite.Document
import com.google.firebase.crashlytics.FirebaseCrashlytics
import extensions.empty
import shop.ShopController
import java.util.ArrayList
import java.util.Collections

class ShoppingListItemAdder(
    private val couchHelper: CouchbaseDocuments,
    private val documentChannel: String,
    private val context: Context
) {

    // region Private Methods

    @Throws(Exception::class)
    private fun createDocument(shoppingListItemId: String, shoppingListId: String): Document {
        // A null id is turned into an exception so that callers see a single failure path.
        val documentId = getDocumentId(shoppingListItemId, shoppingListId) ?: throw Exception("ERROR")

        val enumReturnValue = checkDocument(documentId)

        // The exception message is the enum name. addItem and addItemByName turn it back into the
        // return value with valueOf, so the message must stay exactly the name.
        if (enumReturnValue == EnumReturnValue.ERROR ||
            enumReturnValue == EnumReturnValue.EXISTS_ALREADY
        ) {
            throw Exception(enumReturnValue.name)
        } else {
            return getDocument(documentId)
        }
    }

    private fun getDocument(documentId: String): Document = couchHelper.createDocumentObject(documentId)

    // Get the document id to create a new doc.
    private fun getDocumentId(shoppingListItemId: String, shoppingListId: String): String? = couchHelper.createShoppingListItemDocumentId(
        shoppingListId,
        shoppingListItemId,
        documentChannel,
        "shoppingListItem"
    )

    private fun createItem(
        dsCategory: DsCategory,
        hasPicture: Int,
        shoppingListItemId: String,
        isDeal: Int,
        isImportant: Int,
        paramShoppingListItemName: String,
        note: String,
        priceInHundredths: Long,
        dsShoppingListItemPromotion: DsShoppingListItemPromotion?,
        qtyInThousandths: Long,
        shoppingListId: String,
        sortOrder: Int,
        dsUnit: DsUnit,
        shopId: String,
    ): DsShoppingListItem {
        val dsShoppingListItem = DsShoppingListItem()

        // Category.
        val dsShoppingListItemCategory = DsShoppingListItemCategory(String.empty(), String.empty(), 0)
        dsShoppingListItemCategory.id = dsCategory.id!!

        // The general category is stored with an empty name, whatever name dsCategory carries.
        if (dsCategory.id == "GENERAL") {
            dsShoppingListItemCategory.name = String.empty()
        } else {
            dsShoppingListItemCategory.name = dsCategory.name!!
        }

        // Get the sort order id of the category.
        dsShoppingListItemCategory.sortOrder = getCategorySortOrder(dsCategory, shopId)

        dsShoppingListItem.dsShoppingListItemCategory = dsShoppingListItemCategory

        dsShoppingListItem.hasPicture = hasPicture
        dsShoppingListItem.id = shoppingListItemId
        dsShoppingListItem.isCrossedOff = 0
        dsShoppingListItem.isImportant = isImportant
        dsShoppingListItem.name = paramShoppingListItemName
        dsShoppingListItem.note = note

        // You shall not use minus as prices
        if (priceInHundredths == 0L) {
            dsShoppingListItem.priceInHundredths = 0L
            dsShoppingListItem.isDeal = 0
        } else {
            dsShoppingListItem.priceInHundredths = priceInHundredths
            dsShoppingListItem.isDeal = isDeal
        }

        dsShoppingListItem.dsShoppingListItemPromotion = dsShoppingListItemPromotion
        dsShoppingListItem.qtyInThousandths = qtyInThousandths
        dsShoppingListItem.shoppingListId = shoppingListId
        dsShoppingListItem.sortOrder = sortOrder
        // The type string must match the one passed to getDocumentId.
        dsShoppingListItem.type = "shoppingListItem"

        // Unit.
        val dsShoppingListItemUnit = DsShoppingListItemUnit(String.empty(), String.empty())
        dsShoppingListItemUnit.id = dsUnit.id

        // The general unit is stored with an empty name, the same as the general category.
        if (dsUnit.id == "GENERAL") {
            dsShoppingListItemUnit.name = String.empty()
        } else {
            dsShoppingListItemUnit.name = dsUnit.name
        }

        dsShoppingListItem.dsShoppingListItemUnit = dsShoppingListItemUnit
        dsShoppingListItem.channels = documentChannel

        return dsShoppingListItem
    }

    // Same as createItem(…) but it gets the needed info from the known items.
    private fun createItemFromItem(
        shoppingListItemId: String,
        paramShoppingListItemName: String,
        shoppingListId: String,
        shopId: String,
        hasPicture: Int,
        isDeal: Int,
        priceInHundredths: Long,
        dsItem: DsItem?,
    ): DsShoppingListItem? {
        // Any exception while building the item is logged and turned into null. addItemByName maps
        // that null to ERROR.
        return try {
            val dsShoppingListItem = DsShoppingListItem()

            // Category.
            val dsShoppingListItemCategory = DsShoppingListItemCategory(String.empty(), String.empty(), 0)

            // Just in case.
            if (dsItem?.dsItemCategory != null) {
                dsShoppingListItemCategory.id = dsItem.dsItemCategory.id
                dsShoppingListItemCategory.name = dsItem.dsItemCategory.name
            } else {
                dsShoppingListItemCategory.id = "GENERAL"
                dsShoppingListItemCategory.name = String.empty()
            }

            val ctrItem = ItemControllerFactory.createController(EnumItemType.ITEM, documentChannel,context) // Refresh AllItemsController
            ctrItem.initializeLists()
            // The sort order is looked up from a freshly loaded item by name, not from dsItem. If
            // no item is found, the general category's index is used.
            val dsItemTmp = ctrItem.findItemByName(paramShoppingListItemName)

            val itemCategoryId = dsItemTmp?.dsItemCategory?.id ?: "GENERAL"

            // Get the sort order id of the category.
            dsShoppingListItemCategory.sortOrder = getCategoryIndex(shopId, itemCategoryId, 0)

            dsShoppingListItem.dsShoppingListItemCategory = dsShoppingListItemCategory

            dsShoppingListItem.hasPicture = hasPicture
            dsShoppingListItem.id = shoppingListItemId
            dsShoppingListItem.isCrossedOff = 0
            dsShoppingListItem.name = paramShoppingListItemName
            dsShoppingListItem.note = String.empty()

            // You shall not use minus as prices
            if (priceInHundredths == 0L) {
                dsShoppingListItem.priceInHundredths = 0L
                dsShoppingListItem.isDeal = 0
            } else {
                dsShoppingListItem.priceInHundredths = priceInHundredths
                dsShoppingListItem.isDeal = isDeal
            }

            dsShoppingListItem.dsShoppingListItemPromotion = null
            // Items added by name start with no quantity, no note and no promotion.
            dsShoppingListItem.qtyInThousandths = 0L
            dsShoppingListItem.shoppingListId = shoppingListId
            dsShoppingListItem.sortOrder = getNextSortOrder(shoppingListId)
            dsShoppingListItem.type = "shoppingListItem"

            // Unit.
            val dsShoppingListItemUnit = DsShoppingListItemUnit(String.empty(), String.empty())

            if (dsItem?.dsItemUnit != null) {
                dsShoppingListItemUnit.id = dsItem.dsItemUnit.id
                dsShoppingListItemUnit.name = dsItem.dsItemUnit.name
            } else {
                dsShoppingListItemUnit.id = "GENERAL"
                dsShoppingListItemUnit.name = String.empty()
            }

            dsShoppingListItem.dsShoppingListItemUnit = dsShoppingListItemUnit
            dsShoppingListItem.channels = documentChannel

            dsShoppingListItem
        } catch (e: Exception) {
            // Crashlytic
            FirebaseCrashlytics.getInstance().log("documentChannel = $documentChannel")
            FirebaseCrashlytics.getInstance().log("shoppingListItemId = $shoppingListItemId")
            FirebaseCrashlytics.getInstance().log("shoppingListItemName = $paramShoppingListItemName")
            FirebaseCrashlytics.getInstance().log("shoppingListId = $shopId")
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
            null
        }
    }

    // Same as createItem(…) but it gets the needed info from the known items.
    private fun createItemFromBackup(
        shoppingListItemId: String,
        paramShoppingListItemName: String,
        shoppingListId: String,
        shopId: String,
        isDeal: Int,
        isImportant: Int,
        priceInHundredths: Long,
        dsItem: DsItem?,
        hasPicture: Int,
        isCrossedOff: Int,
        note: String?,
        qtyInThousandths: Long,
        recipeInfo: List<String>?,
        sortOrder: Int
    ): DsShoppingListItem {
        val dsShoppingListItem = DsShoppingListItem()

        // Category.
        val dsShoppingListItemCategory = DsShoppingListItemCategory(String.empty(), String.empty(), 0)

        // A known item's category and unit are used as they are, with no null check on them,
        // unlike createItemFromItem.
        if (dsItem != null) {
            dsShoppingListItemCategory.id = dsItem.dsItemCategory.id
            dsShoppingListItemCategory.name = dsItem.dsItemCategory.name
        } else {
            dsShoppingListItemCategory.id = "GENERAL"
            dsShoppingListItemCategory.name = String.empty()
        }

        val ctrItem = ItemControllerFactory.createController(EnumItemType.ITEM, documentChannel,context) // Refresh AllItemsController
        ctrItem.initializeLists()
        val dsItemTmp = ctrItem.findItemByName(paramShoppingListItemName)

        // A category missing from the shop gives index 0 through getCategoryIndex.
        val categoryId = dsItemTmp?.dsItemCategory?.id ?: "GENERAL"

        // Get the sort order id of the category.
        dsShoppingListItemCategory.sortOrder = getCategoryIndex(shopId, categoryId, 0)

        dsShoppingListItem.dsShoppingListItemCategory = dsShoppingListItemCategory

        dsShoppingListItem.hasPicture = hasPicture
        dsShoppingListItem.id = shoppingListItemId
        // Crossed-off state, note, quantity, recipe info and sort order are all kept from the
        // backup.
        dsShoppingListItem.isCrossedOff = isCrossedOff
        dsShoppingListItem.isImportant = isImportant
        dsShoppingListItem.name = paramShoppingListItemName
        dsShoppingListItem.note = note

        // You shall not use minus as prices
        if (priceInHundredths == 0L) {
            dsShoppingListItem.priceInHundredths = 0L
            dsShoppingListItem.isDeal = 0
        } else {
            dsShoppingListItem.priceInHundredths = priceInHundredths
            dsShoppingListItem.isDeal = isDeal
        }

        dsShoppingListItem.dsShoppingListItemPromotion = null
        dsShoppingListItem.qtyInThousandths = qtyInThousandths
        dsShoppingListItem.recipeInfo = recipeInfo
        dsShoppingListItem.shoppingListId = shoppingListId
        dsShoppingListItem.sortOrder = sortOrder
        dsShoppingListItem.type = "shoppingListItem"

        // Unit.
        val dsShoppingListItemUnit = DsShoppingListItemUnit(String.empty(), String.empty())

        if (dsItem != null) {
            dsShoppingListItemUnit.id = dsItem.dsItemUnit.id
            dsShoppingListItemUnit.name = dsItem.dsItemUnit.name
        } else {
            dsShoppingListItemUnit.id = "GENERAL"
            dsShoppingListItemUnit.name = String.empty()
        }

        dsShoppingListItem.dsShoppingListItemUnit = dsShoppingListItemUnit
        dsShoppingListItem.channels = documentChannel

        return dsShoppingListItem
    }

    private fun checkDocument(documentId: String): EnumReturnValue = couchHelper.checkDocumentExists(documentId, context)

    /**
     * Checks the given list if the paramShoppingListItemName is already on it.
     * Returns true if yes, false if no.
     */
    private fun existsInList(shoppingListItemName: String, shoppingListId: String): Boolean =
        QueryCache.getInstance().shoppingListItemExists(documentChannel, shoppingListId, shoppingListItemName, context)

    // Removes all Items from list which are not selected
    private fun removeUnselectedItems(dsItems: MutableList<DsItem>) {
        var i = 0

        // After a removal, the index steps back so that the element shifted into slot i is checked
        // on the next pass. Without this, two unselected items in a row would leave the second one
        // in place.
        while (i < dsItems.size) {
            if (dsItems[i].isSelected == 0) {
                dsItems.removeAt(i)
                i--
            }
            i++
        }
    }

    private fun getPictureDocument(documentId: String): Document? = couchHelper.getDocument(documentId, context)

    // Returns null if no item found with the given shoppingListItemName is found.
    private fun findItemByName(shoppingListItemName: String): DsItem? {
        // Fill AllItemsController.
        val ctrAllItems = ItemControllerFactory.createController(EnumItemType.ITEM, documentChannel,context)
        ctrAllItems.initializeLists()
        val dsItemList = ctrAllItems.findItemByName(shoppingListItemName)

        return dsItemList
    }

    private fun getPriceAndDeal(
        itemName: String,
        shoppingListId: String,
        destinationDocumentChannel: String
    ): Map<String, Any?> {
        val ctrOverview = ShoppingListOverviewController(destinationDocumentChannel,context)
        ctrOverview.initialize()
        val dsOverviewShoppingList = ctrOverview.findShoppingList(shoppingListId)

        // There should not be a null list.
        // But if the users deletes or let it sync(Couchbase) just in the second, it could be null.
        // So return no price and no deal.
        val listShopId = dsOverviewShoppingList?.dsOverviewShoppingListShop?.id

        // The list may vanish or change through sync at this moment, so a missing shop gives price
        // 0 and no deal. The keys "price" (Long) and "isDeal" (Int) must match the casts in the
        // callers.
        if (listShopId == null) {
            val priceAndDealMap: MutableMap<String, Any> = HashMap()
            priceAndDealMap["price"] = 0L
            priceAndDealMap["isDeal"] = 0

            return priceAndDealMap
        } else {
            val ctrPrice = PriceController(destinationDocumentChannel,context)
            ctrPrice.initialize()

            return ctrPrice.getPriceStats(itemName, listShopId)
        }
    }

    private fun getCategorySortOrder(dsCategory: DsCategory, shopId: String): Int {
        val shopController = ShopController(documentChannel,context)
        val shopList = shopController.loadShops(EnumShopReceiverChoice.ALL)

        // A shop or category that is not found gives 0, the first position.
        for (i in shopList.indices) {
            if (shopId == shopList[i].id) {
                val dsShopCategories = shopList[i].categories

                for (j in dsShopCategories.indices) {
                    if (dsCategory.id == dsShopCategories[j].id) {
                        return j
                    }
                }
            }
        }

        return 0
    }

    private fun getCategoryIndex(shopId: String, categoryId: String, sortOrder: Int): Int {
        val ctrShop = ShopController(documentChannel,context)
        // Shops are reset before loading so the category order reflects the current data.
        // getCategorySortOrder loads without a reset.
        ctrShop.resetShops()
        val dsShopList = ctrShop.loadShops(EnumShopReceiverChoice.ALL)

        for (i in dsShopList.indices) {
            if (shopId == dsShopList[i].id) {
                val dsShopCategoryList = dsShopList[i].categories
                for (j in dsShopCategoryList.indices) {
                    if (categoryId == dsShopCategoryList[j].id) {
                        return j
                    }
                }
            }
        }

        return 0
    }

    private fun getNextSortOrder(shoppingListId: String): Int {
        var highestSortOrder = -1
        var lowestSortOrder = 1

        val ctrOverview = ShoppingListOverviewController(documentChannel,context)
        ctrOverview.initialize()
        // A list missing from the overview gives 0 with no item lookup.
        val dsOverviewShoppingList = ctrOverview.findShoppingList(shoppingListId) ?: return 0

        val ctrListItems: BaseShoppingListItemController = ShoppingListItemController(documentChannel,context)
        ctrListItems.initialize()

        val dsShoppingListItemList = ctrListItems.getItems(
            shoppingListId,
            EnumShoppingListItem.WITHOUT_IS_CHECKED_OFF_HEADER_VIEW,
            dsOverviewShoppingList.sortVariant2
        )

        // Unless manual sorting with prepending of new items is set,
        // the item goes after the last item.
        // Otherwise it goes before the first item.
        return if ((dsOverviewShoppingList.sortVariant2 != (EnumShoppingListItemSortVariant2.MANUAL.flag
                    or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
                    or EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.flag))
            && (dsOverviewShoppingList.sortVariant2 != (EnumShoppingListItemSortVariant2.MANUAL.flag
                    or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag
                    or EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.flag))
        ) {
            // highestSortOrder starts at -1, so an empty list yields 0. With items at 0, 3 and 7
            // the result is 8.
            for (dsShoppingListItem in dsShoppingListItemList) {
                if (highestSortOrder < dsShoppingListItem.sortOrder) {
                    highestSortOrder = dsShoppingListItem.sortOrder
                }
            }
            return highestSortOrder + 1
        } else {
            // lowestSortOrder starts at 1, so an empty list yields 0. With items at -2 and 4 the
            // result is -3. A list whose items are all above 0 also yields 0, because the start
            // value is never lowered.
            for (dsShoppingListItem in dsShoppingListItemList) {
                if (lowestSortOrder > dsShoppingListItem.sortOrder) {
                    lowestSortOrder = dsShoppingListItem.sortOrder
                }
            }
            return lowestSortOrder - 1
        }
    }

    private fun hasPictureForItem(
        ctrItem: AllItemsController,
        dsItem: DsItem
    ): Int {
        var hasPicture = 0

        // Without a document id or a pictures document, the result is 0.
        val documentId = ctrItem.getDocumentNameOfItem(dsItem.id) ?: return hasPicture

        val picturesDoc = getPictureDocument(documentId)

        // Return 0 if we do not have a doc
        if (picturesDoc == null) {
            return hasPicture
        } else {
            // Get and check attachments.
            if (CouchbaseManager.getInstance(context).couchHelper.getAttachments(picturesDoc).size +
                CouchbaseManager.getInstance(context).couchHelper.getAllAttachments(picturesDoc).size > 0
            ) {
                hasPicture = 1
            }
        }

        return hasPicture
    }

    private fun hasPictureByName(shoppingListItemName: String): Int {
        val ctrItem = ItemControllerFactory.createController(EnumItemType.ITEM, documentChannel,context)
        ctrItem.initializeLists()
        val dsItem =
            ctrItem.findItemByName(shoppingListItemName) ?: return 0

        return hasPictureForItem(ctrItem, dsItem)
    }

    /**
     * Returns true if param is blank or empty.
     */
    private fun isBlank(unitName: String): Boolean = unitName.isBlank()

    // endregion .............................................................................


    // region Public Methods

    /**
     * Move items from one list to another.
     *
     * @param nonMatchingSourceShoppingListItems: means that that this list does not contain all source items.
     */
    fun copyItems(
        nonMatchingSourceShoppingListItems: List<DsShoppingListItem>,
        destinationShoppingListId: String
    ) {
        // An empty list returns before anything else, so the lookups below never run and nothing
        // is written.
        if (nonMatchingSourceShoppingListItems.size < 1) {
            return
        }

        // Sort the items by their sort order.
        Collections.sort(
            nonMatchingSourceShoppingListItems,
            ShoppingListItemSort.orderBy(ShoppingListItemSort.getComparator(ShoppingListItemSort.SHOPPING_LIST_ITEM_SORT_ORDER_SORT))
        )

        val listItemDocumentsToDelete = mutableListOf<Document>()

        val numberOfItems = nonMatchingSourceShoppingListItems.size

        // This is read once before the loop, so every item gets an offset from the same base
        // instead of re-reading a list that does not yet hold the new items.
        val sortOrderInitialValue = getNextSortOrder(destinationShoppingListId)

        // All items are taken to share the first item's channel, and the item, overview and shop
        // controllers are all built on that channel.
        val channel = nonMatchingSourceShoppingListItems[0].channels
        val ctrItem = ItemControllerFactory.createController(EnumItemType.ITEM, channel!!,context)
        ctrItem.initializeLists()

        val ctrOverview = ShoppingListOverviewController(channel,context)
        ctrOverview.initialize()
        val dsOverviewShoppingList = ctrOverview.findShoppingList(destinationShoppingListId)

        val ctrShop = ShopController(channel,context)
        ctrShop.resetShops()
        // This throws if the destination list is not found in the overview, and the whole copy
        // stops before any document is made.
        val dsShop = ctrShop.findShop(dsOverviewShoppingList!!.dsOverviewShoppingListShop.id)

        for (i in 0 until numberOfItems) {
            try {
                // A fresh id replaces the source id. A null id skips this item before any document
                // is created for it.
                val shoppingListItemId = UtilHash.generateRandomId()

                if (shoppingListItemId != null) {
                    nonMatchingSourceShoppingListItems[i].id = shoppingListItemId
                } else {
                    continue
                }

                // If the id is rejected (error or already exists), the exception is logged and the
                // item is skipped.
                val document = createDocument(shoppingListItemId, destinationShoppingListId)

                listItemDocumentsToDelete.add(document)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                continue
            }

            // Get the price and deal.
            val listItemName = nonMatchingSourceShoppingListItems[i].name
            // The price and deal come from the destination list's shop, not from the source item,
            // so a copied item takes the prices of its new shop.
            val priceAndDealMap = getPriceAndDeal(listItemName!!, destinationShoppingListId, channel)

            // Set the price to the moved item.
            nonMatchingSourceShoppingListItems[i].priceInHundredths = priceAndDealMap["price"] as Long
            // Copied items always start not crossed off.
            nonMatchingSourceShoppingListItems[i].isCrossedOff = 0
            nonMatchingSourceShoppingListItems[i].isDeal = priceAndDealMap["isDeal"] as Int
            nonMatchingSourceShoppingListItems[i].shoppingListId = destinationShoppingListId

            // Set new sort order.
            nonMatchingSourceShoppingListItems[i].sortOrder =
                if ((dsOverviewShoppingList.sortVariant2 != (EnumShoppingListItemSortVariant2.MANUAL.flag
                            or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
                            or EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.flag))
                    && (dsOverviewShoppingList.sortVariant2 != (EnumShoppingListItemSortVariant2.MANUAL.flag
                            or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag
                            or EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.flag))
                )
                    // The offset follows the same rule as getNextSortOrder. With base 5, appending
                    // gives 5, 6, 7 and prepending gives 5, 4, 3, so the first item sorted above
                    // stays nearest the base.
                    sortOrderInitialValue + i
                else
                    sortOrderInitialValue - i

            // Check if the item needs a hasPicture update.
            if (nonMatchingSourceShoppingListItems[i].hasPicture == 0) {
                val nameTmp = nonMatchingSourceShoppingListItems[i].name
                // If the known item has no document id, `continue` skips the category update below
                // for this item. The item still remains in the list that gets saved.
                val itemDocumentId = ctrItem.findItemDocumentId(nameTmp!!) ?: continue
                val picturesDoc = getPictureDocument(itemDocumentId)

                // Doc may not exist.
                if (picturesDoc == null) {
                    nonMatchingSourceShoppingListItems[i].hasPicture = 0
                } else {
                    try {
                        // Get and check attachments.
                        if (CouchbaseManager.getInstance(context).couchHelper.getAttachments(picturesDoc).size +
                            CouchbaseManager.getInstance(context).couchHelper.getAllAttachments(picturesDoc).size > 0
                        ) {
                            nonMatchingSourceShoppingListItems[i].hasPicture = 1
                        }
                    } catch (e: Exception) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        e.printStackTrace()
                    }
                }
            }

            // Check if the item needs a category update
            val idTmp = nonMatchingSourceShoppingListItems[i].name
            val dsItem = ctrItem.findItemByName(idTmp!!)

            if (dsItem != null) {
                // This throws if the destination shop was not found. The category sort order is
                // the category's index in that shop's category list.
                val numberOfCategories = dsShop!!.categories.size

                for (j in 0 until numberOfCategories) {
                    if (dsShop.categories[j].id == dsItem.dsItemCategory.id) {
                        // The general category is stored with an empty name, the same as in
                        // createItem.
                        if (dsItem.dsItemCategory.id == "GENERAL") {
                            nonMatchingSourceShoppingListItems[i].dsShoppingListItemCategory = DsShoppingListItemCategory(
                                "GENERAL",
                                String.empty(),
                                j
                            )
                        } else {
                            nonMatchingSourceShoppingListItems[i].dsShoppingListItemCategory = DsShoppingListItemCategory(
                                dsItem.dsItemCategory.id,
                                dsItem.dsItemCategory.name,
                                j
                            )
                        }

                        break
                    }
                }
            }
        }

        // The updated items are written with the documents created above. Despite its name,
        // listItemDocumentsToDelete holds the new documents.
        couchHelper.deleteShoppingListItems(nonMatchingSourceShoppingListItems, listItemDocumentsToDelete, context)
    }

    // Adds the items to the list. These items got selected by the user.
    // Method is similar to addItemByName
    fun addItems(
        items: MutableList<DsItem>,
        shoppingListId: String,
        shopId: String
    ) {
        // Remove all items which are not selected.
        removeUnselectedItems(items)
        // This holds the new documents, which are paired with tempItemList when saving.
        val mountainsOfTea = mutableListOf<Document>()

        val numberOfItems = items.size
        val tempItemList = ArrayList<DsShoppingListItem>(numberOfItems)

        val sortOrderInitialValue = getNextSortOrder(shoppingListId)

        val ctrItem = ItemControllerFactory.createController(EnumItemType.ITEM, documentChannel, context)
        ctrItem.initializeLists()

        val ctrOverview = ShoppingListOverviewController(documentChannel, context)
        ctrOverview.initialize()
        // A list missing from the overview stops the whole add before any document is created.
        val dsOverviewShoppingList = ctrOverview.findShoppingList(shoppingListId) ?: return

        for (index in 0 until numberOfItems) {
            try {
                // The list item document uses the known item's id, not a random one. An id that
                // already exists in this list makes createDocument throw, and that item is
                // skipped.
                val document = createDocument(items[index].id, shoppingListId)
                mountainsOfTea.add(document)
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
                continue
            }

            // The value is the category's position in the shop, passed on as the sort order of the
            // category.
            val categoryId = getCategorySortOrder(
                DsCategory(
                    items[index].dsItemCategory.id,
                    items[index].dsItemCategory.name,
                    String.empty(),
                    String.empty(),
                    0
                ), shopId
            )

            val hasPicture = hasPictureForItem(ctrItem, items[index])

            val priceAndDealMap = getPriceAndDeal(items[index].name, shoppingListId, documentChannel)
            val dealTmp = priceAndDealMap["isDeal"] as Int
            val priceTmp = priceAndDealMap["price"] as Long

            // Set the sort order.
            val sortOrderId = if ((dsOverviewShoppingList.sortVariant2 != (EnumShoppingListItemSortVariant2.MANUAL.flag
                        or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
                        or EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.flag))
                && (dsOverviewShoppingList.sortVariant2 != (EnumShoppingListItemSortVariant2.MANUAL.flag
                        or EnumShoppingListItemSortVariant2.KEEP_ITEMS_IN_PLACE.flag
                        or EnumShoppingListItemSortVariant2.PREPEND_NEW_ITEM.flag))
            )
                // This uses the same append/prepend rule as copyItems. Skipped items still use up
                // their index, which leaves gaps in the sort order.
                sortOrderInitialValue + index
            else
                sortOrderInitialValue - index

            val dsShoppingListItem = DsShoppingListItem(items[index], categoryId, hasPicture, dealTmp, priceTmp, shoppingListId, sortOrderId)
            tempItemList.add(dsShoppingListItem)
        }

        // Add items to list.
        couchHelper.deleteShoppingListItems(tempItemList, mountainsOfTea, context)
    }

    /**
     * Adds an item to the current list.
     *
     * Method is similar to addItems method
     * If an existing item has the same name, it won't get added to the list again.
     *
     * @param paramShoppingListItemName can not be blank or null
     */
    fun addItem(
        dsCategory: DsCategory,
        hasPicture: Int,
        isDeal: Int,
        isImportant: Int,
        paramShoppingListItemName: String,
        note: String,
        priceInHundredths: Long,
        dsShoppingListItemPromotion: DsShoppingListItemPromotion?,
        qtyInThousandths: Long,
        shoppingListId: String,
        sortOrder: Int,
        dsUnit: DsUnit,
        shopId: String
    ): EnumReturnValue {
        // A blank name is rejected before an id is generated or any lookup runs.
        if (isBlank(paramShoppingListItemName)) {
            return EnumReturnValue.EMPTY_INPUT
        }

        // The name is trimmed before the duplicate check, so " milk " and "milk" count as the
        // same.
        val name = paramShoppingListItemName.trim()

        // Generate the different ids for the shopping list items.
        val shoppingListItemId = UtilHash.generateRandomId() ?: return EnumReturnValue.ERROR

        // Check if already in the list
        if (existsInList(name, shoppingListId)) {
            return EnumReturnValue.EXISTS_ALREADY
        }

        val document = try {
            createDocument(shoppingListItemId, shoppingListId)
        } catch (e: Exception) {
            // This relies on the exception message being an EnumReturnValue name. A message from
            // anything else would make valueOf throw.
            return EnumReturnValue.valueOf(e.message!!)
        }

        val dsShoppingListItem = createItem(
            dsCategory,
            hasPicture,
            shoppingListItemId,
            isDeal,
            isImportant,
            name,
            note,
            priceInHundredths,
            dsShoppingListItemPromotion,
            qtyInThousandths,
            shoppingListId,
            sortOrder,
            dsUnit,
            shopId
        )

        return couchHelper.saveShoppingListItem(dsShoppingListItem, document, context)
    }

    /**
     * Create a shopping list item by only using the item name.
     *
     * If this item already exists in the list, then EXISTS_ALREADY is returned.
     *
     * @param paramShoppingListItemName not allowed to be null
     */
    fun addItemByName(
        paramShoppingListItemName: String,
        shoppingListId: String,
        shopId: String
    ): EnumReturnValue {
        // Check if there is something in the name.
        // Return if there is nothing in the name.
        if (isBlank(paramShoppingListItemName)) {
            return EnumReturnValue.EMPTY_INPUT
        }

        val name = paramShoppingListItemName.trim()

        // Generate the different ids for the shopping list items.
        val shoppingListItemId = UtilHash.generateRandomId() ?: return EnumReturnValue.ERROR

        // Check if already in the list
        if (existsInList(name, shoppingListId)) {
            return EnumReturnValue.EXISTS_ALREADY
        }

        val document = try {
            createDocument(shoppingListItemId, shoppingListId)
        } catch (e: Exception) {
            return EnumReturnValue.valueOf(e.message!!)
        }

        // Check if item already has an picture
        val hasPicture = hasPictureByName(name)

        // Get the price and deal.
        val priceAndDealMap = getPriceAndDeal(name, shoppingListId, documentChannel)

        // Fill AllItemsController.
        val dsItem = findItemByName(name)

        val isDeal = priceAndDealMap["isDeal"] as Int
        val price = priceAndDealMap["price"] as Long

        val dsShoppingListItem = createItemFromItem(
            shoppingListItemId,
            name,
            shoppingListId,
            shopId,
            hasPicture,
            isDeal,
            price,
            dsItem
        )

        // If the document was already created but the item could not be built, this returns ERROR
        // without saving.
        if (dsShoppingListItem != null) {
            return couchHelper.saveShoppingListItem(dsShoppingListItem, document, context)
        } else {
            return EnumReturnValue.ERROR
        }
    }

    // Adds to the list from backup.
    fun restoreItem(dsBackupShoppingListItem: DsBackupShoppingListItem) {
        val document = try {
            // A backup without an id throws here. That exception is caught too, and the item is
            // silently skipped.
            createDocument(dsBackupShoppingListItem.id!!, dsBackupShoppingListItem.shoppingListId)
        } catch (e: Exception) {
            return
        }

        val ctrOverview = ShoppingListOverviewController(documentChannel, context)
        ctrOverview.initialize()
        val dsOverviewShoppingList = ctrOverview.findShoppingList(dsBackupShoppingListItem.shoppingListId)

        val dsShop = dsOverviewShoppingList?.dsOverviewShoppingListShop

        // Just in case
        if (dsShop != null) {
            val dsItem = findItemByName(dsBackupShoppingListItem.name!!)

            val mountainsOfTea = createItemFromBackup(
                dsBackupShoppingListItem.id,
                dsBackupShoppingListItem.name,
                dsBackupShoppingListItem.shoppingListId,
                dsShop.id,
                dsBackupShoppingListItem.isDeal,
                dsBackupShoppingListItem.isImportant,
                dsBackupShoppingListItem.priceInHundredths,
                dsItem,
                dsBackupShoppingListItem.hasPicture,
                dsBackupShoppingListItem.isCrossedOff,
                dsBackupShoppingListItem.note,
                dsBackupShoppingListItem.qtyInThousandths,
                dsBackupShoppingListItem.recipeInfo,
                dsBackupShoppingListItem.sortOrder
            )

            couchHelper.saveShoppingListItem(mountainsOfTea, document, context)
        }
    }

    // endregion .............................................................................
}
