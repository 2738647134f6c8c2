package com.TelvoNia.Einkaufen5.controller.shoppingListItem

import android.content.Context
import android.view.View
import callbacks.ListSource
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemCat
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUtilStringFormatter
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.PriceCalculator
import com.TelvoNia.Einkaufen5.util.QuantityFormatter

class ShoppingListItemController: BaseShoppingListItemController {

    /**
     * Created lazily by loadItemsByChoice or updateItemLists; clearCrossedOff and clearItems throw
     * if neither ran first.
     */
    private lateinit var ctrShoppingListItemDeleter: ShoppingListItemDeleter

    /**
     * Listener
     */
    private lateinit var lstnCtrShoppingListItem: ListSource

    /**
     * Constructor:
     * Parameter:
     *          lstnCtrShoppingListItem -> Listener handed to the receiver of the shoppingListItems.
     */
    constructor(documentChannel: String, context: Context, lstnCtrShoppingListItem: ListSource): super(documentChannel, context) {
        this.lstnCtrShoppingListItem = lstnCtrShoppingListItem
    }

    constructor(documentChannel: String, context: Context): super(documentChannel, context)

    /**
     * Updates the crossedOff state of the shoppingListItems.
     * Parameter:
     *              isCrossedOff -> new crossedOff value
     */
    override fun setCrossedOffState(isCrossedOff: Int) = ShoppingListItemController2(this.couchHelper, this.documentChannel, this.context)
            .updateCrossedOffItems(this.shoppingListItems, isCrossedOff)

    /**
     * Counts items whose isCrossedOff is 1, including crossed-off-view rows, unlike
     * getCheckedCount which skips them.
     */
    override fun getItemCountAbstract(): Int {
        var ctr = 0
        for (i in 0 until shoppingListItems.size) {
            if (shoppingListItems[i].isCrossedOff == 1) {
                ctr++
            }
        }

        return ctr
    }

    /**
     * Returns the number of selected shoppingListItems.
     */
    override fun getCrossedOffCount(): Int {
        var ctr = 0
        for (i in 0 until shoppingListItems.size) {
            if (shoppingListItems[i].isSelected == 1) {
                ctr++
            }
        }

        return ctr
    }

    /**
     * Finds the ShoppingListItem in the full list and returns its position.
     * Remark:    CrossedOffView items get ignored; returns -1 if nothing is found.
     */
    override fun findItemPosition(shoppingListItemName: String): Int {
        // Returns the first match by name only, so duplicate names always resolve to the lowest
        // index.
        for (i in 0 until shoppingListItems.size) {
            if (!shoppingListItems[i].isCrossedOffView) {
                if (shoppingListItems[i].name == shoppingListItemName) {
                    return i
                }
            }
        }

        return -1
    }

