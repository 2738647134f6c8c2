/*
 * Edits an existing shopping list: it loads the list by id, lets the user change its name, shop
 * and sort settings through the parent's pager, and saves through createShoppingList with the
 * existing list object. When the saved shop differs from the one the list had on load, every item
 * of the list is moved to the new shop through an item controller. After a successful save, if the
 * previous destination is labelled "frg_shopping_list", a bundle with the new settings is stored
 * under "edit_shopping_list" in that entry's SavedStateHandle, and the back stack is popped.
 * submitShop saves the form's sort values, while submitList keeps the list's stored ones and loads
 * the list's current shop when none is chosen. readArguments and loadShoppingList must run before
 * either submit.
 */
package com.TelvoNia.Einkaufen5.view.overview.shoppingList.createEdit

import android.os.Bundle
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import app.dialog3.DialogHelper
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumSortVariant
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import shop.ShopController

/**
 * The edit fragment to update the shoppinglist details and manage its shop.
 */
class FrgEditShoppingList : FrgCreateEditShoppingListParent() {
    /**
     * Current shopping list.
     */
    lateinit var dsOverviewShoppingList: DsOverviewShoppingList

    // ---------------------------------------------------------------------------------------------
    // IDs
    // ---------------------------------------------------------------------------------------------

    /**
     * Original ID for the shopping list which was passed along.
     */
    private lateinit var originalShoppingListId: String

    /**
     * Original shop id.
     *
     * Used to determine when the shop was changed.
     */
    private var originalShopId: String? = null

    // ---------------------------------------------------------------------------------------------
    // Initializing
    // ---------------------------------------------------------------------------------------------
    // Configure view and load data.
    // ---------------------------------------------------------------------------------------------

    /**
     * Reads the arguments that was passed along.
     *
     * Gets the channel of the document and the original id of the shopping list.
     */
    private fun readArguments() {
        // Both !! calls throw NullPointerException when their key is missing.
        arguments?.let {
            documentChannel = it.getString("documentChannel")!!
            originalShoppingListId = it.getString("id")!!
        }
    }

    /**
     * Loads the shopping list.
     */
    private fun loadShoppingList() {
        val controller = ShoppingListOverviewController(documentChannel, requireContext())
        controller.initialize()
        // Throws IllegalStateException when no list with the passed id exists in the channel.
        dsOverviewShoppingList = checkNotNull(controller.findShoppingList(originalShoppingListId))
        // Snapshot taken before any edit, so a later comparison with shop?.id shows whether the
        // shop was changed.
        originalShopId = dsOverviewShoppingList.dsOverviewShoppingListShop.id
    }

    // ---------------------------------------------------------------------------------------------
    // Validation
    // ---------------------------------------------------------------------------------------------
    // Handles submitting fields to persist the shopping list etc...
    // ---------------------------------------------------------------------------------------------

    /**
     * Saves the changes.
     */
    private fun saveChanges() {
        // A new controller is built and initialized on each save so it works on the current stored
        // data.
        val controller = ShoppingListOverviewController(documentChannel, requireContext())
        controller.initialize()

        // Saves with the sort values from the form, sortVariant and sortFlags.
        val result = controller.createShoppingList(
            shoppingListName,
            checkNotNull(shop),
            dsOverviewShoppingList,
            sortVariant,
            sortFlags
        )

        // Item updates and navigation happen only on SUCCESS; any other value shows the failure
        // dialog and leaves the screen open.
        if (result == EnumReturnValue.SUCCESS) {
            // If shop was changed update items.
            if (originalShopId != shop?.id) {
                // Example: a list loaded with shop id "A" and saved with "B" gives "A" != "B", so
                // all its items are moved; with the same id this block is skipped.
                val shoppingListItemController = ShoppingListItemControllerFactory.createController(
                    EnumItemType.ITEM,
                    documentChannel,
                    requireContext()
                )
                shoppingListItemController.initialize()
                // The list's items are put into the controller's working list so that setShopId
                // applies to them.
                val items = shoppingListItemController.getAllItemsOfList(dsOverviewShoppingList.id)
                shoppingListItemController.shoppingListItems = items.toMutableList()
                shoppingListItemController.setShopId(checkNotNull(shop?.id))
                // All shopping lists of the channel are passed, in BY_ORDER order.
                shoppingListItemController.updateShoppingLists(
                    controller.getSortedShoppingLists(
                        EnumOverviewShoppingListReceiverSortOrder.BY_ORDER
                    )
                )
            }

            // Navigate back and pass the new settings to the shopping list screen
            val navController = NavHostFragment.findNavController(this)
            // With no previous entry, for example when this screen is the start destination,
            // nothing is handed back and the pop runs alone.
            if (navController.previousBackStackEntry != null) {
                val destination = navController.previousBackStackEntry?.destination?.label
                // Only the shopping list screen gets the new settings; any other previous screen
                // gets nothing.
                if (destination == "frg_shopping_list") {
                    val bundle = Bundle()
                    // The form's sortFlags go under the key "sortVariant2", the same key the
                    // create fragment uses.
                    bundle.putInt("sortVariant2", sortFlags)
                    bundle.putString("shopId", shop?.id)
                    // An empty shop name is replaced by the default shop name string.
                    bundle.putString(
                        "shopName",
                        checkNotNull(shop).name.ifEmpty { getString(R.string.default_name_shop) })
                    bundle.putString("shoppingListName", shoppingListName)
                    // Stored in the previous entry's SavedStateHandle, which survives the pop
                    // below.
                    navController.previousBackStackEntry?.savedStateHandle?.set(
                        "edit_shopping_list",
                        bundle
                    )
                }
            }
            // Popping after the handoff is written returns to the previous screen with the bundle
            // already in place.
            navController.popBackStack()
        }else{
            if(activity != null){
                // Only while attached, since requireActivity throws otherwise.
                DialogHelper.showActionFailedDialog(requireActivity(), "pw2XSZq6")
            }
        }
    }

