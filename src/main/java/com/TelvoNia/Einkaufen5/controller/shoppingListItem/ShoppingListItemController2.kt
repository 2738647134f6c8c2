package com.TelvoNia.Einkaufen5.controller.shoppingListItem

import android.content.Context
import android.widget.Toast
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.price.PriceController
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsCopyOfShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsShop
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
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUtilStringFormatter
import com.TelvoNia.Einkaufen5.util.QuantityFormatter
import com.TelvoNia.Einkaufen5.util.UtilHash
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.couchbase.lite.Document
import com.google.firebase.crashlytics.FirebaseCrashlytics
import extensions.empty
import shop.ShopController

/**
 * Controller for the shopping list items
 * @param couchHelper     helper used to access the couchbase documents
 * @param documentChannel channel of the documents
 * @param context         context used for resources and database access
 */
class ShoppingListItemController2(
    private val couchHelper: CouchbaseDocuments,
    private val documentChannel: String,
    private val context: Context
) {

    private fun getDocument(documentName: String): Document {
        return couchHelper.createDocumentObject(documentName)
    }

    private fun getShoppingListItemDocumentName(
        shoppingListItemId: String,
        shoppingListId: String
    ): String? {
        return couchHelper.createShoppingListItemDocumentId(
            shoppingListId,
            shoppingListItemId,
            documentChannel,
            "shoppingListItem"
        )
    }

    /**
     * Updates the price if the cache value is different to the db value.
     *
     * @param dsShoppingListItem shopping list items to be updated
     * @param shopId             id of the shop
     * @param shopName           name of the shop
     * @param ctrPrice           PriceController instance to be used
     */
    private fun updatePriceFromPriceCache(
        dsShoppingListItem: DsShoppingListItem,
        shopId: String,
        shopName: String,
        ctrPrice: PriceController,
    ) {
        // A price of zero means the item has no price, so nothing is compared or written back to
        // the price store.
        if (dsShoppingListItem.priceInHundredths != 0L) {
            // This assumes the price info map always holds a Long under "price" for this item and
            // shop. A missing or differently typed value throws here.
            val longDbPrice: Long = ctrPrice.getPriceStats(dsShoppingListItem.name, shopId)["price"] as Long
            // The price store is written only when the item's price differs from the stored one.
            // Re-applying the same price therefore costs no write.
            if (dsShoppingListItem.priceInHundredths != longDbPrice) {
                val isDeal = dsShoppingListItem.isDeal
                // The item is looked up by name because the price store is keyed by item id, and
                // the shopping list item carries only the name. The lookup is expected to succeed;
                // a null throws.
                val dsItem = QueryCache.getInstance().getItem(
                    dsShoppingListItem.name!!, documentChannel, context
                )!!
                ctrPrice.createPrice(
                    isDeal,
                    dsItem.id,
                    dsShoppingListItem.name!!,
                    dsShoppingListItem.priceInHundredths,
                    shopId,
                    shopName
                )
            }
        }
    }

    /**
     * Find the a shopping list item with the ids inside the couchbase database.
     *
     * @param shoppingListItemId id of the shopping list item to find
     * @param shoppingListId     id of the shopping list in which the item is located in
     * @return couchbase document containing the shopping list
     */
    private fun getDocumentForItem(shoppingListItemId: String, shoppingListId: String): Document? {
        val shoppingListItemName: String? =
            getShoppingListItemDocumentName(shoppingListItemId, shoppingListId)
        return if (shoppingListItemName != null) {
            couchHelper.getDocument(shoppingListItemName, context)
        } else {
            null
        }
    }

    /**
     * Get category sort order inside selected shop.
     *
     * @param dsCategory the db object of the category
     * @param shopId     shop id inside which the original category will be looked up
     * @return position of the category inside the shop, 0 if not found
     */
    private fun getCategorySortOrder(dsCategory: DsCategory, shopId: String?): Int {
        // Shops are loaded fresh on every call. When this runs inside a loop over many items, each
        // call pays for a full shop load.
        val ctrShops = ShopController(documentChannel, context)
        val dsShops: List<DsShop> = ctrShops.loadShops(EnumShopReceiverChoice.ALL)
        run {
            var i = 0
            val iSize = dsShops.size
            while (i < iSize) {
                // Only the shop whose id equals shopId is searched. A null shopId never matches,
                // so the result falls through to 0.
                if (shopId == dsShops[i].id) {
                    var j = 0
                    val jSize: Int = dsShops[i].categories.size
                    while (j < jSize) {
                        if (dsCategory.id == dsShops[i].categories[j].id) {
                            // The index within the shop's category list is the sort order. For
                            // example, if a shop lists categories [GENERAL, Dairy, Bakery], an
                            // item in Bakery gets sort order 2.
                            return j
                        }
                        j += 1
                    }
                }
                i += 1
            }
        }
        // Default value for categories that haven't been found.
        return 0
    }

    /**
     * Toggles the is checked off boolean / integer
     *
     * @param dsShoppingListItem shopping list item whose value needs to be changed
     * @return 1 if it was not crossed off, 0 if it was
     */
    private fun toggledCrossedOffValue(dsShoppingListItem: DsShoppingListItem): Int {
        // The crossed-off flag is an Int: 0 becomes 1, and any other value becomes 0.
        return if (dsShoppingListItem.isCrossedOff == 0) {
            1
        } else 0
    }

    /**
     * Toggles has picture boolean/ integer
     *
     * @param dsShoppingListItem shopping list item whose value needs to be changed
     * @return 1 if it had no picture, 0 if it had one
     */
    private fun toggledHasPictureValue(dsShoppingListItem: DsShoppingListItem): Int {
        // The picture flag uses the same 0/1 convention: 0 becomes 1, and any other value becomes
        // 0.
        return if (dsShoppingListItem.hasPicture == 0) {
            1
        } else 0
    }

    /**
     * Updates the shopping list items category when user changes the category's name
     *
     * @param shoppingListItems shopping list items to be updated
     */
    fun updateItemCategories(shoppingListItems: List<DsShoppingListItem>) {
        // Items whose document id cannot be built or whose document is not found are silently left
        // out, so the document list may be shorter than the item list passed alongside it.
        val couchbaseDocuments: MutableList<Document> = ArrayList()
        var i = 0
        val iSize = shoppingListItems.size
        while (i < iSize) {
            val couchbaseDocumentName = couchHelper.createShoppingListItemDocumentId(
                shoppingListItems[i].shoppingListId,
                shoppingListItems[i].id,
                documentChannel,
                "shoppingListItem"
            )
            //Get document from database
            if (couchbaseDocumentName != null) {
                val couchbaseDocument = couchHelper.getDocument(couchbaseDocumentName, context)
                if (couchbaseDocument != null) {
                    couchbaseDocuments.add(couchbaseDocument)
                }
            }
            i++
        }
        // Both lists are handed over together. The helper receives the documents found and the
        // full item list, which match index by index only when every document was found.
        couchHelper.updateShoppingListItemCategories(
            couchbaseDocuments,
            shoppingListItems,
            context
        )
    }

    /**
     * Checks if the shopping list item changed, based on original shopping list item.
     *
     * @param dsCategory               user defined or original category
     * @param hasPicture               0: false or 1: true
     * @param isDeal                   0: false or 1: true
     * @param isImportant              0: false or 1: true
     * @param shoppingListItemName     item name
     * @param note                     user defined note
     * @param priceInHundredths        price of the item
     * @param qtyInThousandths         quantity of the item
     * @param dsUnit                   user defined unit of the item
     * @param originalShoppingListItem copy of the original unchanged shopping list item
     * @return true: item unchanged, false: item changed
     */
    fun isUnchanged(
        dsCategory: DsCategory,
        hasPicture: Int,
        isDeal: Int,
        isImportant: Int,
        shoppingListItemName: String,
        note: String,
        priceInHundredths: Long,
        qtyInThousandths: Long,
        dsUnit: DsUnit,
        originalShoppingListItem: DsCopyOfShoppingListItem,
    ): Boolean {
        val isCategoryUnchanged: Boolean
        // An empty category name on the original item and the localized default category name on
        // the edited one count as the same category, because items in the default category keep an
        // empty name in storage. Any other difference in name marks the category as changed.
        isCategoryUnchanged =
            if (originalShoppingListItem.dsCopyOfShoppingListItemCategory.name != dsCategory.name
                && !(originalShoppingListItem.dsCopyOfShoppingListItemCategory.name!!.isEmpty()
                        && dsCategory.name == context.getString(R.string.default_name_category))
            ) {
                false
            } else {
                true
            }
        val isHasPictureUnchanged = originalShoppingListItem.hasPicture == hasPicture
        val isIsDealUnchanged = originalShoppingListItem.isDeal == isDeal
        val isIsImportantUnchanged = originalShoppingListItem.isImportant == isImportant
        val isShoppingListItemNameUnchanged: Boolean =
            originalShoppingListItem.name == shoppingListItemName
        val isNoteUnchanged: Boolean = originalShoppingListItem.note == note
        val isPriceInHundredthsUnchanged =
            originalShoppingListItem.priceInHundredths == priceInHundredths
        val isQtyInThousandthsUnchanged =
            originalShoppingListItem.qtyInThousandths == qtyInThousandths
        val isUnitUnchanged: Boolean
        // Units follow the same rule as categories. An original empty unit name matches the
        // localized default unit name, so choosing the default unit on an item that had none is
        // not treated as an edit.
        isUnitUnchanged =
            if (originalShoppingListItem.dsCopyShoppingListItemUnit!!.name != dsUnit.name
                && !(originalShoppingListItem.dsCopyShoppingListItemUnit!!.name!!.isEmpty()
                        && dsUnit.name == context.getString(R.string.default_name_unit))
            ) {
                false
            } else {
                true
            }
        return (isCategoryUnchanged
                && isHasPictureUnchanged
                && isIsDealUnchanged
                && isIsImportantUnchanged
                && isShoppingListItemNameUnchanged
                && isNoteUnchanged
                && isPriceInHundredthsUnchanged
                && isQtyInThousandthsUnchanged
                && isUnitUnchanged
                )
    }

    /**
     * Creates a shopping list item.
     *
     * @param dsCategory               user defined or original category object
     * @param hasPicture               does the shopping list item has a picture (0:no / 1: yes)
     * @param isDeal                   is the item a deal (0: no / 1: yes)
     * @param isImportant              is the item important? (0: no / 1: yes)
     * @param note                     user defined note
     * @param priceInHundredths        price of the item
     * @param qtyInThousandths         quantity of the item
     * @param dsUnit                   user defined or original unit object
     * @param originalShoppingListItem copy of the original shopping list item
     * @param shopId                   id of the shop used for the category sort order
     * @param documentName             name of the document
     */
    fun createShoppingListItem(
        dsCategory: DsCategory,
        hasPicture: Int,
        isDeal: Int,
        isImportant: Int,
        note: String,
        priceInHundredths: Long,
        qtyInThousandths: Long,
        dsUnit: DsUnit,
        originalShoppingListItem: DsCopyOfShoppingListItem,
        shopId: String,
        documentName: String,
    ): EnumReturnValue {
        val dsShoppingListItem = DsShoppingListItem()
        //Category
        dsShoppingListItem.dsShoppingListItemCategory = DsShoppingListItemCategory(
            String.empty(),
            String.empty(),
            0
        )
        dsShoppingListItem.dsShoppingListItemCategory.id = dsCategory.id!!
        // Items in the "GENERAL" category are stored with an empty category name rather than the
        // localized default, which is the form isUnchanged and the rename functions expect.
        if (dsCategory.id == "GENERAL") {
            dsShoppingListItem.dsShoppingListItemCategory.name = String.empty()
        } else {
            dsShoppingListItem.dsShoppingListItemCategory.name = dsCategory.name!!
        }
        // The stored category sort order is the category's index in the selected shop's category
        // list. A category missing from that shop gets 0 and sorts with the first category.
        dsShoppingListItem.dsShoppingListItemCategory.sortOrder =
            getCategorySortOrder(dsCategory, shopId)
        dsShoppingListItem.hasPicture = hasPicture
        // The id, name, shopping list, manual sort order and channels come from the original copy,
        // so an edit rewrites the existing item rather than creating a new one.
        dsShoppingListItem.id = originalShoppingListItem.id
        // Saving an edited item always un-crosses it.
        dsShoppingListItem.isCrossedOff = 0
        dsShoppingListItem.isDeal = isDeal
        dsShoppingListItem.isImportant = isImportant
        dsShoppingListItem.name = originalShoppingListItem.name
        //Note
        dsShoppingListItem.note = note

        //Price
        dsShoppingListItem.priceInHundredths = priceInHundredths
        // A price of zero cannot be a deal, so the deal flag is cleared whatever the caller passed
        // in.
        if (dsShoppingListItem.priceInHundredths == 0L) {
            dsShoppingListItem.isDeal = 0
        }
        // Promotion & Promotion Id
        if (originalShoppingListItem.dsCopyShoppingListItemPromotion != null) {
            dsShoppingListItem.dsShoppingListItemPromotion = DsShoppingListItemPromotion(
                String.empty()
            )
            if (originalShoppingListItem.dsCopyShoppingListItemPromotion!!.scondooDealId != null) {
                dsShoppingListItem.dsShoppingListItemPromotion!!.scondooDealId =
                    originalShoppingListItem.dsCopyShoppingListItemPromotion!!.scondooDealId!!
            }
        }

        //Quantity
        dsShoppingListItem.qtyInThousandths = qtyInThousandths

        //Recipe
        if (originalShoppingListItem.recipeInfo != null) {
            dsShoppingListItem.recipeInfo = originalShoppingListItem.recipeInfo
        }

        dsShoppingListItem.shoppingListId = originalShoppingListItem.shoppingListId
        dsShoppingListItem.sortOrder = originalShoppingListItem.sortOrder
        dsShoppingListItem.type = "shoppingListItem"
        //Unit
        dsShoppingListItem.dsShoppingListItemUnit = DsShoppingListItemUnit(
            String.empty(),
            String.empty()
        )
        dsShoppingListItem.dsShoppingListItemUnit.id = dsUnit.id
        // As with categories, the "GENERAL" unit is stored with an empty name.
        if (dsUnit.id == "GENERAL") {
            dsShoppingListItem.dsShoppingListItemUnit.name = String.empty()
        } else {
            dsShoppingListItem.dsShoppingListItemUnit.name = dsUnit.name
        }
        //Local fields
        dsShoppingListItem.channels = originalShoppingListItem.channels
        val documentForUpdate: Document? = getDocument(documentName)
        return couchHelper.saveShoppingListItem(
            dsShoppingListItem,
            documentForUpdate,
            context
        )
    }

    /**
     * Changes the category of the shopping list items. Also changes its sort order.
     *
     * @param selectedShoppingListItems selected shopping list items
     * @param dsCategory                the db category object
     * @param shopId                    the currently selected shop
     */
    fun changeCategoryOfItems(
        selectedShoppingListItems: List<DsShoppingListItem>,
        dsCategory: DsCategory,
        shopId: String
    ) {
        val ctrShops = ShopController(documentChannel, context)
        // The shop cache is reset before lookup so that category order changes made elsewhere are
        // seen. The shop for shopId must exist, or the non-null assertion throws.
        ctrShops.resetShops()
        val dsShop: DsShop = ctrShops.findShop(shopId)!!
        // If the category is not listed in the shop, the sort order stays 0, which puts the items
        // with the shop's first category.
        var shopSortOrder = 0
        var j = 0
        val jSize = dsShop.categories.size
        while (j < jSize) {
            if (dsShop.categories[j].id == dsCategory.id) {
                shopSortOrder = j
                break
            }
            j++
        }
        val categoryId = dsCategory.id
        val categoryName: String
        // "GENERAL" is written with an empty name, matching how createShoppingListItem stores it.
        categoryName = if (dsCategory.id == "GENERAL") {
            String.empty()
        } else {
            dsCategory.name!!
        }
        val couchbaseDocuments: MutableList<Document> = ArrayList()
        var i = 0
        val iSize = selectedShoppingListItems.size
        while (i < iSize) {
            val couchbaseDocumentName = couchHelper.createShoppingListItemDocumentId(
                selectedShoppingListItems[i].shoppingListId,
                selectedShoppingListItems[i].id,
                documentChannel,
                "shoppingListItem"
            )
            if (couchbaseDocumentName != null) {
                val vShoppingListItems = couchHelper.getDocument(couchbaseDocumentName, context)
                if (vShoppingListItems != null) {
                    couchbaseDocuments.add(vShoppingListItems)
                }
            }
            i++
        }
        // One category id, name and sort order are applied to every collected document, since all
        // the selected items end up in the same category of the same shop.
        couchHelper.updateCategoryWithSortOrder(
            couchbaseDocuments,
            categoryId!!,
            categoryName,
            shopSortOrder,
            context
        )
    }

    /**
     * Updates the is checked off value of the shopping list item.
     *
     * @param dsShoppingListItem shopping list item whose value needs to be changed
     */
    fun updateCrossedOff(dsShoppingListItem: DsShoppingListItem) {
        // The new value is computed from the in-memory item, not from the stored document. If the
        // two disagree, the toggle follows the in-memory state.
        val crossedOff: Int = toggledCrossedOffValue(dsShoppingListItem)
        val documentForCrossedOffUpdate = getDocumentForItem(
            dsShoppingListItem.id,
            dsShoppingListItem.shoppingListId
        )
        // A missing document is reported but not rethrown. The user sees a toast and the crash
        // reporter gets the ids and a recorded exception, while the app keeps running.
        if (documentForCrossedOffUpdate != null) {
            couchHelper.updateCrossedOff(
                crossedOff,
                documentForCrossedOffUpdate, context
            )
        } else {
            try {
                Toast.makeText(
                    context,
                    "Please contact support. update shopping list item flip",
                    Toast.LENGTH_LONG
                ).show()
                FirebaseCrashlytics.getInstance().log("dsShoppingListItem.id = "
                        + dsShoppingListItem.id)
                FirebaseCrashlytics.getInstance().log(
                    "dsShoppingListItem.shoppingListId = "
                            + dsShoppingListItem.shoppingListId)
                // The exception is thrown only so that the catch block can record it with a stack
                // trace in the crash reporter.
                throw (Exception("updateShoppingListItemFlipCheckedOffField() - Document was null"))
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }
    }

    /**
     * Updates the has picture value of the shopping list item.
     *
     * @param dsShoppingListItem shopping list item whose value needs to be changed
     */
    fun updateHasPicture(dsShoppingListItem: DsShoppingListItem) {
        val hasPicture: Int = toggledHasPictureValue(dsShoppingListItem)
        // If the document cannot be found, nothing is updated and no error is reported.
        val couchbaseDocument = getDocumentForItem(
            dsShoppingListItem.id,
            dsShoppingListItem.shoppingListId
        ) ?: return
        couchHelper.updateHasPicture(
            hasPicture,
            couchbaseDocument, context
        )
    }

    /**
     * Updates the quantity of the shopping list item.
     *
     * @param paramAmount        user defined quantity
     * @param dsUnitAllUnits     user defined unit object
     * @param dsShoppingListItem shopping list item whose value needs to be changed
     */
    fun updateQuantity(
        paramAmount: String, dsUnitAllUnits: DsUnit,
        dsShoppingListItem: DsShoppingListItem,
    ): EnumReturnValue {
        // The quantity text is normalised first. An empty result means unusable input and is
        // reported as EMPTY_INPUT before anything is changed.
        val qtyInThousandths = QuantityFormatter.getString(
            paramAmount,
            EnumUtilStringFormatter.PRICE_TO_STORE
        )
        if (qtyInThousandths == String.empty()) {
            return EnumReturnValue.EMPTY_INPUT
        }
        // Quantities are stored as thousandths in a Long. For example, an input of "1.5" becomes
        // 1500. The conversion goes through Float, so inputs with many digits may lose precision
        // before truncation.
        dsShoppingListItem.qtyInThousandths = (qtyInThousandths.toFloat() * 1000).toLong()
        // Changing the quantity un-crosses the item.
        dsShoppingListItem.isCrossedOff = 0
        // This clears the name on the passed-in unit object itself, so the caller's DsUnit is
        // modified as well.
        if (dsUnitAllUnits.id == "GENERAL") {
            dsUnitAllUnits.name = String.empty()
        }
        dsShoppingListItem.dsShoppingListItemUnit.id = dsUnitAllUnits.id
        dsShoppingListItem.dsShoppingListItemUnit.name = dsUnitAllUnits.name

        // Get doc from db
        val documentName = couchHelper.createShoppingListItemDocumentId(
            dsShoppingListItem.shoppingListId,
            dsShoppingListItem.id,
            documentChannel,
            "shoppingListItem"
        ) ?: return EnumReturnValue.ERROR
        // A missing document id or document is reported as ERROR, after the in-memory item has
        // already been modified.
        val document = couchHelper.getDocument(documentName, context) ?: return EnumReturnValue.ERROR
        return couchHelper.updateShoppingListItem(
            document,
            dsShoppingListItem,
            context
        )
    }

    /**
     * Updates all the category sort orders of all shopping list items inside the
     * provided shopping lists.
     *
     * @param shoppingLists list of shopping lists
     */
    fun updateCategorySortOrder(shoppingLists: List<DsOverviewShoppingList>) {
        // All items from every given list are gathered first. The manual sort flags combined with
        // or only select how each list is read; they do not affect which items are included.
        val ctrShoppingListItem =
            ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, documentChannel, context)
        ctrShoppingListItem.initialize()
        val dsShoppingListItems: MutableList<DsShoppingListItem> = ArrayList()
        var i2 = 0
        val iSize2 = shoppingLists.size
        while (i2 < iSize2) {
            dsShoppingListItems.addAll(
                ctrShoppingListItem.getItems(
                    shoppingLists[i2].id,
                    EnumShoppingListItem.WITHOUT_IS_CHECKED_OFF_HEADER_VIEW,
                    EnumShoppingListItemSortVariant2.MANUAL.flag or
                            EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or
                            EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag
                )
            )
            i2++
        }
        val ctrShops = ShopController(documentChannel, context)
        // The shop cache is reset so that each item's index is taken from the shops' current
        // category order.
        ctrShops.resetShops()
        val ctrShoppingListOverview = ShoppingListOverviewController(documentChannel, context)
        ctrShoppingListOverview.initialize()
        val sortOrders: MutableList<Int> = ArrayList()
        run {
            var i = 0
            val iSize = dsShoppingListItems.size
            while (i < iSize) {
                // Each item's list and that list's shop must exist, or the non-null assertions
                // throw. The sort order is the category's index in that shop.
                val shoppingList: DsOverviewShoppingList =
                    ctrShoppingListOverview.findShoppingList(dsShoppingListItems[i].shoppingListId)!!
                val dsShop: DsShop =
                    ctrShops.findShop(shoppingList.dsOverviewShoppingListShop.id)!!
                var j = 0
                val jSize: Int = dsShop.categories.size
                while (j < jSize) {
                    if (dsShop.categories[j].id == dsShoppingListItems[i].dsShoppingListItemCategory.id) {
                        sortOrders.add(j)
                        break
                    }
                    j++
                }
                i++
            }
        }
        val couchbaseDocuments: MutableList<Document> = ArrayList()
        var i = 0
        val iSize = dsShoppingListItems.size
        // This uses the manager's couchHelper, which shadows the constructor's couchHelper for the
        // rest of this function.
        val couchHelper = CouchbaseManager.getManager(context).couchHelper
        while (i < iSize) {
            val docForUpdateName = couchHelper.createShoppingListItemDocumentId(
                dsShoppingListItems[i].shoppingListId,
                dsShoppingListItems[i].id,
                documentChannel,
                "shoppingListItem"
            )
            if (docForUpdateName != null) {
                val vShoppingListItems = couchHelper.getDocument(docForUpdateName, context)
                if (vShoppingListItems != null) {
                    couchbaseDocuments.add(vShoppingListItems)
                }
            }
            i++
        }
        // The helper receives the documents and the sort orders as two separate lists, which are
        // meant to line up by index.
        couchHelper.updateSortOrders(couchbaseDocuments, sortOrders, context)
    }

    /**
     * Remove an existing promotion from a shopping list item.
     *
     * @param dsShoppingListItem shopping list item whose promotion needs to be removed
     */
    fun removePromotion(dsShoppingListItem: DsShoppingListItem) {
        val document = getDocumentForItem(
            dsShoppingListItem.id,
            dsShoppingListItem.shoppingListId
        ) ?: return
        // The item must carry a promotion, or the assertion throws. The deal id passed on is
        // whatever the promotion currently holds.
        val shoppingListItemPromotion = dsShoppingListItem.dsShoppingListItemPromotion

        couchHelper.updateDealId(
            shoppingListItemPromotion!!.scondooDealId,
            document, context
        )
    }

    /**
     * Move shopping list items to an other channel.
     *
     *@param destinationDocumentChannel Channel to be moved to
     *@param shoppingListItems Items that shall be moved
     */
    fun moveItemsToChannel(
        destinationDocumentChannel: String,
        shoppingListItems: List<DsShoppingListItem>,
    ) {
        val couchbaseDocuments: MutableList<Document> = ArrayList()
        var i = 0
        val iSize = shoppingListItems.size
        while (i < iSize) {
            val qtyInThousandths = shoppingListItems[i].qtyInThousandths

            shoppingListItems[i].qtyInThousandths = qtyInThousandths

            // Document ids are built with the destination channel, so only items that already have
            // a document under that channel are collected.
            val couchbaseDocumentName = couchHelper.createShoppingListItemDocumentId(
                shoppingListItems[i].shoppingListId,
                shoppingListItems[i].id,
                destinationDocumentChannel,
                "shoppingListItem"
            )

            if (couchbaseDocumentName != null) {
                val vShoppingListItems = couchHelper.getDocument(couchbaseDocumentName, context)
                if (vShoppingListItems != null) {
                    couchbaseDocuments.add(vShoppingListItems)
                }
            }
            i++
        }
        // The full item list is passed along with only the documents that were found.
        couchHelper.updateShoppingListItems(
            couchbaseDocuments,
            shoppingListItems,
            context
        )
    }

    /**
     * Updates the crossed off values of all the shopping list items inside the provided shopping list items.
     *
     * @param shoppingListItems list of shopping list items to be updated
     * @param isCrossedOff      crossed off value of the items whose value is toggled.
     *                          0: is not crossed off - 1: is crossed off
     */
    fun updateCrossedOffItems(shoppingListItems: List<DsShoppingListItem>, isCrossedOff: Int) {
        val couchbaseDocuments: MutableList<Document> = ArrayList()
        val crossedOffValues: MutableList<Int> = ArrayList()
        var i = 0
        val iSize = shoppingListItems.size
        while (i < iSize) {
            /**
             * Check for this flag since is_checked_off_header_view
             * items would be duplicates of is_checked_off = 0 items.
             */
            if (shoppingListItems[i].isCrossedOff == isCrossedOff && !shoppingListItems[i].isCrossedOffView) {
                // The new value is added before the document lookup. If a document is missing, the
                // values list gets longer than the documents list.
                crossedOffValues.add(toggledCrossedOffValue(shoppingListItems[i]))
                val vShoppingListItems = getDocumentForItem(
                    shoppingListItems[i].id,
                    shoppingListItems[i].shoppingListId
                )
                if (vShoppingListItems != null) {
                    couchbaseDocuments.add(vShoppingListItems)
                }
            }
            i++
        }
        couchHelper.updateCrossedOffValues(
            crossedOffValues,
            couchbaseDocuments,
            context
        )
    }

    /**
     * Updates the price of shopping list items. Updates the deal boolean.
     * Loads the prices from the cache provided from the price controller.
     *
     * @param shoppingListItems shopping list items to be updated
     * @param shopId            id of the shop in which the prices are updated
     * @param shopName          name of the shop in which the prices are updated
     */
    fun updatePrices(
        shoppingListItems: List<DsShoppingListItem>, shopId: String,
        shopName: String,
    ) {
        val ctrPrice = PriceController(documentChannel, context)
        // Prices are loaded once here and reused for every item through updatePriceFromPriceCache.
        ctrPrice.initialize()
        val couchbaseDocuments: MutableList<Document> = ArrayList()
        var i = 0
        val iSize = shoppingListItems.size
        while (i < iSize) {
            //Price
            val priceInHundredths = shoppingListItems[i].priceInHundredths

            shoppingListItems[i].priceInHundredths = priceInHundredths
            // As in createShoppingListItem, an item with no price loses its deal flag.
            if (shoppingListItems[i].priceInHundredths == 0L) {
                shoppingListItems[i].isDeal = 0
            }
            // This may write the item's price back to the price store before the item documents
            // are refreshed.
            updatePriceFromPriceCache(
                shoppingListItems[i],
                shopId, shopName, ctrPrice
            )
            // Quantity
            val qtyInThousandths = shoppingListItems[i].qtyInThousandths

            shoppingListItems[i].qtyInThousandths = qtyInThousandths
            // Unit
            if (shoppingListItems[i].dsShoppingListItemUnit.id == "GENERAL") {
                shoppingListItems[i].dsShoppingListItemUnit.name = String.empty()
            }

            // Get document from db
            val couchbaseDocumentName = couchHelper.createShoppingListItemDocumentId(
                shoppingListItems[i].shoppingListId,
                shoppingListItems[i].id,
                documentChannel,
                "shoppingListItem"
            ) ?: return
            // The first item whose document cannot be found stops the whole update, and no items
            // are refreshed, including the ones before it.
            val vShoppingListItems = couchHelper.getDocument(couchbaseDocumentName, context)
            if (vShoppingListItems != null) {
                couchbaseDocuments.add(vShoppingListItems)
            } else {
                return
            }
            i++
        }

        couchHelper.refreshShoppingListItems(
            couchbaseDocuments,
            shoppingListItems,
            context
        )
    }

    /**
     * Moves the given items to the "GENERAL" category. Each item gets that category's index in the
     * shop of its own shopping list. The first item without a document stops the function before
     * anything is written.
     */
    fun moveItemsToGeneralCategoryInShops(
        shoppingListItems: List<DsShoppingListItem>,
    ) {
        val couchbaseDocuments: MutableList<Document> = ArrayList()
        var i = 0
        val iSize = shoppingListItems.size
        val couchHelper: CouchbaseDocuments =
            CouchbaseManager.getManager(context).couchHelper
        val newSortOrders: MutableList<Int> = ArrayList()
        val ctrShops = ShopController(documentChannel, context)
        // The shop cache is reset so that the index of "GENERAL" reflects the current category
        // order.
        ctrShops.resetShops()
        val ctrShoppingListOverview = ShoppingListOverviewController(documentChannel, context)
        ctrShoppingListOverview.initialize()
        while (i < iSize) {
            val docForUpdateName = couchHelper.createShoppingListItemDocumentId(
                shoppingListItems[i].shoppingListId,
                shoppingListItems[i].id,
                documentChannel,
                "shoppingListItem"
            ) ?: return
            val couchbaseDocument = couchHelper.getDocument(docForUpdateName, context) ?: return
            couchbaseDocuments.add(couchbaseDocument)

            // Determine new sort order
            val shoppingList: DsOverviewShoppingList =
                ctrShoppingListOverview.findShoppingList(shoppingListItems[i].shoppingListId)!!
            val dsShop: DsShop =
                ctrShops.findShop(shoppingList.dsOverviewShoppingListShop.id)!!
            var j = 0
            val jSize: Int = dsShop.categories.size
            while (j < jSize) {
                if (dsShop.categories[j].id == "GENERAL") {
                    newSortOrders.add(j)
                    break
                }
                j++
            }
            i++
        }

        // The category is stored as "GENERAL" with an empty name, the stored form of the default
        // category.
        couchHelper.updateCategorySortOrders(
            couchbaseDocuments,
            "GENERAL",
            String.empty(),
            newSortOrders,
            context
        )
    }

    /**
     * Update all items with the same category to category name.
     *
     * @param shoppingLists         shopping lists that shall be considered for the category change
     * @param userInputCategoryName new category name
     * @param oldCategoryId         id of the category that shall be modified
     * @param itemName              if not null only the item with the given name will be renamed
     */
    fun renameCategory(
        shoppingLists: List<DsOverviewShoppingList>,
        userInputCategoryName: String,
        oldCategoryId: String,
        itemName: String?,
    ) {
        // Items are collected from every given list. With itemName set, only items of that name in
        // the old category are renamed; otherwise all items of the old category are.
        val ctrShoppingListItem: BaseShoppingListItemController =
            ShoppingListItemController(documentChannel, context)
        ctrShoppingListItem.initialize()
        val vDsShoppingListItems: MutableList<DsShoppingListItem> = ArrayList()
        run {
            var i = 0
            val iSize = shoppingLists.size
            while (i < iSize) {
                val tempDsShoppingListItems =
                    ctrShoppingListItem.getItems(
                        shoppingLists[i].id,
                        EnumShoppingListItem.WITHOUT_IS_CHECKED_OFF_HEADER_VIEW,
                        EnumShoppingListItemSortVariant2.MANUAL.flag or
                                EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or
                                EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag
                    )
                var j = 0
                val jSize = tempDsShoppingListItems.size
                while (j < jSize) {
                    if (itemName == null) {
                        if (tempDsShoppingListItems[j].dsShoppingListItemCategory.id == oldCategoryId) {
                            vDsShoppingListItems.add(tempDsShoppingListItems[j])
                        }
                    } else if (tempDsShoppingListItems[j].dsShoppingListItemCategory
                            .id == oldCategoryId
                        && tempDsShoppingListItems[j].name == itemName
                    ) {
                        vDsShoppingListItems.add(tempDsShoppingListItems[j])
                    }
                    j++
                }
                i++
            }
        }

        val couchbaseDocuments: MutableList<Document> = ArrayList()
        var i = 0
        val iSize = vDsShoppingListItems.size
        while (i < iSize) {
            val docForUpdateName = couchHelper.createShoppingListItemDocumentId(
                vDsShoppingListItems[i].shoppingListId,
                vDsShoppingListItems[i].id,
                documentChannel,
                "shoppingListItem"
            )
            if (docForUpdateName != null) {
                val couchbaseDocument = couchHelper.getDocument(docForUpdateName, context)
                if (couchbaseDocument != null) {
                    couchbaseDocuments.add(couchbaseDocument)
                }
            }
            i++
        }

        var dsCategoryId: String? = null
        // Input is trimmed first. The localized default name maps back to "GENERAL" with an empty
        // name, and any other name gets an id derived from the name, so the same name always
        // yields the same id.
        var dsCategoryName = userInputCategoryName.trim()
        if (dsCategoryName == context.getString(R.string.default_name_category)) {
            dsCategoryName = String.empty()
            dsCategoryId = "GENERAL"
        } else {
            // User defined category -> create id
            dsCategoryId = UtilHash.toShortId(dsCategoryName)
            // If no id can be derived from the name, nothing is written, even though the documents
            // were already collected.
            if (dsCategoryId == null) {
                return
            }
        }
        val ctrShops = ShopController(documentChannel, context)
        ctrShops.resetShops()
        // Despite the name, this list holds the category's index within each item's shop, not shop
        // ids.
        val shopIds: MutableList<Int> = ArrayList()
        var i2 = 0
        val iSize2 = vDsShoppingListItems.size
        val ctrShoppingListOverview = ShoppingListOverviewController(documentChannel, context)
        ctrShoppingListOverview.initialize()
        while (i2 < iSize2) {
            val shoppingList: DsOverviewShoppingList =
                ctrShoppingListOverview.findShoppingList(vDsShoppingListItems[i2].shoppingListId)!!
            val dsShop: DsShop =
                ctrShops.findShop(shoppingList.dsOverviewShoppingListShop.id)!!
            var j = 0
            val jSize: Int = dsShop.categories.size
            while (j < jSize) {
                // The new category is found by its derived id, so the shops must already contain
                // that category for an index to be added.
                if (dsShop.categories[j].id == dsCategoryId) {
                    shopIds.add(j)
                    break
                }
                j++
            }
            i2++
        }

        couchHelper.updateCategorySortOrders(
            couchbaseDocuments,
            dsCategoryId,
            dsCategoryName,
            shopIds,
            context
        )
    }

    /**
     * Moves every item whose name matches one of the given items into dsCategory, with each item
     * taking that category's index in its own list's shop. If two entries in items share a name,
     * matching items are collected more than once.
     */
    fun moveItemsByNameToCategory(
        shoppingLists: List<DsOverviewShoppingList>,
        items: List<DsItem>,
        dsCategory: DsCategory,
    ) {
        val ctrShoppingListItem: BaseShoppingListItemController =
            ShoppingListItemController(documentChannel, context)
        ctrShoppingListItem.initialize()
        val vDsShoppingListItems: MutableList<DsShoppingListItem> = ArrayList()
        var i = 0
        val iSize = shoppingLists.size
        val iSizeItems = items.size
        run {
            while (i < iSize) {
                val tempDsShoppingListItems =
                    ctrShoppingListItem.getItems(
                        shoppingLists[i].id,
                        EnumShoppingListItem.WITHOUT_IS_CHECKED_OFF_HEADER_VIEW,
                        EnumShoppingListItemSortVariant2.MANUAL.flag or
                                EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or
                                EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag
                    )
                var j = 0
                val jSize = tempDsShoppingListItems.size
                while (j < jSize) {
                    var k = 0
                    while (k < iSizeItems) {
                        if (tempDsShoppingListItems[j].name == items[k].name) {
                            vDsShoppingListItems.add(tempDsShoppingListItems[j])
                        }
                        k++
                    }
                    j++
                }
                i++
            }
        }
        val couchbaseDocuments: MutableList<Document> = ArrayList()
        var i2 = 0
        val iSize2 = vDsShoppingListItems.size
        while (i2 < iSize2) {
            val docForUpdateName = couchHelper.createShoppingListItemDocumentId(
                vDsShoppingListItems[i2].shoppingListId,
                vDsShoppingListItems[i2].id,
                documentChannel,
                "shoppingListItem"
            )
            if (docForUpdateName != null) {
                val couchbaseDocument = couchHelper.getDocument(docForUpdateName, context)
                if (couchbaseDocument != null) {
                    couchbaseDocuments.add(couchbaseDocument)
                }
            }
            i2++
        }
        // The shop cache is reset before indices are read.
        val ctrShops = ShopController(documentChannel, context)
        ctrShops.resetShops()
        val shopIds: MutableList<Int> = ArrayList()
        var i3 = 0
        val iSize3 = vDsShoppingListItems.size
        val ctrShoppingListOverview = ShoppingListOverviewController(documentChannel, context)
        ctrShoppingListOverview.initialize()
        while (i3 < iSize3) {
            val shoppingList: DsOverviewShoppingList =
                ctrShoppingListOverview.findShoppingList(vDsShoppingListItems[i3].shoppingListId)!!
            val dsShop: DsShop =
                ctrShops.findShop(shoppingList.dsOverviewShoppingListShop.id)!!
            var j = 0
            val jSize: Int = dsShop.categories.size
            while (j < jSize) {
                if (dsShop.categories[j].id == dsCategory.id) {
                    shopIds.add(j)
                    break
                }
                j++
            }
            i3++
        }
        // The category's id and name must be non-null, or the assertions throw.
        couchHelper.updateCategorySortOrders(
            couchbaseDocuments,
            dsCategory.id!!,
            dsCategory.name!!,
            shopIds,
            context
        )
    }

    /**
     * Updates the couchbase documents of the shopping list items.
     *
     * @param shoppingListItems shopping list items to be updated
     */
    fun syncItemsInDocuments(shoppingListItems: List<DsShoppingListItem>) {
        val couchbaseDocuments: MutableList<Document> = ArrayList()
        var i = 0
        val iSize = shoppingListItems.size
        while (i < iSize) {
            val docForUpdateName = couchHelper.createShoppingListItemDocumentId(
                shoppingListItems[i].shoppingListId,
                shoppingListItems[i].id,
                documentChannel,
                "shoppingListItem"
            )
            if (docForUpdateName != null) {
                val couchbaseDocument = couchHelper.getDocument(docForUpdateName, context)
                if (couchbaseDocument != null) {
                    couchbaseDocuments.add(couchbaseDocument)
                }
            }
            i++
        }
        // The helper receives the documents found and the full item list.
        couchHelper.resetShoppingListItems(
            couchbaseDocuments,
            shoppingListItems,
            context
        )
    }

    /**
     * Update shopping list item's details with the shop specific prices
     *
     * @param shoppingListItems shopping list items to be updated
     * @param shopId            shop id of which the shopping list item prices will be loaded
     */
    fun applyShopPrices(
        shoppingListItems: List<DsShoppingListItem>,
        shopId: String,
    ) {
        val size = shoppingListItems.size
        val ctrPrice = PriceController(documentChannel, context)
        ctrPrice.initialize()
        // Update prices and deal flags of the items.
        var i = 0
        // The price map must hold a Long under "price" and an Int under "isDeal" for every item; a
        // missing or differently typed value throws. Items are changed in memory before any
        // document is read.
        while (i < size) {
            val vNewPrices: Map<String, Any> = ctrPrice.getPriceStats(shoppingListItems[i].name, shopId)
            shoppingListItems[i].priceInHundredths = vNewPrices["price"] as Long
            shoppingListItems[i].isDeal = vNewPrices["isDeal"] as Int
            i++
        }

        // Get document from db
        val couchbaseDocuments: MutableList<Document> = ArrayList()
        var i2 = 0
        val iSize2 = shoppingListItems.size
        while (i2 < iSize2) {
            val docForUpdateName = couchHelper.createShoppingListItemDocumentId(
                shoppingListItems[i2].shoppingListId,
                shoppingListItems[i2].id,
                documentChannel,
                "shoppingListItem"
            )
            if (docForUpdateName != null) {
                val couchbaseDocument = couchHelper.getDocument(docForUpdateName, context)
                if (couchbaseDocument != null) {
                    couchbaseDocuments.add(couchbaseDocument)
                }
            }
            i2++
        }
        // Documents that could not be found are skipped, while every item in the list was already
        // updated in memory.
        couchHelper.updateShoppingListItemStates(
            couchbaseDocuments,
            shoppingListItems,
            context
        )
    }

    /**
     * Updates the shopping list item array  with the new sortorder.
     *
     * @param shoppingListItems array with the old sort order
     */
    @Throws(Exception::class)
    fun updateItemsSortOrder(shoppingListItems: List<DsShoppingListItem>) {
        val couchbaseDocuments: MutableList<Document> = ArrayList()
        var i = 0
        val iSize = shoppingListItems.size
        while (i < iSize) {
            val docForUpdateName = couchHelper.createShoppingListItemDocumentId(
                shoppingListItems[i].shoppingListId,
                shoppingListItems[i].id,
                documentChannel,
                "shoppingListItem"
            )
            if (docForUpdateName != null) {
                val couchbaseDocument = couchHelper.getDocument(docForUpdateName, context)
                if (couchbaseDocument != null) {
                    couchbaseDocuments.add(couchbaseDocument)
                }
            }
            i++
        }
        // The items are expected to already carry their new sort orders; the documents are only
        // looked up and handed over with them.
        couchHelper.updateShoppingListItemList(
            couchbaseDocuments,
            shoppingListItems,
            context
        )
    }

    /**
     * Move shopping list items to the general unit
     *
     * @param shoppingListItems items to be changed
     */
    fun moveItemsToGeneralCategory(
        shoppingListItems: List<DsShoppingListItem>,
    ) {
        val couchbaseDocuments: MutableList<Document> = ArrayList()
        val couchHelper: CouchbaseDocuments =
            CouchbaseManager.getManager(context).couchHelper

        val ctrShops = ShopController(documentChannel, context)
        ctrShops.resetShops()
        val ctrShoppingListOverview = ShoppingListOverviewController(documentChannel, context)
        ctrShoppingListOverview.initialize()
        // Get couchbase documents of all the shopping list items
        var i = 0
        val iSize = shoppingListItems.size
        while (i < iSize) {
            val docForUpdateName = couchHelper.createShoppingListItemDocumentId(
                shoppingListItems[i].shoppingListId,
                shoppingListItems[i].id,
                documentChannel,
                "shoppingListItem"
            )
            if (docForUpdateName != null) {
                val couchbaseDocument = couchHelper.getDocument(docForUpdateName, context)
                if (couchbaseDocument != null) {
                    couchbaseDocuments.add(couchbaseDocument)
                }
            }
            i++
        }

        couchHelper.updateUnitsByName(
            couchbaseDocuments,
            "GENERAL",
            String.empty(),
            context
        )
    }

    /**
     * Update all items with the same unit to unit name.
     *
     * @param shoppingLists     shopping lists that shall be considered for the unit change
     * @param userInputUnitName new unit name
     * @param oldUnitId         id of the unit that shall be modified
     */
    fun renameUnit(
        shoppingLists: List<DsOverviewShoppingList>,
        userInputUnitName: String,
        oldUnitId: String,
    ) {
        val ctrShoppingListItem: BaseShoppingListItemController =
            ShoppingListItemController(documentChannel, context)
        ctrShoppingListItem.initialize()
        val vDsShoppingListItems: MutableList<DsShoppingListItem> = ArrayList()
        run {
            var i = 0
            val iSize = shoppingLists.size
            while (i < iSize) {
                val tempDsShoppingListItems =
                    ctrShoppingListItem.getItems(
                        shoppingLists[i].id,
                        EnumShoppingListItem.WITHOUT_IS_CHECKED_OFF_HEADER_VIEW,
                        EnumShoppingListItemSortVariant2.MANUAL.flag or
                                EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag or
                                EnumShoppingListItemSortVariant2.APPEND_NEW_ITEM.flag
                    )
                var i2 = 0
                val iSize2 = tempDsShoppingListItems.size
                while (i2 < iSize2) {
                    if (tempDsShoppingListItems[i2].dsShoppingListItemUnit.id == oldUnitId) {
                        vDsShoppingListItems.add(tempDsShoppingListItems[i2])
                    }
                    i2++
                }
                i++
            }
        }
        val couchbaseDocuments: MutableList<Document> = ArrayList()
        var i = 0
        val iSize = vDsShoppingListItems.size
        while (i < iSize) {
            val docForUpdateName = couchHelper.createShoppingListItemDocumentId(
                vDsShoppingListItems[i].shoppingListId,
                vDsShoppingListItems[i].id,
                documentChannel,
                "shoppingListItem"
            )
            if (docForUpdateName != null) {
                val couchbaseDocument = couchHelper.getDocument(docForUpdateName, context)
                if (couchbaseDocument != null) {
                    couchbaseDocuments.add(couchbaseDocument)
                }
            }
            i++
        }
        val dsUnitName = userInputUnitName.trim()
        // The trimmed name must resolve to a unit in the query cache with a non-null id. Otherwise
        // nothing is written, even though the documents were already collected.
        val dsUnit = QueryCache.getInstance().getUnit(
            dsUnitName,
            documentChannel, context
        ) ?: return
        val unitId = dsUnit.id ?: return
        couchHelper.updateUnitsByName(couchbaseDocuments, unitId, dsUnitName, context)
    }
}
