/*
 * When its DoneCallback fires, finds one item by name through the fragment's ctrItem. It then
 * removes that item from the barcode map, the all-items store and the shopping list items, in that
 * order, and refreshes every shopping list's overview. Each step creates and initializes its own
 * manager or controller from the fragment's documentChannel and context. A failed all-items delete
 * stops the chain with a toast; the barcode removal has already run by then.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import android.widget.Toast

import app.barcodes.BarcodeManager
import callbacks.DoneCallback
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue

/** Delete an item from all necessary lists
 * (barcode map + allItems + shoppingListItems) and refresh the shopping lists.*/
internal class ShoppingListDeleteTask(
    private val fragment: FrgShoppingList,
    private val itemName: String
) : DoneCallback {

    override fun onDone() {
        // get item from all items
        val itemOpt = fragment.ctrItem.findItemByName(itemName)
        // If no item with that name exists, nothing is deleted or refreshed.
        itemOpt?.let { dsItem ->

            // collect items to delete
            val itemsToDelete = ArrayList<DsItem>(1)
            itemsToDelete.add(dsItem)

            // delete items from barcode map
            val barcodeManager =
                BarcodeManager(fragment.documentChannel, fragment.requireContext())
            barcodeManager.initialize()
            barcodeManager.deleteItems(itemsToDelete)

            // delete from all items
            val itemController = ItemControllerFactory.createController(
                EnumItemType.ITEM,
                fragment.documentChannel,
                fragment.requireContext()
            )
            itemController.initializeLists()
            val returnValue = itemController.deleteItem(itemName)
            // Any result other than SUCCESS shows a long toast and returns, skipping the shopping
            // list item removal and the overview refresh.
            if (returnValue != EnumReturnValue.SUCCESS) {
                Toast.makeText(
                    fragment.context,
                    "Contact support: delete icon clicked in shopping list",
                    Toast.LENGTH_LONG
                ).show()
                return
            }

            // delete from shopping list items
            val shoppingListItemController = ShoppingListItemControllerFactory.createController(
                EnumItemType.ITEM,
                fragment.documentChannel,
                fragment.requireContext()
            )
            shoppingListItemController.initialize()
            // Removal goes by name, the same key used for the lookup and the all-items delete.
            shoppingListItemController.deleteItemByName(itemName)

            // refresh shopping lists
            val ctrOverview =
                ShoppingListOverviewController(fragment.documentChannel, fragment.requireContext())
            ctrOverview.initialize()
            val shoppingLists: List<DsOverviewShoppingList> = ctrOverview.getSortedShoppingLists(
                EnumOverviewShoppingListReceiverSortOrder.BY_ORDER
            )
            // Lists come in BY_ORDER order; each one's overview is rebuilt with its own id and
            // sortVariant2 through the same item controller.
            for (i in shoppingLists.indices) {
                shoppingListItemController.updateShoppingListOverview(
                    fragment.documentChannel,
                    shoppingLists[i].id,
                    shoppingLists[i].sortVariant2
                )
            }
        }
    }
}
