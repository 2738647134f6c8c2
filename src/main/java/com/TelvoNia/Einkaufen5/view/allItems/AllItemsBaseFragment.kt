/*
 * Base fragment behind the category page and the A–Z list page of the all-items screen. It reads
 * the document channel from the arguments and builds one AllItemsController whose receiver posts
 * each diff result to the main looper, where it goes into the page's adapter. It also builds an
 * action-mode listener whose callbacks delete the selected items, copy them to a shopping list,
 * assign them a category or open the edit screen. readDocumentChannelArgument must run before
 * setupItemController, and setupItemController before setupActionModeListener, because each step
 * reads what the one before it set. onResume calls dispatchReceiverStop; onPause and onDestroyView
 * call dispatchReceiverStart.
 */
package com.TelvoNia.Einkaufen5.view.allItems

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.DiffUtil
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.AllItemsController
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.allItems.adapter.AllItemsAdapter
import com.TelvoNia.Einkaufen5.controller.allItems.adapter.AllItemsAtoZActionMode
import com.TelvoNia.Einkaufen5.controller.allItems.adapter.AllItemsAtoZAdapter
import com.TelvoNia.Einkaufen5.controller.allItems.adapter.AllItemsCatAdapter
import com.TelvoNia.Einkaufen5.controller.allItems.adapter.ActionModeController
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.price.PriceController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.BaseShoppingListItemController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsItemAllItemsCat
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumCategoryReceiverChoice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumDeletedItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.PairSerializer
import com.TelvoNia.Einkaufen5.util.SwipeRefreshHelper
import com.TelvoNia.Einkaufen5.util.ToastHelper
import com.TelvoNia.Einkaufen5.util.DensityHelper
import com.TelvoNia.Einkaufen5.util.UndoSnackbarHelper
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.TelvoNia.Einkaufen5.util.view.ThemeStatusBar
import com.TelvoNia.Einkaufen5.view.shoppingList.dialogs.ShoppingListChooserDialog
import com.TelvoNia.Einkaufen5.view.allItems.helper.CategoryScrollHelper
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.module.SimpleModule
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.category.CategoryController
import app.barcodes.BarcodeManager
import app.dialog3.DialogHelper
import callbacks.CategorySelectCallback
import callbacks.DismissCallback
import callbacks.ItemAllItemsView
import callbacks.ItemListCallback
import callbacks.MainCallback
import callbacks.OverviewCallback
import extensions.empty
import app.dialog5.CategoryPickerDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Shared base for the two pages. Page arguments are cast to CategoryPage or ItemsListPage, and
 * parentFragment is cast to FrgAllItems. Subclasses supply saveListState, which onPause calls
 * first.
 */
abstract class AllItemsBaseFragment : Fragment() {

    // Channel of current document
    private lateinit var documentChannel: String

    /**
     * Called at the start of onPause, while the adapter and the selection still exist, before both
     * are cleared.
     */
    protected abstract fun saveListState()

    /**
     * Created once by setupItemController. Whether it handles categories or plain items is fixed
     * by the fragment passed on that first call.
     */
    lateinit var itemController: AllItemsController

    /**
     * Only one of these two is set per instance, chosen by page type in setupActionModeListener.
     * That is why onPause checks isInitialized before using either.
     */
    lateinit var atoZActionModeController: AllItemsAtoZActionMode
    lateinit var categoryActionModeController: ActionModeController

    /**
     * Replaced with a new callback each time onBack starts action mode. setFabVisible reads it, so
     * calling that before the first onBack throws.
     */
    private lateinit var actionModeAllItems: AllItemsActionModeCallback
    /**
     * Cleared to null in onPause. Search returns early while it is null, and the diff appliers
     * cast it to the concrete adapter for the page type.
     */
    var adapter: AllItemsAdapter? = null

    /**
     * The action mode returned by startSupportActionMode in onBack, or null if none was started.
     * It is finished on pause, when the selection count drops to zero, and after a copy or
     * category assignment.
     */
    private var actionMode: ActionMode? = null

    private lateinit var actionModeListener: MainCallback

    /**
     * 0 means no filter is running and 1 means one is. displaySearchResults uses it to defer new
     * terms until the running filter ends.
     */
    private var searchState = 0
    private var searchJob: Job? = null
    /**
     * Created on the first call that finds a filter already running. Handler() binds to the
     * calling thread's looper, so deferred retries run on that thread.
     */
    private lateinit var searchResultHandler: Handler

