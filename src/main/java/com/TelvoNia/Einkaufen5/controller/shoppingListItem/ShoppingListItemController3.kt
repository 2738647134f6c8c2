package com.TelvoNia.Einkaufen5.controller.shoppingListItem

import android.content.Context
import android.view.View
import callbacks.ListSource
import callbacks.ShoppingListItemView
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemCat
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUtilStringFormatter
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.PriceCalculator
import com.TelvoNia.Einkaufen5.util.QuantityFormatter

/**
 * Works on the flat list shoppingListItemsCatData and casts every entry to DsShoppingListItemCat.
 * An entry of any other type throws ClassCastException.
 */
class ShoppingListItemController3: BaseShoppingListItemController {
    private lateinit var lstnCtrShoppingListItemCat: ShoppingListItemView

    private lateinit var ctrShoppingListItemDeleter: ShoppingListItemDeleter

    constructor(documentChannel: String, context: Context): super(documentChannel, context)

    constructor(documentChannel: String, context: Context, lstnCtrShoppingListItem: ListSource): super(documentChannel, context){
        // Only this constructor sets lstnCtrShoppingListItemCat. With the other constructor, the
        // first loadShoppingList call throws UninitializedPropertyAccessException when it builds
        // the receiver.
        lstnCtrShoppingListItemCat = lstnCtrShoppingListItem as ShoppingListItemView
    }

    //--------------------------------------------------------------------------------------
    //region Public Getter
    //--------------------------------------------------------------------------------------


    /**
     Returns the count of crossed off entries in the whole shopping list.

     @return [Int] containing the count of crossed off entries
     */
    override fun getItemCountAbstract(): Int {
        var count = 0

        // Counts every row whose isCrossedOff is 1, without filtering by item type or by
        // crossed-off view rows, unlike getCheckedCount.
        shoppingListItemsCatData.indices.forEach{
            if ((shoppingListItemsCatData[it] as DsShoppingListItemCat).isCrossedOff == 1) {
                count++
            }
        }

        return count
    }

    /**
     Returns a list with the selected [DsShoppingListItem] objects.

     @return List with [DsShoppingListItem] objects.
     */
    override fun getDisplayItems(): MutableList<DsShoppingListItem> {
        val list = mutableListOf<DsShoppingListItem>()

        shoppingListItemsCatData.indices.forEach{
            if ((shoppingListItemsCatData[it] as DsShoppingListItemCat).isSelected == 1) {
                list.add(shoppingListItemsCatData[it] as DsShoppingListItemCat)
            }
        }

        return list
    }

    /**
     Returns the count of all selected entries in the whole shopping list.

     @return [Int] containing the count of selected entries.
     */
    override fun getCrossedOffCount(): Int {
        var count = 0

        shoppingListItemsCatData.indices.forEach{
            if ((shoppingListItemsCatData[it] as DsShoppingListItemCat).isSelected == 1) {
                count++
            }
        }
        return count
    }

    /**
     * Returns the position of a [ShoppingListItem] in the whole shopping list.
     *
     * @param shoppingListItemName Name of the [ShoppingListItem]
     *
     * @return Position as [Int]
     */
    override fun findItemPosition(shoppingListItemName: String): Int {
        shoppingListItemsCatData.indices.forEach {
            // Headers and crossed-off view rows are skipped, but the returned index refers to the
            // full flat list, headers included. Returns -1 when no row matches.
            if (!(shoppingListItemsCatData[it] as DsShoppingListItemCat).isCrossedOffView
                && (shoppingListItemsCatData[it] as DsShoppingListItemCat).listItemType == EnumItemType.ITEM
                && (shoppingListItemsCatData[it] as DsShoppingListItemCat).name == shoppingListItemName){
                return it
            }
        }
        return -1
    }

    /**
     Returns the position of an item in a shopping list.

     @return Item position.
     */
    override fun getItemPosition(shoppingListItemName: String, shoppingListId: String, sortVariant: Int): Int {
        // The index here refers to the list without headers, so for the same name it can differ
        // from findItemPosition.
        val itemsWithoutHeader = getItems(shoppingListId, EnumShoppingListItem.FOR_SHOPPING_LIST_VIEW, sortVariant)
        itemsWithoutHeader.indices.forEach {
            if (!itemsWithoutHeader[it].isCrossedOffView && itemsWithoutHeader[it].name == shoppingListItemName)
                return it
        }
        return -1
    }

    //endregion

    /**
     Returns the categorized items of a shopping list.

     @return Categorized items.
     */
    override fun getCategoryItems(shoppingListId: String, sortVariant: Int): MutableList<DsShoppingListItemCat>{
        // A new CtrShoppingListItem is built on every call.
        return CtrShoppingListItem(documentChannel, context).getCategorizedItems(shoppingListId, sortVariant)
    }

