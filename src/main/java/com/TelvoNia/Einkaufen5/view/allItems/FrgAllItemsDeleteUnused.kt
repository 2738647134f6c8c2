/*
 * Shows the stored items that are on no shopping list and lets the user select and delete them,
 * with an undo snackbar. onViewCreated reads documentChannel, sets up the toolbar and a delayed
 * tip, and builds the item controller, which fills allItems. A posted diff update then creates the
 * adapter on first use and applies DiffUtil against previousItems. Selection events flow from
 * ItemSelectionManager into the ToolbarCallback defined in initListeners. Its deletion path
 * removes barcodes, matching shopping list entries and prices, and UndoDeleteCallback restores
 * them through the same managers.
 */
package com.TelvoNia.Einkaufen5.view.allItems

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import androidx.core.view.MenuProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.AllItemsController
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.allItems.adapter.AllItemsAdapter2
import com.TelvoNia.Einkaufen5.controller.allItems.adapter.ItemDiffCallback
import com.TelvoNia.Einkaufen5.controller.allItems.adapter.ItemSelectionManager
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.price.PriceController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.BaseShoppingListItemController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsPrice
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumDeletedItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.UndoSnackbarHelper
import com.TelvoNia.Einkaufen5.util.view.OverviewDividerDecoration
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.TelvoNia.Einkaufen5.util.view.ThemeStatusBar

import app.barcodes.BarcodeManager
import app.binding.AllItemsDeleteUnusedBinding
import callbacks.DismissCallback
import callbacks.ToolbarCallback

/**
 * Show items that are not part of shopping list. User can select items to be deleted.
 */
class FrgAllItemsDeleteUnused : Fragment() {

    // data
    private lateinit var documentChannel: String
    /**
     * Items that are on no shopping list, refilled from the controller by every loadItems call.
     */
    private val allItems: MutableList<DsItem> = mutableListOf()
    /**
     * Snapshot of what the adapter last showed; it is the old side of the next DiffUtil
     * comparison.
     */
    private val previousItems: MutableList<DsItem> = mutableListOf()
    /**
     * Created in setupList once per view and stays null until the first posted diff update runs.
     */
    var adapter: AllItemsAdapter2? = null
    /**
     * Kept non-private because UndoDeleteCallback reaches it through the fragment reference to
     * reload items.
     */
    lateinit var itemController: AllItemsController

    /**
     * Non-null only between onCreateView and onDestroyView; getBinding asserts this and showTip
     * checks it.
     */
    private var binding: AllItemsDeleteUnusedBinding? = null

    // Selection
    private lateinit var actionModeController: ItemSelectionManager
    /**
     * Receives selection and deletion events from the selection manager and is also handed to each
     * new action mode callback.
     */
    private lateinit var actionModeListener: ToolbarCallback
    private lateinit var actionModeHelper: DeleteUnusedActionModeCallback
    /**
     * Set when onDismiss starts an action mode and finished in hideLoading; titles go through it
     * while it is non-null.
     */
    private var actionMode: ActionMode? = null

    // Save recyclerView scroll position
    var savedRecyclerState: Parcelable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AllItemsDeleteUnusedBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here lets delayed work such as showTip detect that the view is
        // gone.
        binding = null
        adapter = null
        previousItems.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run first, because every controller built below needs documentChannel.
        readArguments()
        setupUi()
        // The item controller must exist before initListeners, which wraps itemController.items in
        // the selection manager.
        initItemController()
        initListeners()