    /**
     * Category name saved after items are assigned to a category. The next category diff scrolls
     * to it once, then clears it.
     */
    private var pendingHighlightItem: String? = null

    override fun onDestroyView() {
        super.onDestroyView()
        // Same call as in onPause, so the receiver state matches when the view is torn down
        // without a pause.
        itemController.dispatchReceiverStart()
    }

    override fun onPause() {
        super.onPause()
        // Saved before the adapter is dropped below, so the subclass can still read the list
        // state.
        saveListState()
        itemController.dispatchReceiverStart()

        if (this::atoZActionModeController.isInitialized)
            atoZActionModeController.clearSelection(adapter)
        if (this::categoryActionModeController.isInitialized)
            categoryActionModeController.clearSelection(adapter)

        actionMode?.finish()

        // Resetting the flag matters because cancelling the job can stop the main-thread block
        // that would reset it. A flag stuck at 1 would make every later search repost itself and
        // never run.
        searchState = 0
        searchJob?.cancel()
        searchJob = null

        // Dropping the adapter makes later searches and scroll checks see null until a new one is
        // assigned.
        adapter = null

    }

    override fun onResume() {
        super.onResume()
        itemController.dispatchReceiverStop()
    }

    /**
     * Without arguments the field stays uninitialized. A bundle without the key fails at the !!
     * with a NullPointerException.
     */
    fun readDocumentChannelArgument() {
        val bundle = arguments
        if (bundle != null) {
            documentChannel = bundle.getString("documentChannel")!!
        }
    }

    /**
     * Saves the typed name and acts on the result. SUCCESS marks the name as entered so a later
     * diff scrolls to it. ERROR shows a failure dialog. EMPTY_INPUT opens the create-item screen.
     * EXISTS_ALREADY notifies the parent and scrolls to the existing row. Every path clears the
     * input field.
     */
    fun addItemAndScroll(itemName: String, fragment: AllItemsBaseFragment) {
        val returnValue = itemController.saveItem(itemName)

        // Add Item
        if (returnValue == EnumReturnValue.SUCCESS) {
            // refreshActionMode reads this flag and name after the next diff is applied, scrolls
            // to the row, then resets the flag to false.
            itemController.setItemEnteredWithName(true, itemName)
        }
        else if (returnValue == EnumReturnValue.ERROR && activity != null) {
            // Passes a fixed code string to the failure dialog. The input is still cleared
            // afterwards.
            DialogHelper.showActionFailedDialog(requireActivity(), "Ott0SmUZ")
        } else if (returnValue == EnumReturnValue.EMPTY_INPUT && activity != null) {
            // The channel is passed along so the create screen works on the same document.
            val bundle = Bundle()
            bundle.putString("documentChannel", documentChannel)
            NavHostFragment.findNavController(this@AllItemsBaseFragment)
                .navigate(R.id.action_frg_all_items_to_frg_create_item_management, bundle)
        } else if (returnValue == EnumReturnValue.EXISTS_ALREADY && activity != null) {
            // The parent is told about the duplicate before the scroll, so it can react to the
            // return value.
            if (parentFragment != null) {
                (parentFragment as FrgAllItems?)!!.onReturnValue(returnValue)
            }

            // User tried to add existing item.
            // Scroll to existing item.
            val position: Int = itemController.getItemPositionByName(itemName)

            // Item not shown in RecyclerView.
            if (position < 0) {
                (parentFragment as FrgAllItems?)!!.edtItem.setText(String.empty())
                return
            } else if (position > adapter?.itemCount!!) {
                (parentFragment as FrgAllItems?)!!.edtItem.setText(String.empty())
                return
            }

            // Scrolls the RecyclerView of the page passed in, not this fragment's own view. Each
            // page type keeps its list under a different binding field.
            if (fragment is CategoryPage) {
                fragment.binding.recyclerView.smoothScrollToPosition(position)
            } else {
                (fragment as ItemsListPage).binding.rv.smoothScrollToPosition(position)
            }
        }

        // Reset the input text
        if (parentFragment != null) {
            (parentFragment as FrgAllItems).edtItem.setText(String.empty())
        }
    }