    /**
     * Builds a fresh item list for the given list on every call, so the index refers to that list,
     * not to shoppingListItems; crossed-off-view rows are skipped and -1 means no match.
     */
    override fun getItemPosition(shoppingListItemName: String, shoppingListId: String, sortVariant2: Int): Int {
        val items = getItems(shoppingListId, EnumShoppingListItem.FOR_SHOPPING_LIST_VIEW, sortVariant2)
        for (i in 0 until items.size) {
            if (!items[i].isCrossedOffView) {
                if (items[i].name == shoppingListItemName) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * Applies the given shop to the shoppingListItems.
     * Parameter:
     *              shopId -> Id of shop
     */
    override fun setShopId(shopId: String) = ShoppingListItemController2(this.couchHelper, this.documentChannel, this.context)
            .applyShopPrices(this.shoppingListItems, shopId)

    /**
     * Returns the selected shoppingListItems.
     */
    override fun getDisplayItems(): List<DsShoppingListItem> {
        val items = ArrayList<DsShoppingListItem>()
        for (i in 0 until shoppingListItems.size) {
            if (shoppingListItems[i].isSelected == 1) {
                items.add(shoppingListItems[i])
            }
        }
        return items
    }

    /**
     * Creates the receiver with its live query if needed and attaches its listener.
     */
    override fun loadShoppingList(shoppingListId: String, sortVariant2: Int) {
        // The receiver and its live query are created once; later calls only reattach the
        // listener, so a changed shoppingListId or sortVariant2 is not applied to an existing
        // receiver.
        if (!isCtrShoppingListItemReceiverInitialized()) {
            // Uses lstnCtrShoppingListItem, which only the three-argument constructor sets; the
            // two-argument one leaves it uninitialized and this line would throw.
            ctrShoppingListItemReceiver = CtrShoppingListItemSimpleReceiver(this.documentChannel, this.context, lstnCtrShoppingListItem)
            ctrShoppingListItemReceiver.initLiveQuery(shoppingListId, EnumShoppingListItem.FOR_SHOPPING_LIST_VIEW, sortVariant2)
        }
        ctrShoppingListItemReceiver.attachListener()
    }

    /**
     * Returns a HashMap that contains three costs values - regarding items in the shoppingCart and items on the shoppingList - and the total,
     * plus a visibility value that is GONE when both costs are 0.
     */
    override fun getAttributes(): Map<String, Any> {
        // Both sums are kept in hundredths as Long so prices add without rounding until display.
        var shoppingCostTotalOnShoppingList = 0L
        var shoppingCostTotalInShoppingCart = 0L
        // Read once per call, so both loops use the same limit even if the preference changes
        // meanwhile.
        val priceMultiplierLimit = AppPreferences.getInstance(this.context).priceMultiplierLimit

        /**
         * Sums the prices of the items on the shoppingList.
         */
        for (i in 0 until shoppingListItems.size) {
            /**
             * CrossedOffView items are not calculated.
             */
            if (!shoppingListItems[i].isCrossedOffView) {
                /**
                 * Checks if shoppingListItem is not in the shoppingCart.
                 */
                if (shoppingListItems[i].isCrossedOff == 0) {
                    /**
                     * The price gets multiplied only for a quantity other than 0 or 1 that is below the multiplier limit.
                     */
                    shoppingCostTotalOnShoppingList += if (shoppingListItems[i].qtyInThousandths != 0L && shoppingListItems[i].qtyInThousandths != 1000L && shoppingListItems[i].qtyInThousandths / 1000F < priceMultiplierLimit) {
                        /**
                         * Calculates price.
                         */
                        PriceCalculator.calculatePrice(shoppingListItems[i].qtyInThousandths, shoppingListItems[i].priceInHundredths)
                    } else {
                        /**
                         * Returns only priceForOne without multiplication.
                         */
                        shoppingListItems[i].priceInHundredths
                    }
                }
            }
        }

        /**
         * Sums the prices of the items in the shoppingCart.
         */
        for (i in 0 until shoppingListItems.size) {
            /**
             * CrossedOffView items are not calculated.
             */
            if (!shoppingListItems[i].isCrossedOffView) {
                /**
                 * Checks if shoppingListItem is in the shopping-cart.
                 */
                if (shoppingListItems[i].isCrossedOff == 1) {
                    /**
                     * The price gets multiplied only for a quantity other than 0 or 1 that is below the multiplier limit.
                     */
                    shoppingCostTotalInShoppingCart += if (shoppingListItems[i].qtyInThousandths != 0L && shoppingListItems[i].qtyInThousandths != 1000L && shoppingListItems[i].qtyInThousandths / 1000F < priceMultiplierLimit) {
                        /**
                         * Calculates price.
                         */
                        PriceCalculator.calculatePrice(shoppingListItems[i].qtyInThousandths, shoppingListItems[i].priceInHundredths)
                    } else {
                        /**
                         * Returns only priceForOne without multiplication.
                         */
                        shoppingListItems[i].priceInHundredths
                    }
                }
            }
        }

        /**
         * Returns the gathered data.
         */
        val itemOutputMap = HashMap<String, Any>()

        // Totals are whole hundredths, so 1234 becomes 12.34 before formatting; the float division
        // can lose precision for very large sums.
        var valueToDisplay = QuantityFormatter.format((shoppingCostTotalOnShoppingList / 100F).toString(), EnumUtilStringFormatter.PRICE_TO_DISPLAY)
        itemOutputMap.put("shoppingCostOnShoppingList", valueToDisplay)

        valueToDisplay = QuantityFormatter.format((shoppingCostTotalInShoppingCart / 100F).toString(), EnumUtilStringFormatter.PRICE_TO_DISPLAY)
        itemOutputMap.put("shoppingCostInShoppingCart", valueToDisplay)

        valueToDisplay = QuantityFormatter.format(((shoppingCostTotalOnShoppingList + shoppingCostTotalInShoppingCart) / 100F).toString(), EnumUtilStringFormatter.PRICE_TO_DISPLAY)
        itemOutputMap.put("shoppingCostTotal", valueToDisplay)

        // The cost area is hidden only when both totals are exactly zero; a list with items but no
        // prices stays hidden too.
        if (shoppingCostTotalOnShoppingList == 0L && shoppingCostTotalInShoppingCart == 0L) {
            itemOutputMap.put("visibility", View.GONE)
        } else {
            itemOutputMap.put("visibility", View.VISIBLE)
        }

        return itemOutputMap
    }

    /**
     * Returns the count of items that have been crossed off.
     *
     * Remark:  CrossedOffView items do not count
     */
    override fun getCheckedCount(): Int {
        var isCheckedCtr = 0

        for (i in 0 until shoppingListItems.size) {
            if (!shoppingListItems[i].isCrossedOffView) {
                if (shoppingListItems[i].isCrossedOff == 1) {
                    isCheckedCtr++
                }
            }
        }

        return isCheckedCtr
    }

    /**
     * Returns the categories of the shoppingListItems of a shopping list
     * Parameter:
     *              shoppingListId  - ID of the list
     *              sortVariant2    - Sorting variant
     */
    override fun getCategoryItems(shoppingListId: String, sortVariant2: Int): List<DsShoppingListItemCat> {
        // A throwaway receiver is built per call; it is not the cached ctrShoppingListItemReceiver
        // and gets no listener.
        return CtrShoppingListItemSimpleReceiver(this.documentChannel, this.context).getShoppingListItemCats(shoppingListId, sortVariant2)
    }

    /**
     * Returns the count of ALL items on the list
     *
     * Remark:  CrossedOffView items do not count
     */
    override fun getTotalCount(): Int {

        var listAllCtr = 0

        for (i in 0 until shoppingListItems.size) {
            if (!shoppingListItems[i].isCrossedOffView) {
                listAllCtr++
            }
        }
        return listAllCtr
    }

    /**
     * Passes the items stored by the deleter to the ShoppingListItemRemover.
     */
    override fun clearCrossedOff() = ShoppingListItemRemover(this.couchHelper, this.documentChannel, this.context).deleteShoppingListItems(this.ctrShoppingListItemDeleter.deletedShoppingListItems)

    /**
     * Passes the item lists stored by the deleter to the ShoppingListItemRemover.
     */
    override fun clearItems() = ShoppingListItemRemover(this.couchHelper, this.documentChannel, this.context).deleteShoppingListItemsOfAllLists(ctrShoppingListItemDeleter.deletedShoppingListItemsOfAllShoppingLists)

    /**
     * Deletes items by selection
     * Parameter:
     *      shoppingListId - Id of shopping list
     *      choice => IS_SELECTED -> to delete all selected items
     *             => IS_CHECKED_OFF -> to delete all checked items
     */
    override fun loadItemsByChoice(shoppingListId: String, choice: EnumShoppingListItem) {
        // Reuses one deleter so the copies it keeps from the last deletion remain available to
        // clearCrossedOff and clearItems.
        if (!this::ctrShoppingListItemDeleter.isInitialized) {
            ctrShoppingListItemDeleter = ShoppingListItemDeleter(this.couchHelper, this.documentChannel, this.context)
        }
        ctrShoppingListItemDeleter.deleteChosenItems(this.shoppingListItems, shoppingListId, choice)
    }

    /**
     * Deletes the items of each given list
     * Parameter: shoppingListItemLists => the shoppingListItems, one list per shopping list
     */
    override fun updateItemLists(shoppingListItemLists: List<List<DsShoppingListItem>>) {
        if (!this::ctrShoppingListItemDeleter.isInitialized) {
            ctrShoppingListItemDeleter = ShoppingListItemDeleter(this.couchHelper, this.documentChannel, this.context)
        }
        // Replaces the per-list copies kept from any earlier call, so clearItems only sees the
        // latest batch.
        ctrShoppingListItemDeleter.deleteItemLists(shoppingListItemLists)
    }
}