    override fun submitShop() {
        // The shop page saves with the form's sort values.
        saveChanges()
    }

    /**
     * Unlike saveChanges, this path keeps the list's stored sort variant and sort flags instead of
     * the form's.
     */
    override fun submitList() {
        // If no shop is set, load the shop of the shopping list.
        if (shop == null) {
            // Without a chosen shop, the list is read again by its passed id to get the shop it
            // has now.
            val overviewController = ShoppingListOverviewController(documentChannel, requireContext())
            overviewController.initialize()
            val dsOverviewShoppingList = overviewController.findShoppingList(originalShoppingListId)
            // Throws IllegalStateException when the list no longer exists.
            val shopId = checkNotNull(dsOverviewShoppingList).dsOverviewShoppingListShop.id

            val shopController = ShopController(documentChannel, requireContext())
            shopController.resetShops()
            // A null result here makes the checkNotNull(shop) below throw IllegalStateException.
            shop = shopController.findShop(shopId)
        }

        val controller = ShoppingListOverviewController(documentChannel, requireContext())
        controller.initialize()

        controller.findShoppingList(dsOverviewShoppingList.id)

        // The stored sortVariant string is parsed; when fromString returns null, SORT_ORDER is
        // used instead.
        val result = controller.createShoppingList(
            shoppingListName,
            checkNotNull(shop),
            dsOverviewShoppingList,
            EnumSortVariant.fromString(dsOverviewShoppingList.sortVariant)
                ?: EnumSortVariant.SORT_ORDER,
            dsOverviewShoppingList.sortVariant2
        )

        // Same shop-change and return steps as saveChanges, but the bundle carries the list's
        // stored sortVariant2.
        if (result == EnumReturnValue.SUCCESS) {
            // If shop was changed update items.
            if (originalShopId != shop?.id) {
                val shoppingListItemController = ShoppingListItemControllerFactory.createController(
                    EnumItemType.ITEM,
                    documentChannel,
                    requireContext()
                )
                shoppingListItemController.initialize()
                val items = shoppingListItemController.getAllItemsOfList(dsOverviewShoppingList.id)
                shoppingListItemController.shoppingListItems = items.toMutableList()
                shoppingListItemController.setShopId(checkNotNull(shop?.id))
                shoppingListItemController.updateShoppingLists(
                    controller.getSortedShoppingLists(
                        EnumOverviewShoppingListReceiverSortOrder.BY_ORDER
                    )
                )
            }

            // Navigate back and pass the new settings to the shopping list screen
            val navController = NavHostFragment.findNavController(this)
            if (navController.previousBackStackEntry != null) {
                val destination = navController.previousBackStackEntry?.destination?.label
                if (destination == "frg_shopping_list") {
                    val bundle = Bundle()
                    // The stored value, not the form's sortFlags, is handed back.
                    bundle.putInt("sortVariant2", dsOverviewShoppingList.sortVariant2)
                    bundle.putString("shopId", shop?.id)
                    bundle.putString(
                        "shopName",
                        checkNotNull(shop).name.ifEmpty { getString(R.string.default_name_shop) })
                    bundle.putString("shoppingListName", shoppingListName)
                    navController.previousBackStackEntry?.savedStateHandle?.set(
                        "edit_shopping_list",
                        bundle
                    )
                }
            }
            // Pops after the handoff, as in saveChanges.
            navController.popBackStack()
        }else{
            if(activity != null){
                DialogHelper.showActionFailedDialog(requireActivity(), "pw2XSZq6")
            }
        }
    }

    /**
     * Inject edit adapter
     */
    override fun createPagerAdapter(): ShoppingListPagerAdapter {
        // "edit" selects the pager's edit mode.
        return ShoppingListPagerAdapter("edit", childFragmentManager, lifecycle)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        readArguments()
        // Needs documentChannel and the id from readArguments, and must come before setupViewPager
        // so the list and originalShopId are set before any submit.
        loadShoppingList()
        setupViewPager()
        setupToolbar()

        // Tracking
        AnalyticsTracker.getInstance()?.trackScreen("Edit shopping list")
    }
}