    /**
     * Builds the controller only once per fragment instance. Later calls do nothing, so the
     * receiver type matches the fragment type passed on the first call. Category fragments get an
     * ItemAllItemsView and all others get an ItemListCallback. Any fragment that is not a category
     * fragment must be an ItemsListPage, or the casts in the diff callbacks throw.
     */
    fun setupItemController(fragment: Fragment) {
        // Guards against rebuilding. A second call, even with another page type, keeps the first
        // controller and receiver.
        if (!this::itemController.isInitialized) {
            if (fragment is CategoryPage) {
                val itemReceiver = object : ItemAllItemsView {
                    // Returns a new list built from item.clone() of each visible item, so the diff
                    // never works on the controller's own list object.
                    override fun getAllItems(): List<DsItemAllItemsCat> {
                        val visibleItems =
                            itemController.visibleItems
                        val result = ArrayList<DsItemAllItemsCat>()
                        for (item in visibleItems) {
                            result.add(
                                item.clone()
                            )
                        }
                        return result
                    }

                    // Same as getAllItems, but built from the full allItems list instead of only
                    // the visible items.
                    override fun getDisplayItems(): List<DsItemAllItemsCat> {
                        val itemsWithCategories =
                            itemController.allItems
                        val result = ArrayList<DsItemAllItemsCat>()
                        for (item in itemsWithCategories) {
                            result.add(
                                item.clone()
                            )
                        }
                        return result
                    }

                    override fun applyItemDiff(
                        oldListDisplay: List<DsItemAllItemsCat>,
                        newListDisplay: List<DsItemAllItemsCat>,
                        result: DiffUtil.DiffResult,
                        newListData: List<DsItemAllItemsCat>
                    ) {
                        // Diff results may arrive off the main thread. Applying them to the
                        // RecyclerView must happen on the main looper, while the page still has
                        // its view (a result can land after navigation has left the page).
                        Handler(Looper.getMainLooper()).post {
                            if (fragment.view == null) return@post
                            applyCategoryDiff(
                                fragment,
                                this@AllItemsBaseFragment,
                                oldListDisplay,
                                newListDisplay,
                                result,
                                newListData
                            )
                        }
                    }

                    // Runs on the main looper. It sets up the page's RecyclerView and pushes
                    // mutable copies of the three lists and the diff into the category adapter. It
                    // then updates the scroll target and action-mode title, restores any saved
                    // scroll state, and scrolls to a pending highlighted category.
                    private fun applyCategoryDiff(
                        fragment: Fragment,
                        owner: AllItemsBaseFragment,
                        oldListDisplay: List<DsItemAllItemsCat>,
                        newListDisplay: List<DsItemAllItemsCat>,
                        result: DiffUtil.DiffResult,
                        newListData: List<DsItemAllItemsCat>
                    ) {
                        val categoryFragment = fragment as CategoryPage
                        // Runs before the adapter is cast and updated, so the page's RecyclerView
                        // setup happens before any diff reaches it.
                        categoryFragment.setupRecyclerView()
                        (owner.adapter as AllItemsCatAdapter).updateLists(
                            oldListDisplay.toMutableList(),
                            newListDisplay.toMutableList(),
                            result,
                            newListData.toMutableList()
                        )
                        // Scrolls to a newly entered item and updates the selection count now that
                        // the adapter holds the new rows.
                        refreshActionMode(fragment)
                        // The saved layout state is applied once and then cleared, so later diffs
                        // do not jump back to the old scroll position.
                        if (categoryFragment.binding.recyclerView.layoutManager != null) {
                            categoryFragment.binding.recyclerView.layoutManager!!
                                .onRestoreInstanceState(categoryFragment.savedLayoutState)
                            categoryFragment.savedLayoutState = null
                        }

                        // Consumed once. It is set to null after scrolling, so only the first diff
                        // after a category assignment moves to that category.
                        if (owner.pendingHighlightItem != null) {
                            CategoryScrollHelper.scrollToCategory(
                                owner.pendingHighlightItem, owner.itemController,
                                owner.adapter,
                                categoryFragment.binding.recyclerView
                            )
                            owner.pendingHighlightItem = null
                        }
                    }
                }
                // The CATEGORY type pairs with the ItemAllItemsView receiver. The controller later
                // feeds this receiver's diff callbacks.
                itemController = ItemControllerFactory.createControllerWithListener(
                    EnumItemType.CATEGORY,
                    documentChannel,
                    requireContext(), itemReceiver
                )
            } else {
                // A - Z fragment
                val itemReceiver = object : ItemListCallback {
                    // Copies the controller's items by index into a new list of clones, so the
                    // diff compares against a separate list object.
                    override fun getItems(): List<DsItem> {
                        val copy = ArrayList<DsItem>()
                        for (i in 0 until itemController.items.size) {
                            copy.add(itemController.items[i].clone())
                        }
                        return copy
                    }

                    override fun updateItemList(
                        items: List<DsItem>,
                        itemsSearched: List<DsItem>,
                        result: DiffUtil.DiffResult
                    ) {
                        // Like the category branch, the update is posted to the main looper and
                        // skipped once the page has no view.
                        Handler(Looper.getMainLooper()).post {
                            if (fragment.view == null) return@post
                            applyAtoZDiff(
                                fragment,
                                this@AllItemsBaseFragment,
                                items,
                                itemsSearched,
                                result
                            )
                        }
                    }

                    // Same order as applyCategoryDiff, but without the pending-category scroll,
                    // since that applies only to the category page.
                    private fun applyAtoZDiff(
                        fragment: Fragment,
                        owner: AllItemsBaseFragment,
                        items: List<DsItem>,
                        itemsSearched: List<DsItem>,
                        result: DiffUtil.DiffResult
                    ) {
                        val listFragment = fragment as ItemsListPage
                        listFragment.setupRecyclerView()
                        (owner.adapter as AllItemsAtoZAdapter).applyDiffResult(
                            items,
                            itemsSearched,
                            result
                        )
                        // Runs after the adapter update, so the row positions used for scrolling
                        // match the new list.
                        refreshActionMode(fragment)
                        if (listFragment.binding.rv.layoutManager != null) {
                            listFragment.binding.rv.layoutManager!!
                                .onRestoreInstanceState(listFragment.savedLayoutState)
                            listFragment.savedLayoutState = null
                        }
                    }
                }
                itemController = ItemControllerFactory.createControllerWithListener(
                    EnumItemType.ITEM,
                    documentChannel,
                    requireContext(), itemReceiver
                )
            }

            // Both branches above assign the controller, so this holds here. Lists are initialized
            // before refreshItems requests data.
            if (this::itemController.isInitialized) {
                itemController.initializeLists()
                itemController.refreshItems()
            }
        }
    }

