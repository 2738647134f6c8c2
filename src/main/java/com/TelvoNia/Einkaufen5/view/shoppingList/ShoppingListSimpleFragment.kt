/*
 * Shows one shopping list's items in a RecyclerView through AdapterShoppingListItemSimple and
 * routes taps, long presses and menu actions to the item controller, dialogs and navigation.
 * onSelectAllRequested creates the item controller with a ShoppingItemsSource listener. Each diff
 * the controller reports is posted to the main thread, where updateOnMain builds the adapter if
 * needed, applies the diff, restores the scroll position and refreshes progress, totals, preview,
 * tips and the action mode title. setupToolbar needs itemController and must run before
 * setupRecyclerView, because the adapter is built with actionModeController2. Menu actions launch
 * controller calls on Main coroutines and do not touch the adapter themselves, except
 * onDeleteRequested.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import com.TelvoNia.Einkaufen5.R
import callbacks.ItemActionsCallback
import callbacks.ShoppingItemActions
import callbacks.ShoppingItemsSource
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter.ShoppingListItemActionMode
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter.AdapterShoppingListItemSimple
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumDeletedItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItemSortVariant2
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.UndoSnackbarHelper
import com.TelvoNia.Einkaufen5.util.comparator.AttachmentComparator
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.TelvoNia.Einkaufen5.util.view.OverviewDividerDecoration
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.shoppingList.dialogs.AttachmentsDialog
import com.TelvoNia.Einkaufen5.view.shoppingList.dialogs.NoteDialog
import com.TelvoNia.Einkaufen5.view.shoppingList.dialogs.RecipeNamesDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.dialog3.DialogHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.Collections

class ShoppingListSimpleFragment: FrgShoppingListParent() {

    /**
     * Controls the selection of items in action mode
     */
    private lateinit var actionModeController2: ShoppingListItemActionMode

    /**
     * Toggle the shopping mode and show or hide the mode switcher
     */
    override fun showListOptions() {
        // setupRecyclerView does nothing when an adapter already exists or the activity is gone,
        // so this only builds the adapter the first time.
        if (itemAdapter == null)
            setupRecyclerView()

        // Returns before the setting is flipped, because the view switcher being updated belongs
        // to the parent FrgShoppingList.
        if (parentFragment == null)
            return

        // Switch isShoppingModeActive
        AppSettings.getInstance(requireContext()).setBoolean("is_shopping_mode_active",
            !AppSettings.getInstance(requireContext()).getBoolean("is_shopping_mode_active", false))

        // Hide ViewSwitcher or not?
        if (AppSettings.getInstance(requireContext())
                .getBoolean(
                    "pref_shopping_mode_item_hide_close_button",
                    false)) {

            // Reached only when the hide-close-button preference is on. If shopping mode has just
            // turned on, the switcher is hidden and the displayed-child logic below is skipped. If
            // it has just turned off, flow falls through and shows child 0.
            if (AppSettings.getInstance(requireContext()).getBoolean(
                    "is_shopping_mode_active",
                    false)) {
                (parentFragment as FrgShoppingList).viewSwitcherShoppingListMode.visibility = View.GONE
                itemAdapter!!.selectAll()
                return
            }
        }

        // Switch view
        if (AppSettings.getInstance(requireContext()).getBoolean("is_shopping_mode_active", false)) {
            (parentFragment as FrgShoppingList).viewSwitcherShoppingListMode.visibility = View.VISIBLE
            (parentFragment as FrgShoppingList).viewSwitcherShoppingListMode.displayedChild = 1
        } else {
            (parentFragment as FrgShoppingList).viewSwitcherShoppingListMode.visibility = View.VISIBLE
            (parentFragment as FrgShoppingList).viewSwitcherShoppingListMode.displayedChild = 0
        }

        // Runs after the switcher shows child 1 (mode now active) or child 0 (mode now inactive),
        // matching the early-return path above.
        itemAdapter!!.selectAll()
    }

    /**
     * Show sort -Options
     */
    override fun showSortOptions() {
        val activity = requireActivity()

        KeyboardHelper.hideKeyboard(activity)

        val bundle = Bundle()

        bundle.putString("documentChannel", documentChannel)
        bundle.putString("id", shoppingListId)

        // The sort action is only navigated from the destination labelled "frg_shopping_list".
        // From any other destination a toast is shown, because NavController rejects an action
        // that the current destination does not define.
        val currentDestination = (getActivity() as ActMain?)!!.navController
            .currentDestination

        if (currentDestination?.label?.equals("frg_shopping_list") == true) {
            NavHostFragment.findNavController(this)
                .navigate(R.id.action_frg_shopping_list_to_frg_sort_shopping_list_items, bundle)
        } else {
            Toast.makeText(getActivity(), R.string.try_again_later_error, Toast.LENGTH_LONG)
                .show()
        }

        // Set on both branches, even when navigation was refused.
        initialAnimationFlag = true
    }

    /**
     * Create the action mode controller
     */
    override fun setupToolbar() {
        // Requires itemController to be non-null. The adapter built in setupRecyclerView takes
        // this instance, so the order is setupToolbar first, then setupRecyclerView.
        actionModeController2 = ShoppingListItemActionMode(itemController!!.shoppingListItems, actionModeListener)
    }

    /**
     * Setup recycler-view
     */
    fun setupRecyclerView() {
        if (activity == null)
            return

        // These two guards make the method callable on every diff from updateOnMain without
        // rebuilding the adapter or layout manager.
        if (itemAdapter != null)
            return

        val layoutManager = LinearLayoutManager(activity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = layoutManager
        binding.recyclerView.setHasFixedSize(false)

        // Visual divider
        if (AppSettings.getInstance(requireContext()).isVisualDivider) {
            if (context != null) {
                // The divider is added only while the RecyclerView has no decoration, so repeated
                // calls never stack dividers.
                if (binding.recyclerView.itemDecorationCount == 0)
                    binding.recyclerView.addItemDecoration(OverviewDividerDecoration(requireContext()))
            }
        }

        // Built with the controller's item list and two callback objects. ShoppingItemActions
        // handles taps on a single item, and ItemActionsCallback forwards button presses to the
        // parent's navigation and permission helpers.
        val itemAdapter = AdapterShoppingListItemSimple(
            itemController!!.shoppingListItems,
            requireActivity() as ActMain,
            requireContext(),
            actionModeController2,
            object : ShoppingItemActions {
                override fun onItemClicked(dsShoppingListItem: DsShoppingListItem) {
                    // Only the controller state changes here. The adapter is not touched, so the
                    // visible change depends on the controller reporting back through its
                    // ShoppingItemsSource listener.
                    CoroutineScope(Dispatchers.Main).launch {
                        itemController?.updateShoppingListItemState(dsShoppingListItem)
                    }
                }

                override fun onPromotionClicked(dsShoppingListItem: DsShoppingListItem) {
                }

                override fun onRecipeClicked(dsShoppingListItem: DsShoppingListItem) {
                    // Dialogs are shown on the activity's fragment manager, so a detached fragment
                    // skips the dialog.
                    if (activity != null) {
                        val fragment = RecipeNamesDialog.newInstance(
                            getString(R.string.ingredients_added_from),
                            dsShoppingListItem.recipeInfo)
                        fragment.show(activity!!.supportFragmentManager, "dialog")
                    }
                }

                // Resolves ids through QueryCache by the item's name: the shopping-list item id,
                // the item's id and the shopping-list item document name. It navigates only when
                // all three are non-null; if any lookup fails, the press does nothing. Because the
                // lookup is by name, two entries with the same name resolve to whatever the cache
                // returns for that name.
                override fun onItemLongPressed(dsShoppingListItem: DsShoppingListItem) {
                    val bundle = Bundle()
                    val shoppingListItemId = QueryCache.getInstance().getShoppingListItemIdByName(
                        dsShoppingListItem.name,
                        shoppingListId,
                        documentChannel,
                        requireContext())
                    if (shoppingListItemId != null) {
                        val item = QueryCache.getInstance().getItem(
                            dsShoppingListItem.name,
                            documentChannel,
                            requireContext())
                        val itemId = item?.id
                        if (itemId != null) {
                            val documentHelper = CouchbaseManager.getInstance(requireContext()).documentHelper
                            val documentNameShoppingListItem = QueryCache.getInstance().getShoppingListItemId(
                                dsShoppingListItem.name,
                                shoppingListId,
                                documentChannel,
                                requireContext())
                            if (documentNameShoppingListItem != null) {
                                // Not null-checked, so the edit screen may receive a null
                                // documentNameItem.
                                val documentNameItem = documentHelper.getDocumentName(itemId, documentChannel, "item")
                                bundle.putString("documentChannel", documentChannel)
                                bundle.putString("documentNameShoppingListItem", documentNameShoppingListItem)
                                bundle.putString("documentNameItem", documentNameItem)
                                bundle.putString("shoppingListItemId", shoppingListItemId)
                                bundle.putString("itemId", itemId)
                                bundle.putString("shoppingListId", shoppingListId)
                                bundle.putString("shopName", shopName)
                                bundle.putString("shopId", shopId)
                                // Qualified with this@ because a bare this here is the anonymous
                                // ShoppingItemActions object.
                                NavHostFragment.findNavController(this@ShoppingListSimpleFragment).navigate(
                                    R.id.action_frg_shopping_list_to_frg_edit_shopping_list_item_long_click,
                                    bundle)
                                initialAnimationFlag = true
                            }
                        }
                    }
                }

                // Follows item name to QueryCache item, then to its id, document name and
                // document. It stops silently at the first null, so the dialog appears only when
                // the item document exists.
                override fun onPictureClicked(dsShoppingListItem: DsShoppingListItem) {
                    if (activity != null) {
                        val item = QueryCache.getInstance().getItem(
                            dsShoppingListItem.name,
                            documentChannel,
                            requireContext())
                        val itemId = item?.id
                        if (itemId != null) {
                            val documentName = CouchbaseManager.getInstance(requireContext()).documentHelper
                                .getDocumentName(itemId, documentChannel, "item")
                            if (documentName != null) {
                                val document = CouchbaseManager.getInstance(requireContext()).documentHelper
                                    .getDocument(documentName, requireContext())
                                if (document != null) {
                                    // File attachments come first, then image attachments are
                                    // appended. The sort below interleaves them into one name
                                    // order, e.g. files [b.pdf] plus images [a.jpg] become [a.jpg,
                                    // b.pdf].
                                    val attachments = ArrayList(
                                        CouchbaseManager.getInstance(requireContext()).documentHelper
                                            .getFileAttachments(document))
                                    attachments.addAll(
                                        CouchbaseManager.getInstance(requireContext()).documentHelper
                                            .getImageAttachments(document))
                                    Collections.sort(
                                        attachments,
                                        AttachmentComparator.ascending(AttachmentComparator.ATTACHMENT_NAME_SORT))
                                    val fragment = AttachmentsDialog.newInstance(documentName, attachments)
                                    fragment.show(activity!!.supportFragmentManager, "dialog")
                                }
                            }
                        }
                    }
                }

                override fun onNoteClicked(dsShoppingListItem: DsShoppingListItem) {
                    if (activity != null) {
                        // The dialog gets the item's note as it is stored on the
                        // DsShoppingListItem.
                        val fragment = NoteDialog.newInstance(
                            getString(R.string.note),
                            dsShoppingListItem.note)
                        fragment.show(activity!!.supportFragmentManager, "dialog")
                    }
                }
            },
            object : ItemActionsCallback {
                // Each of these callbacks delegates to a helper of FrgShoppingListParent and adds
                // no logic of its own.
                override fun onGpsButtonClicked() {
                    requestLocationPermission()
                }

                override fun onPurchaseSubscriptionClicked() {
                    navigateToSaveScreen()
                }

                override fun onOffersClicked() {
                    navigateToCatalog("simple")
                }

                override fun onSearchCatalogsClicked() {
                    navigateToCatalogSearch()
                }

                override fun onInfoButtonClicked() {
                    navigateToHideAds()
                }
            })
        // The local val has the same name as the property, so this. is needed to assign the
        // property. loadPreferences runs before the adapter is attached to the RecyclerView.
        this.itemAdapter = itemAdapter
        this.itemAdapter?.loadPreferences()
        binding.recyclerView.adapter = this.itemAdapter
    }

    /**
     * Clear the selection and finish the action mode
     */
    override fun closeActionMode() {
        // Guards against closeActionMode running before setupToolbar has created the controller.
        if (this::actionModeController2.isInitialized) {
            actionModeController2.clearSelection(itemAdapter)
        }
        if (actionMode != null) {
            actionMode?.finish()
        }
    }

    /**
     * Creates the controller only once. Later calls do nothing, even after a failed load, because
     * itemController stays assigned after the factory call.
     */
    override fun onSelectAllRequested() {
        if (itemController == null) {
            itemController = ShoppingListItemControllerFactory.createControllerWithListener(
                EnumItemType.ITEM,
                documentChannel,
                requireContext(),
                object : ShoppingItemsSource {

                    // Returns clones of each element rather than the live objects. The list handed
                    // out is therefore a separate snapshot that later edits of the controller's
                    // list do not reorder.
                    override fun getItems(): List<DsShoppingListItem> {
                        val copy = mutableListOf<DsShoppingListItem>()
                        for (item in itemController!!.shoppingListItems) {
                            copy.add(item.clone())
                        }
                        return copy
                    }

                    override fun updateItems(
                        oldList: List<DsShoppingListItem>,
                        newList: MutableList<DsShoppingListItem>,
                        result: DiffUtil.DiffResult
                    ) {
                        // The adapter and views are always updated on the main looper, whatever
                        // thread the controller calls updateItems from.
                        val handler = Handler(Looper.getMainLooper())
                        handler.post { this.updateOnMain(this@ShoppingListSimpleFragment, oldList, newList, result) }
                    }

                    private fun updateOnMain(
                        fragment: ShoppingListSimpleFragment,
                        oldList: List<DsShoppingListItem>,
                        newList: List<DsShoppingListItem>,
                        result: DiffUtil.DiffResult) {

                        try {
                            // Creates the adapter on the first diff if showListOptions has not
                            // already done so.
                            fragment.setupRecyclerView()

                            if (fragment.binding.recyclerView.layoutManager != null) {
                                // Outside the start phase, the current scroll state is saved
                                // before the diff and restored right after it, so the update does
                                // not change where the user is in the list. During the start
                                // phase, the state already held in savedLayoutState is restored
                                // instead.
                                if (!fragment.isStarted) {
                                    fragment.savedLayoutState = fragment.binding.recyclerView.layoutManager!!.onSaveInstanceState()
                                }
                            }
                            (fragment.itemAdapter as AdapterShoppingListItemSimple).updateItems(
                                oldList,
                                newList,
                                result,
                                fragment.isMoveInProgress
                            )
                            // The move flag is used for exactly one diff and then cleared.
                            fragment.isMoveInProgress = false
                            fragment.binding.recyclerView.layoutManager!!.onRestoreInstanceState(fragment.savedLayoutState)

                            fragment.updateProgressFromController()

                            // Scroll to the item whose name was just entered
                            if (fragment.itemController!!.shoppingListItemNameWasEntered) {
                                // Scrolls only when 0 <= position < itemCount. For example,
                                // findItemPosition returning -1, or 5 with 5 items, skips the
                                // scroll. The entered-name marker is cleared either way.
                                var position = fragment.itemController!!.findItemPosition(
                                    fragment.itemController!!.shoppingListItemNameWasEnteredString)
                                if (position >= 0) {
                                    if (position < fragment.itemAdapter!!.itemCount) {
                                        fragment.binding.recyclerView.smoothScrollToPosition(position)
                                    }
                                }
                                fragment.itemController!!.markNameEntered(
                                    false,
                                    ""
                                )
                            }

                            fragment.updatePreviewOfShoppingListDocument()

                            fragment.updateTotals()

                            // Update total string inside ActionMode if necessary
                            if (fragment.actionMode != null) {
                                // A count of 0 ends the action mode. A positive count becomes the
                                // title, e.g. 3 becomes "3". Negative values leave the title
                                // unchanged.
                                val crossedOffCount = fragment.itemController!!.getCrossedOffCount()
                                if (crossedOffCount == 0)
                                    fragment.actionMode!!.finish()
                                else if (crossedOffCount > 0)
                                    fragment.actionMode!!.title = crossedOffCount.toString()
                            }

                            // isStarted is cleared here, so this second restore happens only on
                            // the first diff after start.
                            if (fragment.isStarted) {
                                fragment.isStarted = false
                                fragment.binding.recyclerView.layoutManager!!.onRestoreInstanceState(
                                    fragment.savedLayoutState)
                            }

                            // A one-shot listener: it removes itself on the first layout pass,
                            // then shows tips only if the new list has items.
                            fragment.binding.recyclerView.addOnLayoutChangeListener(
                                object : View.OnLayoutChangeListener {
                                    override fun onLayoutChange(
                                        v: View,
                                        left: Int,
                                        top: Int,
                                        right: Int,
                                        bottom: Int,
                                        oldLeft: Int,
                                        oldTop: Int,
                                        oldRight: Int,
                                        oldBottom: Int
                                    ) {
                                        v.removeOnLayoutChangeListener(this)
                                        // Show tips once the items are laid out
                                        if (newList.isNotEmpty())
                                            fragment.setupRecyclerDecorations()
                                    }
                                })
                        } catch (ex: Exception) {
                            // Any failure in the update is recorded and swallowed, so the posted
                            // runnable never crashes the main thread.
                            FirebaseCrashlytics.getInstance().recordException(ex)
                            ex.printStackTrace()
                        }
                    }
                })

            // initialize must run before loadShoppingList. If either throws, the list id and sort
            // variant are logged for the crash report, a failure dialog with a fixed code is
            // shown, and the method returns.
            try {
                itemController?.initialize()
                itemController?.loadShoppingList(shoppingListId, sortVariant2)
            } catch (ex: Exception) {
                FirebaseCrashlytics.getInstance().log("sortVariant2 = $sortVariant2")
                FirebaseCrashlytics.getInstance().log("shoppingListId = $shoppingListId")
                FirebaseCrashlytics.getInstance().recordException(ex)
                ex.printStackTrace()
                DialogHelper.showActionFailedDialog(requireActivity(), "xbcpZXHK")
                return
            }
        }
    }

    /**
     * Clear the selection of the action mode
     */
    override fun onClearSelection() {
        // No isInitialized check here, so this needs setupToolbar to have run first.
        actionModeController2.clearSelection(itemAdapter)
    }

    override fun setupRecyclerDecorations() {
        // Shows at most one tip per call. The cross-off tip is shown while its flag is true (the
        // default). The sort-order tip is shown only after the cross-off flag becomes false.
        if (AppSettings.getInstance(requireContext()).getBoolean("tip_cross_off_item", true)) {
            super.showTipDelayed("tip_cross_off_item", R.string.tip_cross_off_item)
        } else if (AppSettings.getInstance(requireContext()).getBoolean("tip_shopping_list_item_sort_order", true)) {
            super.showTipDelayed("tip_shopping_list_item_sort_order", R.string.tip_shopping_list_item_sort_order)
        }
    }

    /**
     * Open the add items screen.
     */
    override fun onItemsChanged() {
        val activity = requireActivity()

        KeyboardHelper.hideKeyboard(activity)

        val bundle = Bundle()

        // The names are sorted with the AZ and MOVE_ITEMS_TO_END flags combined by bitwise or, and
        // the checked-off header view is excluded. If itemController is null, the bundle receives
        // a null list.
        val itemNames = itemController?.getItemNames(
            shoppingListId,
            EnumShoppingListItem.WITHOUT_IS_CHECKED_OFF_HEADER_VIEW,
            EnumShoppingListItemSortVariant2.AZ.flag or
                    EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag)

        bundle.putStringArrayList(
            "itemNames",
            itemNames as ArrayList<String>?)
        bundle.putString("documentChannel", documentChannel)
        bundle.putString("shoppingListId", shoppingListId)
        bundle.putString("shopId", shopId)
        NavHostFragment.findNavController(this).navigate(
            R.id.action_frg_shopping_list_to_frg_add_shopping_list_items_simple,
            bundle)

        initialAnimationFlag = true
    }

    override fun onMenuItemAllCrossedOffClicked() {
        CoroutineScope(Dispatchers.Main).launch {
            // Passes 0 for the "all crossed off" menu entry. onMenuItemNoneCrossedOffClicked
            // passes 1.
            itemController!!.setCrossedOffState(0)
        }
    }

    override fun tidyUpShoppingList() {
        CoroutineScope(Dispatchers.Main).launch {
            // The count is read before loadItemsByChoice runs with IS_CHECKED_OFF and is handed to
            // the undo snackbar. The snackbar is shown only while a parent fragment exists.
            val itemCount = itemController!!.getItemCountAbstract()
            itemController!!.loadItemsByChoice(
                shoppingListId,
                EnumShoppingListItem.IS_CHECKED_OFF)
            (parentFragment as FrgShoppingList?)?.let { fragment ->
                UndoSnackbarHelper(fragment.binding.snackbarLayout, ShoppingListClearListener(this@ShoppingListSimpleFragment))
                    .showDeletedItems(itemCount, EnumDeletedItemType.SHOPPING_LIST_ITEM)
            }
        }
    }

    override fun onMenuItemNoneCrossedOffClicked() {
        CoroutineScope(Dispatchers.Main).launch {
            itemController!!.setCrossedOffState(1)
        }
    }

    override fun onDeleteRequested() {
        // Select every item that is not crossed off
        for (i in itemController!!.shoppingListItems.indices) {
            if (!itemController!!.shoppingListItems[i].isCrossedOffView) {
                actionModeController2.onActionEnd()
                actionModeController2.toggleItemSelection(i)
                actionModeController2.onActionStart()
                actionModeController2.dispatchTransition()
            }
        }
        actionModeController2.updateTitle()
        itemAdapter?.notifyDataSetChanged()
    }

    override fun updatePreviewOfShoppingListDocument() {
        CoroutineScope(Dispatchers.Main).launch {
            // The overview controller is created and initialized once, then reused on every later
            // preview update.
            if (!hasOverviewController()) {
                overviewController = ShoppingListOverviewController(
                    documentChannel,
                    requireContext())
                overviewController.initialize()
            }

            val itemsWithoutCheckedOffHeader = mutableListOf<DsShoppingListItem>()

            // Entries flagged isCrossedOffView are dropped, and the rest are cloned before being
            // passed to the overview controller.
            for (i in itemController!!.shoppingListItems.indices) {
                if (!itemController!!.shoppingListItems[i].isCrossedOffView) {
                    itemsWithoutCheckedOffHeader.add(itemController!!.shoppingListItems[i].clone())
                }
            }

            overviewController.updateShoppingListProgress(
                itemsWithoutCheckedOffHeader,
                shoppingListId)
        }
    }

    companion object {
        /**
         * The bundle is passed through unchanged as the fragment arguments. A null bundle leaves
         * arguments null.
         */
        fun newInstance(bundle: Bundle?): ShoppingListSimpleFragment {
            val fragment = ShoppingListSimpleFragment()
            fragment.arguments = bundle
            return fragment
        }
    }
}