    /**
     * Not used by this controller.
     *
     * @param shoppingListItemLists Items list
     */
    override fun updateItemLists(shoppingListItemLists: List<List<DsShoppingListItem>>) {
    }

    //--------------------------------------------------------------------------------
    //region Helper Method
    //--------------------------------------------------------------------------------

    /*----------------------------------------------------------------------------------------------
       DELETE
     ----------------------------------------------------------------------------------------------*/

    /**
     * Does nothing in this controller.
     */
    override fun clearItems() {
    }


    /**
     * Removes the items collected by [ctrShoppingListItemDeleter].
     */
    override fun clearCrossedOff() {
        // ctrShoppingListItemDeleter is set only in loadItemsByChoice. Calling this method before
        // that throws UninitializedPropertyAccessException.
        ShoppingListItemRemover(couchHelper, documentChannel, context)
            .deleteShoppingListItems(ctrShoppingListItemDeleter.deletedShoppingListItems)
    }

    /**
     * Passes the visible items to [ctrShoppingListItemDeleter] for the given choice.
     *
     * @param shoppingListId Id of the shopping list
     * @param choice Which items to delete
     */
    override fun loadItemsByChoice(shoppingListId: String, choice: EnumShoppingListItem) {
        val items = mutableListOf<DsShoppingListItem>()

        shoppingListItemsCatData.indices.forEach {
            if (!(shoppingListItemsCatData[it] as DsShoppingListItemCat).isCrossedOffView
                && (shoppingListItemsCatData[it] as DsShoppingListItemCat).listItemType == EnumItemType.ITEM){
                // Each matching row is passed on as a new DsShoppingListItem built from the
                // category row.
                items.add(DsShoppingListItem( shoppingListItemsCatData[it] as DsShoppingListItemCat))
            }
        }

        // The deleter is created once and reused by later calls and by clearCrossedOff.
        if(!this::ctrShoppingListItemDeleter.isInitialized)
            ctrShoppingListItemDeleter = ShoppingListItemDeleter(couchHelper, documentChannel, context)
        ctrShoppingListItemDeleter.deleteChosenItems(items, shoppingListId, choice)
    }
    //endregion

    /**
     * Calculates and adjusts the crossed off state of shopping list items.
     *
     * @param crossedOffState New crossed off state
     */
    override fun setCrossedOffState(crossedOffState: Int){
        // This uses the same filter as loadItemsByChoice and setShopId: only ITEM rows outside the
        // crossed-off view.
        val items:MutableList<DsShoppingListItem> = mutableListOf()

        shoppingListItemsCatData.indices.forEach {
            if (!(shoppingListItemsCatData[it] as DsShoppingListItemCat).isCrossedOffView
                && (shoppingListItemsCatData[it] as DsShoppingListItemCat).listItemType == EnumItemType.ITEM){
                items.add(DsShoppingListItem( shoppingListItemsCatData[it] as DsShoppingListItemCat))
            }
        }

        val dbUpdate = ShoppingListItemController2(couchHelper, documentChannel, context)
        dbUpdate.updateCrossedOffItems(items, crossedOffState)
    }

    /**
     * Sets a new shop id.
     *
     * @param shopId Shop id
     */
    override fun setShopId(shopId: String){
        val items:MutableList<DsShoppingListItem> = mutableListOf()

        shoppingListItemsCatData.indices.forEach {
            if (!(shoppingListItemsCatData[it] as DsShoppingListItemCat).isCrossedOffView
                && (shoppingListItemsCatData[it] as DsShoppingListItemCat).listItemType == EnumItemType.ITEM){
                items.add(DsShoppingListItem( shoppingListItemsCatData[it] as DsShoppingListItemCat))
            }
        }

        val dbUpdate = ShoppingListItemController2(couchHelper, documentChannel, context)
        dbUpdate.applyShopPrices(items,shopId)
    }

    /**
     * Creates the receiver and its live query if not done yet and attaches its listener.
     *
     * @param shoppingListId Id of the shopping list
     * @param currentSortVariant Sort variant used for the query
     */
    override fun loadShoppingList(shoppingListId: String, currentSortVariant: Int) {
        // The receiver and its live query are built only once. Later calls only reattach the
        // listener, so their shoppingListId and currentSortVariant are not used.
        if(!isReceiverInitialized()) {
            ctrShoppingListItemReceiver = ShoppingListReceiverFactory.createReceiver(
                EnumItemType.CATEGORY,
                documentChannel,
                context,
                lstnCtrShoppingListItemCat
            )
            ctrShoppingListItemReceiver.initLiveQuery(
                shoppingListId,
                EnumShoppingListItem.FOR_SHOPPING_LIST_VIEW,
                currentSortVariant
            )
        }

        ctrShoppingListItemReceiver.attachListener()
    }