    /**
     * Two steps run after each applied diff. First, if an item was just entered, it scrolls to
     * that item's row and clears the flag. Second, if action mode is open, it sets the title to
     * the selection count (3 shows "3") or finishes action mode at 0.
     */
    private fun refreshActionMode(fragment: Fragment) {
        if (itemController.isItemEntered) {
            val position = itemController.getItemPositionByName(itemController.itemWasEnteredString)

            // Either early return also skips the title update below and leaves the entered flag
            // set for the next diff.
            if (adapter == null)
                return
            // Invalid position.
            else if (position < 0 || position > adapter!!.itemCount)
                return

            if (fragment is CategoryPage) {
                fragment.binding.recyclerView.smoothScrollToPosition(position)
            } else {
                (fragment as ItemsListPage).binding.rv.smoothScrollToPosition(
                    position
                )
            }

            itemController.setItemEnteredWithName(false, "")
        }

        if (actionMode != null) {
            val count = itemController.getItemCount()

            if (count == 0) {
                actionMode!!.finish()
            } else if (count > 0) {
                actionMode!!.title = count.toString()
            }
        }
    }

    /**
     * Builds the MainCallback that the action-mode controllers and menu call. showProgress
     * deletes, onSettings copies, onShare assigns a category, onHelp opens editing and onBack
     * starts action mode. The selection controller for the page type is created at the end, from
     * the item controller's lists as they are at that moment.
     */
    fun setupActionModeListener(fragment: AllItemsBaseFragment?) {
        actionModeListener = object : MainCallback {
            // Deletes the selection from getDisplayItems, in this order: barcodes, then the item
            // data (loadData), then the matching entries on every shopping list, then overview
            // refresh, then prices. It ends with a snackbar whose dismiss callback recreates
            // barcodes and prices and reloads items and lists.
            override fun showProgress() {
                val itemsSelected = itemController.getDisplayItems()

                val deleted: List<DsItem> =
                    itemsSelected
                val barcodeController = BarcodeManager(documentChannel, requireContext())
                barcodeController.initialize()
                barcodeController.deleteItems(deleted)
                // The count is read before loadData reloads the controller, and the snackbar shows
                // that number.
                val countDeleted = itemController.getItemCount()
                itemController.loadData()

                val overviewController = ShoppingListOverviewController(documentChannel, requireContext())
                overviewController.initialize()


                val allShoppingLists = overviewController.getSortedShoppingLists(
                    EnumOverviewShoppingListReceiverSortOrder.BY_ORDER
                )


                val shopListDatabaseController: BaseShoppingListItemController =
                    ShoppingListItemControllerFactory.createController(
                        EnumItemType.ITEM,
                        documentChannel, requireContext()
                    );
                shopListDatabaseController.initialize();

                // One inner list per shopping list, in the same order as allShoppingLists. For
                // example, with 2 lists and item A only on the first, the result is [[A's entry],
                // []].
                val itemsInAllShoppingListsExisted: ArrayList<MutableList<DsShoppingListItem>> = ArrayList<MutableList<DsShoppingListItem>>()

                for (i in allShoppingLists.indices) {
                    itemsInAllShoppingListsExisted.add(ArrayList<DsShoppingListItem>())
                    for (j in deleted.indices) {
                        val shopList: DsShoppingListItem? = shopListDatabaseController.getShoppingListItem(
                            deleted.get(j).name, allShoppingLists[i].id
                        )
                        if (shopList != null) {
                            itemsInAllShoppingListsExisted.get(i).add(shopList)
                        }
                    }
                }
                shopListDatabaseController.updateItemLists(itemsInAllShoppingListsExisted);


                //Refresh all shopping lists.
                for (i in allShoppingLists.indices) {
                    // Each list's overview is rebuilt with that list's own sortVariant2, now that
                    // the entries are changed.
                    shopListDatabaseController.updateShoppingListOverview(
                        documentChannel,
                        allShoppingLists[i].id, allShoppingLists[i].sortVariant2
                    )
                }

                val priceController = PriceController(documentChannel, requireContext())
                priceController.initialize()

                // One filtered price list per deleted item, in the order of the deleted list.
                val pricesSelected = deleted.map { priceController.getPricesOfItemFiltered(it.id, false) }
                priceController.deleteAllPrices(pricesSelected)


                // With no activity or parent, the snackbar is not shown and the dismiss callback
                // is never registered.
                if (activity != null && parentFragment != null) {
                    // Captures the barcode, shopping-list and price controllers created above. It
                    // runs their recreate, clear and refresh calls and rebuilds each list overview
                    // again.
                    val dismissCallback: DismissCallback = object : DismissCallback {
                        override fun onDismissed() {
                            // Recreate barcodes.
                            barcodeController.recreateBarcodes()

                            itemController.reloadItems()
                            shopListDatabaseController.clearItems()


                            for (i in allShoppingLists.indices) {
                                shopListDatabaseController.updateShoppingListOverview(
                                    documentChannel,
                                    allShoppingLists[i].id, allShoppingLists[i].sortVariant2
                                )
                            }


                            priceController.recreatePrices()
                        }
                    }

                    // The snackbar view belongs to the parent FrgAllItems, so it stays on screen
                    // across both pages.
                    val snackbar = (parentFragment as FrgAllItems).binding.snackbar
                    UndoSnackbarHelper(snackbar, dismissCallback).showDeletedItems(
                        countDeleted,
                        EnumDeletedItemType.ITEM
                    )
                }
            }

            // Ends action mode. The listener's onRefresh then restores the pager and tabs.
            override fun hideProgress() {
                actionMode?.finish()
            }

            // Reverses onBack. It clears the page's selection, restores the normal status bar and
            // tab colors, and re-enables pager swiping and the first two tabs.
            override fun onRefresh() {
                if (fragment is CategoryPage) {
                    categoryActionModeController.clearSelection(adapter)
                } else {
                    atoZActionModeController.clearSelection(adapter)
                }

                if (activity != null && parentFragment != null) {
                    ThemeStatusBar.applyPrimaryDarkStatusBarAndTab(
                        requireActivity(),
                        (parentFragment as FrgAllItems).binding.tabLayout
                    )

                    // Enable view pager swiping.
                    (parentFragment as FrgAllItems).binding.viewPager.isUserInputEnabled = true

                    // Enable tabs
                    (((parentFragment as FrgAllItems).binding
                        .tabLayout.getChildAt(0) as ViewGroup).getChildAt(0)).isEnabled = true
                    ((((parentFragment as FrgAllItems).binding
                        .tabLayout.getChildAt(0) as ViewGroup)).getChildAt(1)).isEnabled = true
                }
            }

            override fun setTitle(title: String) {
                actionMode?.title = title
            }

            // Starts action mode with a new AllItemsActionModeCallback, then locks the screen to
            // the current page. Pager swiping and the first two tabs are disabled until onRefresh
            // enables them again.
            override fun onBack() {
                actionModeAllItems = AllItemsActionModeCallback(
                    activity as AppCompatActivity,
                    actionModeListener
                )
                if (activity != null && parentFragment != null) {
                    actionMode = (activity as AppCompatActivity).startSupportActionMode(
                        actionModeAllItems
                    )

                    // Disable view pager swiping.
                    (parentFragment as FrgAllItems).binding.viewPager.isUserInputEnabled =
                        false

                    // Disable tabs
                    (((parentFragment as FrgAllItems).binding
                        .tabLayout.getChildAt(0) as ViewGroup).getChildAt(0)).isEnabled = false
                    ((((parentFragment as FrgAllItems).binding
                        .tabLayout.getChildAt(0) as ViewGroup)).getChildAt(1)).isEnabled = false

                    // status bar color change
                    ThemeStatusBar.applyActionModeStatusBarAndTab(
                        requireActivity(),
                        (parentFragment as FrgAllItems).binding.tabLayout
                    )
                }
            }

            // Shows or hides the edit menu item in the current action-mode callback.
            override fun setFabVisible(isVisible: Boolean) {
                actionModeAllItems.setEditMenuItemVisible(isVisible)
            }

            override fun showEmptyState() {
                KeyboardHelper.hideKeyboard(requireActivity())
            }

            // Copies the selected items into a shopping list chosen by the user. An empty
            // selection just ends action mode. With no lists, a snackbar says so. Otherwise a
            // chooser dialog opens, and on selection the items are merged into that list.
            override fun onSettings() {
                // No items marked.
                val itemsSelected = itemController.getDisplayItems()

                if (itemsSelected.isEmpty()) {
                    actionMode!!.finish()
                    return
                }

                val controllerOverview =
                    ShoppingListOverviewController(documentChannel, requireContext())
                controllerOverview.initialize()

                val lists: List<DsOverviewShoppingList> =
                    controllerOverview.getSortedShoppingLists(EnumOverviewShoppingListReceiverSortOrder.BY_NAME)


                // Lists are sorted by name for the chooser. An empty result shows a message
                // instead of the dialog.
                if (lists.isEmpty()) {
                    if (parentFragment != null) {
                        UndoSnackbarHelper((parentFragment as FrgAllItems?)!!.binding.snackbar)
                            .showSnackbar(R.string.no_other_shopping_list_available_for_copying)
                    }
                } else {
                    val dialog = ShoppingListChooserDialog
                        .newInstance(
                            getString(R.string.copy_items_to),
                            lists,
                            object : OverviewCallback {
                                override fun onOverviewLoaded(list: DsOverviewShoppingList) {
                                    val documentChannelTemp = documentChannel

                                    // Merges the selection into the chosen list. A non-empty
                                    // result of item pairs is sent to the manual-merge screen.
                                    val returned: List<Pair<DsShoppingListItem, DsShoppingListItem>> =
                                        itemController.mergeIntoShoppingList(
                                            documentChannelTemp,
                                            itemsSelected,
                                            list.id
                                        )

                                    // Action mode ends before any navigation, so the selection UI
                                    // is not left open behind the merge screen.
                                    actionMode!!.finish()

                                    if (returned.isNotEmpty()) {
                                        // Start manual merge
                                        try {
                                            // Registers PairSerializer for androidx.core.util.Pair
                                            // so Jackson can write the list of pairs as JSON.
                                            val module = SimpleModule()
                                            module.addSerializer(
                                                Pair::class.java,
                                                PairSerializer()
                                            )
                                            val mapper = ObjectMapper()
                                            mapper.registerModule(module)

                                            // The JSON goes under the "json" key, and the channel
                                            // goes along so the merge screen works on the same
                                            // document.
                                            val plantAsString = mapper.writeValueAsString(returned)
                                            val bundle = Bundle()
                                            bundle.putString("json", plantAsString)
                                            bundle.putString(
                                                "documentChannel",
                                                documentChannel
                                            )
                                            NavHostFragment.findNavController(this@AllItemsBaseFragment)
                                                .navigate(
                                                    R.id.action_frg_all_items_to_frg_manual_merge,
                                                    bundle
                                                )
                                        } catch (e: JsonProcessingException) {
                                            // On a serialization failure the exception is reported
                                            // and no navigation happens. The confirmation toast
                                            // below still shows.
                                            FirebaseCrashlytics.getInstance().recordException(e)
                                            e.printStackTrace()
                                        }
                                    }

                                    // Offset for the toast: the height of the input field plus the
                                    // value DensityHelper.toPx gives for 16. It stays 0 when the
                                    // fragment is detached or has no parent.
                                    var offset = 0
                                    if (activity != null && parentFragment != null) {
                                        offset = (parentFragment as FrgAllItems?)!!.edtItem.height
                                        offset += DensityHelper.toPx(
                                            16f,
                                            requireContext()
                                        )
                                    }

                                    ToastHelper.showToast(
                                        R.layout.toast_blue_checkmark,
                                        offset,
                                        activity
                                    )
                                }
                            }
                        )
                    // The chooser is shown only when an activity is attached, using the activity's
                    // fragment manager with the tag "dialog".
                    if (activity != null) {
                        dialog.show(activity!!.supportFragmentManager, "dialog")
                    }
                }
            }

            // Assigns all selected items to a category picked from every category. The item
            // controller and each shopping list are updated. The chosen name is stored so the next
            // category diff scrolls to it.
            override fun onShare() {
                val controllerCategory = CategoryController(documentChannel, requireContext())
                val categories: List<DsCategory> =
                    controllerCategory.fetchCategories(EnumCategoryReceiverChoice.ALL)

                val p = CategoryPickerDialog(
                    categories,
                    requireContext(),
                    object : CategorySelectCallback {
                        override fun onCategorySelected(category: DsCategory) {
                            val itemsSelected = itemController.getDisplayItems()
                            itemController.assignCategory(itemsSelected, category)
                            // Read by applyCategoryDiff after the resulting diff arrives.
                            pendingHighlightItem = category.name

                            val controllerOverview =
                                ShoppingListOverviewController(documentChannel, requireContext())
                            controllerOverview.initialize()

                            val shoppingLists: List<DsOverviewShoppingList> =
                                controllerOverview.getSortedShoppingLists(
                                    EnumOverviewShoppingListReceiverSortOrder.BY_ORDER
                                )


                            val shopListController: BaseShoppingListItemController =
                                ShoppingListItemControllerFactory.createController(
                                    EnumItemType.ITEM,
                                    documentChannel, requireContext()
                                )
                            shopListController.initialize()


                            // Updates the category of the selected items on every shopping list,
                            // not only one.
                            shopListController.updateCategoryOfItems(
                                shoppingLists,
                                itemsSelected,
                                category
                            )
                        }
                    }
                )

                // refresh runs before create5, so the dialog is built from the picker's current
                // state.
                p.refresh()

                val alert = p.create5()
                alert.show()
                // Closing the dialog in any way also ends action mode.
                alert.setOnDismissListener { di: DialogInterface? ->
                    if (actionMode != null) actionMode!!.finish()
                }


                // The click listener is set after show(). It replaces the default handler, so the
                // dialog stays open and shows a toast when no category is selected.
                val positive = alert.getButton(DialogInterface.BUTTON_POSITIVE)
                positive.setOnClickListener { view: View? ->
                    if (p.selectionMade) {
                        // selectedIndex indexes the same categories list that was given to the
                        // picker.
                        p.lstnDialogAssignItemsToCategory.onCategorySelected(categories[p.selectedIndex])
                        // Dismiss alert dialog.
                        alert.dismiss()
                    } else {
                        Toast.makeText(activity, R.string.select_a_category, Toast.LENGTH_LONG)
                            .show()
                    }
                }
            }

            // Opens the edit screen by the action-mode edit-icon route.
            override fun onHelp() {
                openEditItemScreen(true)
            }
        }
        // The category page gets the controller for visible and grouped items; the A–Z page gets
        // the one for the flat list. itemController must already exist here.
        if (fragment is CategoryPage) {
            val visibleItems =
                itemController.visibleItems

            val itemsWithCategories =
                itemController.allItems
            categoryActionModeController = ActionModeController(
                visibleItems,
                itemsWithCategories, actionModeListener
            )
        } else {
            val items = itemController.items
            atoZActionModeController = AllItemsAtoZActionMode(items, actionModeListener)
        }
    }

