/*
 * Once the overview data of a shopping list arrives, copies each entry of an add-to-list content
 * into that list. Each entry's trimmed title is first saved as a known item, then added to the
 * list only if the list holds no item of that title yet, after which the list progress is
 * recalculated; a title already on the list shows a snackbar instead. After the loop the content
 * is acknowledged, an analytics event is sent and a confirmation toast appears above the bottom
 * navigation bar.
 */
package com.TelvoNia.Einkaufen5.view.overview.shoppingList

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.DensityHelper
import com.TelvoNia.Einkaufen5.util.ToastHelper
import com.TelvoNia.Einkaufen5.util.UndoSnackbarHelper
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.overview.FrgOverview
import com.veldarix.android.sdk.core.atl.AddToListContent
import callbacks.OverviewCallback

/**
 * Adds the items of an VeldaRix add-to-list content to the selected shopping list.
 */
class AddToListCallback(
    private val screen: ShoppingListScreen,
    private val content: AddToListContent,
) : OverviewCallback {
    override fun onOverviewLoaded(dsOverviewShoppingList: DsOverviewShoppingList) {
        val user =
            ItemControllerFactory.createController(
                EnumItemType.ITEM,
                dsOverviewShoppingList.channels,
                screen.requireContext(),
            )
        // Loads the controller's lists once, before the first saveItem call in the loop.
        user.initializeLists()

        // Add items to list
        for (item in content.items) {
            // The same trimmed title is used for saving, lookup and adding, so " Milk " and "Milk"
            // are treated as one title.
            user.saveItem(item.title.trim())

            // Created and initialized anew for every entry, so each duplicate lookup runs on a
            // freshly initialized controller.
            val itemControllerList =
                ShoppingListItemControllerFactory.createController(
                    EnumItemType.ITEM,
                    dsOverviewShoppingList.channels,
                    screen.requireContext(),
                )
            itemControllerList.initialize()

            val temp =
                itemControllerList.getShoppingListItem(
                    item.title.trim(),
                    dsOverviewShoppingList.id,
                )
            // Null means the list has no item with this title yet.
            if (temp === null) {
                itemControllerList.addItem(
                    item.title.trim(),
                    dsOverviewShoppingList.id,
                    dsOverviewShoppingList.dsOverviewShoppingListShop.id,
                )

                val overviewController =
                    ShoppingListOverviewController(
                        dsOverviewShoppingList.channels,
                        screen.requireContext(),
                    )
                overviewController.initialize()
                // Progress is computed from every item of the list, including the one just added.
                overviewController.updateShoppingListProgress(
                    itemControllerList.getAllItemsOfList(dsOverviewShoppingList.id),
                    dsOverviewShoppingList.id,
                )
            } else {
                // Requires the parent fragment to be an FrgOverview, because the snackbar view
                // lives in its binding.
                val overviewFrg = screen.requireParentFragment() as FrgOverview
                UndoSnackbarHelper(overviewFrg.binding.snackbar).showSnackbar(
                    message = R.string.already_added,
                )
            }
        }

        // Called once, after all entries have been handled, including those that were already on
        // the list.
        content.acknowledge()

        val analytics = Analytics.getInstance()
        // getInstance may return null, in which case no event is sent.
        analytics?.sendEvent(
            "VeldaRix",
            "added_to_list_AddIt_ad",
        )

        val tempActivity = screen.activity as ActMain?
        val yOffset = (tempActivity?.binding?.bottomNavigationView?.height!!)
        // For example, a bar 168 px high plus a toPx result of 48 gives an offset of 216.
        val yOffsetPlusExtraMargin = yOffset + DensityHelper.toPx(16f, screen.requireContext())

        ToastHelper.showToast(
            R.layout.toast_blue_checkmark,
            yOffsetPlusExtraMargin,
            screen.activity,
        )
    }
}