    /**
     * Returns the total, cart and list cost, combined with visibility setting.
     *
     * @return Returns a map, with the total cost, tha cart cost and the list cost
     */
    override fun getAttributes(): Map<String, Any> {
        val count = shoppingListItemsCatData.count()
        var priceList = 0L
        var priceCart = 0L

        // Sum all items that are NOT in the cart.
        val priceLimit = AppSettings.getInstance(context).priceMultiplierLimit

        // Prices are in hundredths and quantities are in thousandths. A quantity of 0, of exactly
        // 1000 (one unit), or at or above priceLimit counts the stored price as it is. Any other
        // quantity goes through PriceCalculator. For example, a quantity of 1000 with a price of
        // 250 adds 250.
        for (i in 0 until count) {
            if(!(shoppingListItemsCatData[i] as DsShoppingListItemCat).isCrossedOffView && (shoppingListItemsCatData[i] as DsShoppingListItemCat).isCrossedOff == 0){
                if((shoppingListItemsCatData[i] as DsShoppingListItemCat).qtyInThousandths == 0L || (shoppingListItemsCatData[i] as DsShoppingListItemCat).qtyInThousandths == 1000L || (shoppingListItemsCatData[i] as DsShoppingListItemCat).qtyInThousandths/1000F >= priceLimit)
                    priceList+=(shoppingListItemsCatData[i] as DsShoppingListItemCat).priceInHundredths
                else
                    priceList+=PriceCalculator.calculatePrice((shoppingListItemsCatData[i] as DsShoppingListItemCat).qtyInThousandths, (shoppingListItemsCatData[i] as DsShoppingListItemCat).priceInHundredths)
            }
        }

        // Sum items that are in the cart.
        for (i in 0 until count) {
            if(!(shoppingListItemsCatData[i] as DsShoppingListItemCat).isCrossedOffView && (shoppingListItemsCatData[i] as DsShoppingListItemCat).isCrossedOff == 1){
                if((shoppingListItemsCatData[i] as DsShoppingListItemCat).qtyInThousandths == 0L || (shoppingListItemsCatData[i] as DsShoppingListItemCat).qtyInThousandths == 1000L || (shoppingListItemsCatData[i] as DsShoppingListItemCat).qtyInThousandths/1000F >= priceLimit)
                    priceCart+=(shoppingListItemsCatData[i] as DsShoppingListItemCat).priceInHundredths
                else
                    priceCart+=PriceCalculator.calculatePrice((shoppingListItemsCatData[i] as DsShoppingListItemCat).qtyInThousandths, (shoppingListItemsCatData[i] as DsShoppingListItemCat).priceInHundredths)
            }
        }

        val map = HashMap<String, Any>()
        // The sums are divided by 100 as Float before formatting. For example, 1234 becomes 12.34.
        map["shoppingCostOnShoppingList"] = QuantityFormatter.format((priceList/100F).toString(), EnumUtilStringFormatter.PRICE_TO_DISPLAY)
        map["shoppingCostInShoppingCart"] = QuantityFormatter.format((priceCart/100F).toString(), EnumUtilStringFormatter.PRICE_TO_DISPLAY)
        map["shoppingCostTotal"] =  QuantityFormatter.format(((priceList+priceCart)/100F).toString(), EnumUtilStringFormatter.PRICE_TO_DISPLAY)

        // The cost summary is hidden only when both sums are zero.
        if(priceList == 0L && priceCart == 0L){
            map["visibility"] = View.GONE
        }else{
            map["visibility"] = View.VISIBLE
        }

        return map
    }

    /**
     * Gets the count of checked Item-Objects from all categories.
     *
     * @return Item-Object count
     */
    override fun getCheckedCount(): Int {
        var count =0

        val itemLists = shoppingListItemsCatData
        itemLists.indices.forEach {
            // Only ITEM rows outside the crossed-off view are counted, so headers do not add to
            // the count.
            if (!(shoppingListItemsCatData[it] as DsShoppingListItemCat).isCrossedOffView
                && (shoppingListItemsCatData[it] as DsShoppingListItemCat).listItemType == EnumItemType.ITEM
                && (shoppingListItemsCatData[it] as DsShoppingListItemCat).isCrossedOff==1) {
                count++
            }
        }

        return count
    }

    /**
     * Gets the count of all Item-Objects from all categories.
     *
     * @return Item-Object count
     */
    override fun getTotalCount(): Int {
        val itemLists = shoppingListItemsCatData
        var count = 0
        itemLists.indices.forEach {
            if (!(shoppingListItemsCatData[it] as DsShoppingListItemCat).isCrossedOffView
                && (shoppingListItemsCatData[it] as DsShoppingListItemCat).listItemType == EnumItemType.ITEM) {
                count++
            }
        }
        return count
    }
}