    /**
     * Picks the page's refresh layout by page type. Theme colors are applied only while an
     * activity is attached, but the final helper call uses requireActivity and throws when
     * detached.
     */
    fun setupSwipeRefresh(fragment: AllItemsBaseFragment) {
        val swipeRefreshLayout: SwipeRefreshLayout = if (fragment is CategoryPage) {
            fragment.binding.refreshLayout
        } else {
            (fragment as ItemsListPage).binding.swipeRefreshLayout
        }

        if (activity != null) {
            swipeRefreshLayout.setProgressBackgroundColorSchemeColor(
                ThemeAttributeResolver.resolveColorAttribute(
                    requireContext(),
                    R.attr.listerSwipeRefreshLayoutBackground
                )
            )

            swipeRefreshLayout.setColorSchemeColors(
                ThemeAttributeResolver.resolveColorAttribute(
                    requireContext(),
                    R.attr.listerSwipeRefreshLayoutProgressBar
                )
            )
        }

        SwipeRefreshHelper.setupRefresh(requireActivity(), swipeRefreshLayout)
    }

    /**
     * Opens the create-item screen with the category preset. The category is looked up by the
     * item's categoryName after a controller reset. A null categoryName throws at the !!, and an
     * unknown name shows a toast and stops.
     */
    fun openCreateItemForCategory(item: DsItemAllItemsCat) {
        val controller = CategoryController(documentChannel, requireContext())
        controller.reset()

        val category = controller.findCategoryByName(item.categoryName!!)

        if (category == null) {
            Toast.makeText(activity, "Contact support - All Items create item", Toast.LENGTH_LONG)
                .show()
            return
        }


        val bundle = Bundle()
        bundle.putString("documentChannel", documentChannel)
        bundle.putString("categoryId", category.id)
        NavHostFragment.findNavController(this@AllItemsBaseFragment)
            .navigate(R.id.action_frg_all_items_to_frg_create_item_management, bundle)
    }