        AnalyticsTracker.getInstance()?.trackScreen("Delete unused items")
    }

    // Toolbar

    private fun setupToolbar() {
        // Set icon programmatically to be able to change color
        val icon = ContextCompat.getDrawable(requireContext(), R.drawable.arrow_left)
        // The drawable is tinted in code, so the arrow is white whatever colour the resource has.
        icon?.setTint(ContextCompat.getColor(requireContext(), R.color.white))
        getBinding().toolbar.navigationIcon = icon

        // Make toolbar be the action bar
        val act = activity as AppCompatActivity
        // The toolbar must become the support action bar so the menu provider's entries appear in
        // it.
        act.setSupportActionBar(getBinding().toolbar)

        // Add menu items to action bar
        requireActivity().addMenuProvider(
            object : MenuProvider {
                // The provider is registered with viewLifecycleOwner at RESUMED, so its entries
                // show only while the view is resumed and go away with the view.
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    menuInflater.inflate(R.menu.menu_all_items_delete_unused, menu)
                }

                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    when (menuItem.itemId) {
                        // Select all runs the full selection sequence once per index; with 3 items
                        // that is three rounds of counting, title updates and notifyItemChanged
                        // for positions 0, 1 and 2.
                        R.id.menu_all_items_delete_unused_select_all -> {
                            // Track
                            AnalyticsTracker.getInstance()
                                ?.sendEvent("Delete unused items", "Select all")

                            // Select all displayed items
                            for (i in itemController.items.indices) {
                                // Countdown previous selected and init counter from scratch.
                                actionModeController.countPreviousSelected()

                                // Add current item to selected items in manager.
                                actionModeController.selectItem(i)

                                // Countdown current data.
                                actionModeController.countSelected()

                                // Rename title
                                actionModeController.updateActionMode()

                                // Count selected items and display it.
                                actionModeController.showSelectedCount()

                                // Update item to show as selected.
                                adapter?.notifyItemChanged(i)
                            }
                        }
                    }
                    // Returns true for every menu id, so any item reaching this provider counts as
                    // handled.
                    return true
                }
            },
            viewLifecycleOwner,
            Lifecycle.State.RESUMED
        )


        // Navigation on up
        getBinding().toolbar.setNavigationOnClickListener {
            // Up pops the back stack of the navigation controller hosted in act_main_container.
            Navigation.findNavController(requireActivity(), R.id.act_main_container)
                .popBackStack()
        }
    }

    // UI

    private fun setupUi() {
        setupToolbar()
        // The tip appears about 100 ms after setup; the list itself is filled later by the posted
        // diff update.
        scheduleTipDisplay()
    }

    private fun setupList() {
        // Returns early once the adapter exists, so later diff updates reuse the same adapter and
        // layout setup.
        if (adapter != null) return
        setupFastScroll()
        val layoutManagerRecyclerViewMutable = LinearLayoutManager(activity)
        layoutManagerRecyclerViewMutable.orientation = RecyclerView.VERTICAL
        getBinding().recyclerView.layoutManager = layoutManagerRecyclerViewMutable
        getBinding().recyclerView.setHasFixedSize(false)

        // Visual divider
        if (AppSettings.getInstance(requireContext()).isVisualDivider) {
            // The count check keeps the divider from being added twice to the same RecyclerView.
            if (context != null && getBinding().recyclerView.itemDecorationCount == 0) {
                getBinding().recyclerView.addItemDecoration(
                    OverviewDividerDecoration(
                        requireContext()
                    )
                )
            }
        }

        // The adapter shares itemController.items with the selection manager, so selected indices
        // match adapter positions.
        adapter = AllItemsAdapter2(
            itemController.items,
            requireContext(),
            actionModeController
        )
        adapter?.loadSettings()
        getBinding().recyclerView.adapter = adapter
    }

    private fun setupFastScroll() {
        getBinding().recyclerView.setThumbColor(
            ThemeAttributeResolver.resolveColorAttribute(
                requireContext(),
                com.takusemba.cropme.R.attr.colorAccent
            )
        )
        getBinding().recyclerView.setPopupBgColor(
            ThemeAttributeResolver.resolveColorAttribute(
                requireContext(),
                com.takusemba.cropme.R.attr.colorAccent
            )
        )
        getBinding().recyclerView.setPopupTextColor(Color.WHITE)
        // Popup position 0 is passed as is to the fast scroller.
        getBinding().recyclerView.setPopupPosition(0)
    }

    private fun scheduleTipDisplay() {
        // Show the tip after a short delay
        Handler(Looper.getMainLooper()).postDelayed({
            // The posted call may run after the view is destroyed, which is why showTip checks
            // binding first.
            showTip()
        }, 100)
    }


    // Arguments
    fun readArguments() {
        val args = arguments
        // The fragment expects a documentChannel argument; if arguments are absent,
        // documentChannel stays unset.
        if (args != null) {
            documentChannel = args.getString("documentChannel")!!
        }
    }

    // Item controller
    private fun initItemController() {
        // When the fragment instance outlives its view, the existing controller is kept and items
        // are loaded again for the new view.
        if (!(::itemController.isInitialized)) {
            itemController =
                ItemControllerFactory.createController(
                    EnumItemType.ITEM,
                    documentChannel,
                    requireContext()
                )
            if (::itemController.isInitialized) {
                // initializeLists runs before loadItems reads itemsNotInShoppingList from the
                // controller.
                itemController.initializeLists()
                loadItems()
            }
        } else {
            loadItems()
        }
    }

    private fun loadItems() {
        allItems.clear()
        allItems.addAll(itemController.getItemsNotInShoppingLists())
        // Posting defers adapter creation until onViewCreated has returned, by which time
        // initListeners has created actionModeController, which setupList needs.
        Handler(Looper.getMainLooper()).post {
            // The view may be gone by the time the post runs; a new view loads the items again.
            if (binding != null) updateListWithDiff()
        }
    }

    private fun updateListWithDiff() {
        // Create adapter or update data in existing one.
        setupList()
        // Compares the previous snapshot with the new list, with move detection on; on the first
        // run previousItems is empty, so every item comes out as an insertion.
        val diffResult = DiffUtil.calculateDiff(
            ItemDiffCallback(previousItems, allItems)
            , true
        )
        // The adapter gets both lists together with the diff result, so it can swap its data and
        // dispatch the changes.
        adapter?.updateItems(previousItems, allItems, diffResult)
        previousItems.clear()
        // A separate copy is stored, so later changes to allItems do not alter the baseline of the
        // next diff.
        previousItems.addAll(allItems)
    }

    // Listeners
    private fun initListeners() {
        // Select and delete items
        actionModeListener = object : ToolbarCallback {
            override fun setToolbarTitle(title: String) {
                // Titles built by the selection manager are shown on the active action mode, if
                // any.
                actionMode?.title = title
            }

            // Performs the deletion in a fixed order: barcodes, item reload, shopping list
            // entries, prices, undo snackbar, and finally a list reload.
            override fun showLoading() {
                // Keep copy of current items
                val shallowCopy = itemController.getDisplayItems()
                // delete items
                val barcodeManager = BarcodeManager(documentChannel, requireContext())
                // The barcode manager is initialized before deleteItems and is later handed to the
                // undo callback for recreateBarcodes.
                barcodeManager.initialize()
                barcodeManager.deleteItems(shallowCopy)

                // Delete items. Items in all item list.
                val sizeBeforeDeletion = itemController.getItemCount()
                // itemCount is read just before this reload, and that earlier value is the count
                // the undo snackbar reports.
                itemController.loadData()

                // Delete items. Items from shopping lists.
                val controller = ShoppingListOverviewController(documentChannel, requireContext())
                controller.initialize()
                // Shopping lists come BY_ORDER; index x here pairs with index x of the lists
                // collected below.
                val listOfShoppingLists = controller.getSortedShoppingLists(
                    EnumOverviewShoppingListReceiverSortOrder.BY_ORDER
                )
                val baseController = ShoppingListItemControllerFactory.createController(
                    EnumItemType.ITEM,
                    documentChannel,
                    requireContext()
                )
                baseController.initialize()
                // Collect the entries of the deleted items for each shopping list.
                val newListOfListOfItemsToBeReplace = mutableListOf<MutableList<DsShoppingListItem>>()
                val numberOfShoppingLists = listOfShoppingLists.size
                val numberOfDeletedItems = shallowCopy.size
                // Every shopping list is checked against every deleted item by name; for 2 lists
                // and 3 items that is 6 lookups. A list with no match still gets an empty inner
                // list, so the indexes stay aligned.
                for (x in 0 until numberOfShoppingLists) {
                    newListOfListOfItemsToBeReplace.add(mutableListOf())
                    for (y in 0 until numberOfDeletedItems) {
                        val itemToBeDeleted =
                            shallowCopy[y]
                        val item = baseController.getShoppingListItem(
                            itemToBeDeleted.name,
                            listOfShoppingLists[x].id
                        )
                        // A null result means that shopping list has no entry with this name, so
                        // nothing is added.
                        if (item != null) {
                            newListOfListOfItemsToBeReplace[x].add(item)
                        }
                    }
                }
                // Receives the collected entries in the same order as listOfShoppingLists.
                baseController.updateItemLists(newListOfListOfItemsToBeReplace)
                // Each shopping list is refreshed with its own sortVariant2 after its entries
                // change.
                for (x in 0 until numberOfShoppingLists) {
                    baseController.updateShoppingListOverview(
                        documentChannel,
                        listOfShoppingLists[x].id,
                        listOfShoppingLists[x].sortVariant2
                    )
                }

                // Delete prices
                val priceController = PriceController(documentChannel, requireContext())
                priceController.initialize()
                val pricesToBeDeletedNumber = shallowCopy.size
                val entryList: MutableList<List<DsPrice>> = mutableListOf()
                // Price entries are looked up per deleted item by id, giving one list per item in
                // shallowCopy order.
                for (i in 0 until pricesToBeDeletedNumber) {
                    val itemToBeDeleted =
                        shallowCopy[i]
                    val temp = priceController.getPricesOfItemFiltered(itemToBeDeleted.id, false)
                    entryList.add(temp)
                }
                // All collected price lists are passed at once; priceController keeps what it
                // needs for recreatePrices.
                priceController.deleteAllPrices(entryList)

                // Update UI
                if (activity != null) {
                    // The undo callback gets the same barcode, shopping list and price managers
                    // used above, so it can restore through them.
                    val undoSnackbarHelper =
                        UndoSnackbarHelper(
                            getBinding().snackbar,
                            UndoDeleteCallback(barcodeManager, this@FrgAllItemsDeleteUnused, baseController, listOfShoppingLists, priceController)
                        )
                    undoSnackbarHelper.showDeletedItems(
                        sizeBeforeDeletion, EnumDeletedItemType.ITEM
                    )
                }

                // Reloading re-runs the diff, so the deleted items drop out of the displayed list.
                loadItems()

                // Track
                AnalyticsTracker.getInstance()
                    ?.sendEvent("Delete unused items", "Delete selected items")
            }

            override fun hideLoading() {
                // Finishing the action mode ends the selection toolbar; actionMode keeps the
                // finished instance.
                actionMode?.finish()
            }

            override fun onRetry() {
                // The adapter is passed along, so the selection manager can update it; then the
                // status bar colour set in onDismiss is reverted.
                actionModeController.deleteSelectedItems(adapter)

                // Reset action bar color
                if (activity != null) {
                    ThemeStatusBar.applyPrimaryDarkStatusBar(requireActivity())
                }
            }

            override fun onDismiss() {
                // Each call creates a fresh action mode callback wired back to this same listener.
                actionModeHelper = DeleteUnusedActionModeCallback(activity as AppCompatActivity, actionModeListener)

                if (activity != null) {
                    // The status bar switches to the action mode colour here; onRetry switches it
                    // back.
                    actionMode = (activity as AppCompatActivity).startSupportActionMode(actionModeHelper)
                    // Set action bar color
                    ThemeStatusBar.applyActionModeStatusBar(requireActivity())
                }
            }
        }
        // Built last because it needs both the controller's item list and the listener defined
        // above.
        actionModeController =
            ItemSelectionManager(itemController.items, actionModeListener)
    }

    // Undo deletion
    private class UndoDeleteCallback(
        private val barcodeManager: BarcodeManager,
        private val fragment: FrgAllItemsDeleteUnused,
        private val baseController: BaseShoppingListItemController,
        private val listOfShoppingLists: List<DsOverviewShoppingList>,
        private val priceController: PriceController
    ) : DismissCallback {
        /**
         * Restores barcodes, items, shopping list entries and prices in turn, then reloads the
         * fragment's list.
         */
        override fun onDismissed() {
            // Restore the deleted barcode entries.
            barcodeManager.recreateBarcodes()

            // Recreate item in all items list and in shopping lists.
            fragment.itemController.reloadItems()
            // Reset on item lists
            baseController.clearItems()
            // Refresh all shopping lists
            for (p in listOfShoppingLists.indices) {
                // After clearItems, each shopping list is refreshed with its stored id and
                // sortVariant2.
                baseController.updateShoppingListOverview(
                    fragment.documentChannel,
                    listOfShoppingLists[p].id, listOfShoppingLists[p].sortVariant2
                )
            }

            // Recreate prices
            priceController.recreatePrices()
            // Re-diffs against the current snapshot, so restored items appear again in the list.
            fragment.loadItems()

            // Track
            AnalyticsTracker.getInstance()
                ?.sendEvent("Delete unused items", "Undo deletion")
        }
    }

    // Show hint to user on how to use this screen.
    private fun showTip() {
        // Skips everything when the view was destroyed before the delayed call ran.
        if (binding != null) {
            // Get empty view
            val emptyStub = getBinding().layoutRoot.findViewById<View>(R.id.frg_all_items_delete_unused_tip) as ViewStub

            // Create animation
            val autoTransition: TransitionSet = AutoTransition()
            // A linear interpolator gives the tip's appearance a constant-speed animation.
            autoTransition.interpolator = LinearInterpolator()
            // The transition must begin before the stub is inflated, so the new view's appearance
            // is animated.
            TransitionManager.beginDelayedTransition(getBinding().layoutRoot, autoTransition)

            // Inflate view
            val linearLayout = emptyStub.inflate() as LinearLayout

            // Init listeners
            linearLayout.findViewById<View>(R.id.view_tip_btn).setOnClickListener {

                // Start transition
                val autoTransition1: TransitionSet = AutoTransition()
                autoTransition1.interpolator = LinearInterpolator()
                // Started before removeView, so the tip's removal is animated as well.
                TransitionManager.beginDelayedTransition(getBinding().layoutRoot, autoTransition1)

                // Hide view from being displayed
                getBinding().layoutRoot.removeView(linearLayout)
            }
        }
    }

    fun getBinding(): AllItemsDeleteUnusedBinding {
        // Throws if called before onCreateView or after onDestroyView, when binding is null.
        return binding!!;
    }
}