    /**
     * Filters the items for a search term, one filter at a time. While a filter runs (state 1),
     * the call drops earlier retries and reposts itself 25 ms later, so only the newest term
     * waits. For example, typing "ap" and then "app" during a running filter leaves only the "app"
     * retry.
     */
    @Synchronized
    fun displaySearchResults(v: String?) {
        if (searchState == 1) {
            if (this::searchResultHandler.isInitialized) {
                // removeCallbacksAndMessages(null) clears every pending retry on this handler, so
                // an older term cannot run after a newer one.
                searchResultHandler.removeCallbacksAndMessages(null)
            } else {
                searchResultHandler = Handler()
            }

            // Recursive call.
            // Search current input String
            val r = Runnable { displaySearchResults(v) }
            searchResultHandler.postDelayed(r, 25)
        } else {
            searchState = 1

            val searchTerm = v
            // A null term or a missing adapter resets the flag and ends without filtering.
            if (searchTerm == null || adapter == null) {
                searchState = 0
                return
            }

            // Filtering runs on the Default dispatcher. The adapter is then refreshed on Main, and
            // the job is kept so onPause can cancel it.
            searchJob = lifecycleScope.launch(Dispatchers.Default) {
                itemController.filterItems(searchTerm)
                launch(Dispatchers.Main) {
                    if (isActive) adapter?.notifyDataSetChanged()
                    // Reset on the main thread after filtering, which lets the next deferred retry
                    // start a new filter.
                    searchState = 0
                }
            }
        }
    }

    /**
     * Opens the edit screen for the controller's current item. A missing item name or document
     * name shows a failure dialog with a fixed code and stops. The flag chooses between the
     * long-click route and the action-mode edit-icon route, and both get the same bundle.
     */
    fun openEditItemScreen(
        isActionModeEditIconClicked: Boolean
    ) {
        val itemName = itemController.getCurrentItemName()

        if (itemName == null) {
            DialogHelper.showActionFailedDialog(requireActivity(), "iI5IEhhL")

            return
        }

        val documentName = itemController.getDocumentNameOfItem(
            itemName
        )

        if (documentName == null) {
            DialogHelper.showActionFailedDialog(requireActivity(), "UfgP8btq")

            return
        }

        // Both routes receive the item name as "id", along with its document name and the channel.
        val bundle = Bundle()
        bundle.putString("id", itemName)
        bundle.putString("documentName", documentName)
        bundle.putString("documentChannel", documentChannel)

        if (!isActionModeEditIconClicked) {
            NavHostFragment.findNavController(this@AllItemsBaseFragment).navigate(
                R.id.action_frg_all_items_to_frg_edit_item_management_long_click,
                bundle
            )
        } else {
            NavHostFragment.findNavController(this@AllItemsBaseFragment)
                .navigate(R.id.action_frg_all_items_to_frg_edit_item_management, bundle)
        }
    }
}
