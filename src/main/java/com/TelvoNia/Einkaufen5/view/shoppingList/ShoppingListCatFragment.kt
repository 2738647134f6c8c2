/*
 * Shows a shopping list grouped by category and wires list rows, menu actions and navigation to an
 * item controller held by the parent fragment class. The work starts in onSelectAllRequested,
 * which creates the controller with a ShoppingListItemView listener if none exists yet and asks it
 * to load the list. The controller answers through applyItemDiff, which moves to the main thread,
 * creates the RecyclerView adapter on first use and then applies the diff, restores scrolling and
 * refreshes progress, preview, totals and action mode. Both the adapter and the
 * ActionModeController work on the controller's two shared lists, shoppingListItemsCatData and
 * shoppingListItemsCatDisplay. setupToolbar must run before setupRecyclerView, because the adapter
 * is built with the action mode controller that setupToolbar creates.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import callbacks.ItemActionsCallback
import callbacks.ShoppingCategoryCallback
import callbacks.ShoppingListItemView
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter.ActionModeController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter.AdapterShoppingListItemCat
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemCat
import com.TelvoNia.Einkaufen5.model.datastructures.EnumDeletedItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumRelativePosToCrossedOffView
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItemSortVariant2
import com.TelvoNia.Einkaufen5.util.comparator.AttachmentComparator
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseDocuments
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.UndoSnackbarHelper
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.TelvoNia.Einkaufen5.util.view.OverviewDividerDecoration
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.shoppingList.dialogs.AttachmentsDialog
import com.TelvoNia.Einkaufen5.view.shoppingList.dialogs.NoteDialog
import com.TelvoNia.Einkaufen5.view.shoppingList.dialogs.RecipeNamesDialog
import com.google.firebase.crashlytics.FirebaseCrashlytics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import java.util.Collections

/**
 * Shopping list that shows the items grouped by category.
 */
class ShoppingListCatFragment: FrgShoppingListParent() {
    /**
     * Action mode controller shared by the adapter and the select, delete and clear handling; it
     * is only assigned in setupToolbar, which is why closeActionMode checks isInitialized first.
     */
    private lateinit var ctrActionModeShoppingListItemCat: ActionModeController

    /**
     * Flips the stored shopping-mode flag, then shows or hides the parent's mode switcher to
     * match, and ends by calling selectAll on the adapter in every path past the parent check.
     */
    override fun showListOptions() {
        // Creates the adapter if needed before the parent check, so even a call without a parent
        // fragment leaves the list set up.
        if (itemAdapter == null) {
            setupRecyclerView()
        }
        if (parentFragment == null) {
            return
        }

        // Reads the current flag and writes its negation, so each call toggles it; with no stored
        // value, false becomes true.
        AppSettings.getInstance(requireContext()).setBoolean(
            "is_shopping_mode_active",
            !AppSettings.getInstance(requireContext()).getBoolean("is_shopping_mode_active", false)
        )
        // With the hide-close-button preference on and shopping mode now active, the switcher is
        // hidden entirely instead of showing child 1.
        if (AppSettings.getInstance(requireContext()).getBoolean("pref_shopping_mode_item_hide_close_button", false)
        ) {
            if (AppSettings.getInstance(requireContext()).getBoolean("is_shopping_mode_active", false)) {
                (parentFragment as FrgShoppingList).viewSwitcherShoppingListMode.visibility = View.GONE
                itemAdapter!!.selectAll()
                return
            }
        }

        // The flag read here is the value just written, so after a false to true toggle, child 1
        // is displayed, and after true to false, child 0.
        if (AppSettings.getInstance(requireContext()).getBoolean("is_shopping_mode_active", false)) {
            (parentFragment as FrgShoppingList).viewSwitcherShoppingListMode.visibility = View.VISIBLE
            (parentFragment as FrgShoppingList).viewSwitcherShoppingListMode.displayedChild = 1

        } else {
            (parentFragment as FrgShoppingList).viewSwitcherShoppingListMode.visibility = View.VISIBLE
            (parentFragment as FrgShoppingList).viewSwitcherShoppingListMode.displayedChild = 0
        }
        itemAdapter!!.selectAll()
    }


    /**
     * Opens the category sort screen for this shop and document channel.
     */
    override fun showSortOptions() {
        KeyboardHelper.hideKeyboard(requireActivity())
        
        val args = Bundle()
        args.putString("id", shopId)
        args.putString("documentChannel", documentChannel)
        NavHostFragment.findNavController(this).navigate(
            R.id.action_frg_shopping_list_to_frg_sort_all_categories,
            args
        )
        // Set after navigating away, so the flag is already raised when this screen is shown
        // again.
        initialAnimationFlag = true
    }

    /**
     * Builds the action mode controller over the controller's display and data lists;
     * itemController must already exist, and this must run before setupRecyclerView uses the
     * result.
     */
    override fun setupToolbar() {
        ctrActionModeShoppingListItemCat = ActionModeController(
            itemController!!.shoppingListItemsCatDisplay,
            itemController!!.shoppingListItemsCatData,
            actionModeListener
        )
    }

    /**
     * Creates the layout manager, optional divider and adapter once; later calls return early
     * because the adapter already exists, so applyDiffResult can call this on every diff.
     */
    fun setupRecyclerView() {
        if (activity == null) {
            return
        }
        if (itemAdapter != null) {
            return
        }

        // Keeps a reference to the fragment, because inside the object expressions below, this
        // refers to the callback object.
        val fragment = this

        val mLayoutManager = LinearLayoutManager(activity)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        binding.recyclerView.layoutManager = mLayoutManager
        // Tells RecyclerView that adapter changes may change its own size.
        binding.recyclerView.setHasFixedSize(false)

        // Add the divider only if it is enabled in the settings and not added yet
        if (AppSettings.getInstance(requireContext()).isVisualDivider
            && context != null && binding.recyclerView.itemDecorationCount == 0
        ) {
            binding.recyclerView.addItemDecoration(
                OverviewDividerDecoration(
                    requireContext()
                )
            )
        }

        // Receives clicks from the adapter's rows and turns them into dialogs, navigation or
        // controller calls.
        val shoppingCallback = object : ShoppingCategoryCallback {
            override fun onItemClicked(dsShoppingListItem: DsShoppingListItem) {
                CoroutineScope(Dispatchers.Main).launch {
                    // handleItemClick runs inside a coroutine on the main dispatcher.
                    handleItemClick(dsShoppingListItem, fragment)
                }
            }

            override fun onPromotionClicked(dsShoppingListItem: DsShoppingListItem) {
                showItemOffer(dsShoppingListItem)
            }

            // Shows the names of the recipes the item came from.
            override fun onRecipeClicked(dsShoppingListItem: DsShoppingListItem) {
                // Show names of recipe
                if (activity == null) {
                    return
                }
                val dialog: DialogFragment =
                    RecipeNamesDialog.newInstance(
                        getString(R.string.ingredients_added_from), dsShoppingListItem.recipeInfo
                    )
                dialog.show(activity!!.supportFragmentManager, "dialog")
            }

            // Asks the controller to expand or collapse the category at posOfCategory and returns
            // the positions it reports.
            override fun getItemPositions(
                posOfCategory: Int,
                enumRelativePosToCrossedOffView: EnumRelativePosToCrossedOffView
            ): IntArray {
                try {
                    return itemController!!.toggleCategory(posOfCategory, enumRelativePosToCrossedOffView)
                } catch (e: Exception) {
                    // On any failure the exception is recorded, the item controller is released
                    // and three zeros are returned in place of positions.
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                    releaseItemController()
                    return intArrayOf(0, 0, 0)
                }
            }

            // Opens the edit screen for the long-clicked item. Any id lookup that yields null ends
            // it quietly, without navigating.
            override fun onItemLongPressed(dsShoppingListItem: DsShoppingListItem) {
                val args = Bundle()

                // Each of the three lookups below ends the handler if it returns null, so
                // navigation needs a shopping-list-item id, an item id and a document name.
                val shoppingListItemId =
                    QueryCache.getInstance().getShoppingListItemIdByName(
                        dsShoppingListItem.name,
                        shoppingListId,
                        documentChannel,
                        requireContext()
                    ) ?: return
                val itemId =
                    QueryCache.getInstance().getItem(dsShoppingListItem.name, documentChannel, requireContext()) ?: return

                val docIdItem = itemId.id
                if (docIdItem == null) {
                    return
                }
                val couch = CouchbaseManager.getInstance(requireContext())
                val couchHelper: CouchbaseDocuments = couch.couchHelper

                val documentNameShoppingListItem =
                    QueryCache.getInstance().getShoppingListItemId(
                        dsShoppingListItem.name,
                        shoppingListId,
                        documentChannel,
                        requireContext()
                    )
                if (documentNameShoppingListItem == null) {
                    return
                }
                // The item document id is derived by hashing the item id together with the channel
                // and the "item" type string.
                val documentNameItem = couchHelper.createHashDocumentId(
                    docIdItem,
                    documentChannel,
                    "item"
                )
                if (documentNameItem == null) {
                    return
                }

                args.putString("documentChannel", documentChannel)
                args.putString(
                    "documentNameShoppingListItem",
                    documentNameShoppingListItem
                )
                args.putString("documentNameItem", documentNameItem)
                args.putString("shoppingListItemId", shoppingListItemId)
                args.putString("itemId", docIdItem)
                args.putString("shoppingListId", shoppingListId)
                args.putString("shopName", shopName)
                args.putString("shopId", shopId)

                // Navigation only starts while the current destination is the shopping list; from
                // any other destination the action id would not be valid there, so a try-again
                // toast is shown instead.
                val currentDestination = (activity as ActMain).navController.currentDestination
                if (currentDestination?.label != null && currentDestination.label == "frg_shopping_list") {
                    NavHostFragment.findNavController(fragment).navigate(
                        R.id.action_frg_shopping_list_to_frg_edit_shopping_list_item_long_click,
                        args
                    )
                } else {
                    Toast.makeText(activity, R.string.try_again_later_error, Toast.LENGTH_LONG)
                        .show()
                }
                // The flag is raised even when only the toast was shown.
                initialAnimationFlag = true
            }

            // Opens the attachments dialog for the item document.
            override fun onPictureClicked(dsShoppingListItem: DsShoppingListItem) {
                if (activity == null) {
                    return
                }
                // The item is found by its name within the current document channel.
                val docIdItem = QueryCache.getInstance()
                        .getItem(dsShoppingListItem.name, documentChannel, requireContext())?.id
                if (docIdItem == null) {
                    return
                }
                val couch = CouchbaseManager.getInstance(requireContext())
                val couchHelper: CouchbaseDocuments = couch.couchHelper
                val documentNameItem = couchHelper.createHashDocumentId(
                    docIdItem,
                    documentChannel,
                    "item"
                ) ?: return
                // Main document
                val document = couchHelper.getDocument(
                    documentNameItem, requireContext()) ?: return
                // Collect the attachments of the item document
                val attach = ArrayList(couchHelper.getAttachments(document))
                // Both attachment lists are merged and then sorted by name before being shown.
                attach.addAll(couchHelper.getAllAttachments(document))
                // Sorts the merged list in place by attachment name, ascending.
                Collections.sort(
                    attach,
                    AttachmentComparator.ascending(AttachmentComparator.ATTACHMENT_NAME_SORT)
                )
                val dialog: DialogFragment = AttachmentsDialog.newInstance(documentNameItem, attach)
                dialog.show(activity!!.supportFragmentManager, "dialog")
            }

            // Delegates a tap on a category header to addCategoryItem.
            override fun onCategoryClicked(dsShoppingListItemCat: DsShoppingListItemCat) {
                addCategoryItem(dsShoppingListItemCat)
            }

            // Shows the item's note.
            override fun onNoteClicked(dsShoppingListItem: DsShoppingListItem) {
                // Show the note of the item
                if (activity == null) {
                    return
                }
                val dialog: DialogFragment =
                    NoteDialog.newInstance(
                        getString(R.string.note),
                        dsShoppingListItem.note
                    )
                dialog.show(activity!!.supportFragmentManager, "dialog")
            }
        }

        // Routes the adapter's extra buttons to permission requests and navigation.
        val itemActionsCallback = object : ItemActionsCallback {
            override fun onGpsButtonClicked() {
                requestLocationPermission()
            }

            override fun onPurchaseSubscriptionClicked() {
                navigateToSaveScreen()
            }

            override fun onOffersClicked() {
                // The "cat" argument is passed to navigateToCatalog as given.
                navigateToCatalog("cat")
            }

            override fun onSearchCatalogsClicked() {
                navigateToCatalogSearch()
            }

            override fun onInfoButtonClicked() {
                navigateToHideAds()
            }

        }


        // The adapter receives both controller lists, the hosting ActMain and the action mode
        // controller from setupToolbar, so itemController and ctrActionModeShoppingListItemCat
        // must both be set.
        itemAdapter = AdapterShoppingListItemCat(
            itemController!!.shoppingListItemsCatData,
            itemController!!.shoppingListItemsCatDisplay,
            requireActivity() as ActMain,
            requireContext(),
            ctrActionModeShoppingListItemCat,
            shoppingCallback,
            itemActionsCallback
        )
        // Preferences are loaded before the adapter is attached, so the first layout already uses
        // them.
        itemAdapter!!.loadPreferences()

        // Set the adapter
        binding.recyclerView.adapter = itemAdapter
    }

    /**
     * Passes 0 to setCrossedOffState for the all-crossed-off menu entry;
     * onMenuItemNoneCrossedOffClicked passes 1.
     */
    override fun onMenuItemAllCrossedOffClicked() {
        CoroutineScope(Dispatchers.Main).launch {
            itemController!!.setCrossedOffState(0)
        }
    }

    /**
     * Reloads the list with the IS_CHECKED_OFF choice and offers an undo snackbar for the removed
     * items.
     */
    override fun tidyUpShoppingList() {
        val fragment = this
        CoroutineScope(Dispatchers.Main).launch {
            // The count is taken before the reload, so the snackbar reports the number of items
            // from before the tidy-up.
            val numOfItemsToRestore = itemController!!.getItemCountAbstract()
            itemController!!.loadItemsByChoice(shoppingListId, EnumShoppingListItem.IS_CHECKED_OFF)

            // Show the undo snackbar.
            if (parentFragment != null) {
                UndoSnackbarHelper(
                    (parentFragment as FrgShoppingList).binding.snackbarLayout,
                    ShoppingListClearListener(fragment)
                ).showDeletedItems(
                    numOfItemsToRestore,
                    EnumDeletedItemType.SHOPPING_LIST_ITEM
                )
            }
        }

    }

    override fun onMenuItemNoneCrossedOffClicked() {
        CoroutineScope(Dispatchers.Main).launch {
            itemController!!.setCrossedOffState(1)
        }
    }

    /**
     * Selects every active item: rows in the crossed-off section and category headers are skipped.
     * For data rows [category, item, item, crossed-off item] only positions 1 and 2 are toggled.
     */
    override fun onDeleteRequested() {
        // Select all items/entries. Open all categories first.
        itemAdapter!!.clearSelection()
        for (i in itemController!!.shoppingListItemsCatData.indices) {
            // Skip crossed off items/categories
            if (itemController!!.shoppingListItemsCatData[i].isCrossedOffView) {
                continue
            }

            // Skip categories
            if (itemController!!.shoppingListItemsCatData[i]
                    .listItemType === EnumItemType.CATEGORY
            ) {
                continue
            }
            // For each selected row the action mode is ended, the row toggled, the mode restarted
            // and its transition dispatched, in that order.
            ctrActionModeShoppingListItemCat.onActionEnd()
            ctrActionModeShoppingListItemCat.toggleItemSelection(i)
            ctrActionModeShoppingListItemCat.onActionStart()
            ctrActionModeShoppingListItemCat.dispatchTransition()
        }
        ctrActionModeShoppingListItemCat.updateTitle()
        // A full refresh follows, because the loop changes selections without per-row
        // notifications.
        itemAdapter!!.notifyDataSetChanged()
    }

    /**
     * Sends the active items to the overview controller so the list document's progress preview is
     * updated.
     */
    override fun updatePreviewOfShoppingListDocument() {
        CoroutineScope(Dispatchers.Main).launch {
            // The overview controller is created and initialized lazily on the first call.
            if (!hasOverviewController()) {
                overviewController = ShoppingListOverviewController(documentChannel, requireContext())
                overviewController.initialize()
            }

            // Unlike onDeleteRequested, this keeps only rows whose type is ITEM, so any non-item
            // row type is dropped, not only categories.
            val itemsWithoutCatOrCO: MutableList<DsShoppingListItem> = ArrayList()
            for (i in itemController!!.shoppingListItemsCatData.indices) {
                // Skip crossed off items/categories
                if (itemController!!.shoppingListItemsCatData[i].isCrossedOffView) {
                    continue
                }

                // Skip categories
                if (itemController!!.shoppingListItemsCatData[i]
                        .listItemType !== EnumItemType.ITEM
                ) {
                    continue
                }
                // Clones are handed over rather than the controller's own row objects.
                itemsWithoutCatOrCO.add(itemController!!.shoppingListItemsCatData[i].clone())
            }

            overviewController.updateShoppingListProgress(itemsWithoutCatOrCO, shoppingListId)
        }
    }

    /**
     * Safe to call before setupToolbar: the selection is only cleared once the controller exists,
     * and any open action mode is finished either way.
     */
    override fun closeActionMode() {
        if (this::ctrActionModeShoppingListItemCat.isInitialized) {
            ctrActionModeShoppingListItemCat.clearSelection(itemAdapter)
        }

        if (actionMode != null) {
            actionMode!!.finish()
        }
    }

    /**
     * Requires setupToolbar to have run; there is no isInitialized check here.
     */
    override fun onClearSelection() {
        ctrActionModeShoppingListItemCat.clearSelection(itemAdapter)
    }

    /**
     * Shows at most one tip: the first of the three whose flag is still true, in fixed order. A
     * tip counts as pending when its flag has never been stored.
     */
    override fun setupRecyclerDecorations() {
        if (AppSettings.getInstance(requireContext()).getBoolean("tip_cross_off_item", true)) {
            super.showTipDelayed("tip_cross_off_item", R.string.tip_cross_off_item)
        } else if (AppSettings.getInstance(requireContext()).getBoolean("tip_long_click_category_header", true)) {
            super.showTipDelayed("tip_long_click_category_header", R.string.tip_long_click_category_header)
        } else if (AppSettings.getInstance(requireContext()).getBoolean("tip_shopping_list_item_sort_order", true)) {
            super.showTipDelayed("tip_shopping_list_item_sort_order", R.string.tip_shopping_list_item_sort_order)
        }
    }

    /**
     * Does nothing while an item controller exists; otherwise it builds the view listener, creates
     * a category controller and starts loading the list.
     */
    override fun onSelectAllRequested() {
        val fragment = this
        if (itemController == null) {
            val shoppingCategoryView: ShoppingListItemView =
                object : ShoppingListItemView {
                    // Returns cast clones of shoppingListItemsCatDisplay.
                    override fun getItems(): MutableList<DsShoppingListItemCat> {
                        val ls = ArrayList<DsShoppingListItemCat>()
                        for (item in itemController!!.shoppingListItemsCatDisplay) {
                            val clone: Any? = item.clone()
                            ls.add(clone as DsShoppingListItemCat)
                        }
                        return ls
                    }

                    // Returns cast clones of shoppingListItemsCatData.
                    override fun getDisplayItems(): MutableList<DsShoppingListItemCat> {
                        val ls = ArrayList<DsShoppingListItemCat>()
                        for (item in itemController!!.shoppingListItemsCatData) {
                            val clone: Any? = item.clone()
                            ls.add(clone as DsShoppingListItemCat)
                        }
                        return ls
                    }

                    override fun applyItemDiff(
                        oldList: MutableList<DsShoppingListItemCat>,
                        newList: MutableList<DsShoppingListItemCat>,
                        result: DiffUtil.DiffResult,
                        newListData: MutableList<DsShoppingListItemCat>
                    ) {
                        // Posts to the main looper, so adapter and view updates run on the UI
                        // thread whatever thread reports the diff.
                        Handler(Looper.getMainLooper()).post {
                            applyDiffResult(fragment, oldList, newList, result, newListData)
                        }
                    }


                    private fun applyDiffResult(
                        fragment: ShoppingListCatFragment,
                        oldList: MutableList<DsShoppingListItemCat>,
                        newList: MutableList<DsShoppingListItemCat>,
                        diffResult: DiffUtil.DiffResult,
                        newListData: MutableList<DsShoppingListItemCat>) {
                        try { // Setup the recycler view ( if necessary )
                            // Builds the adapter on the first diff; later calls return at once.
                            fragment.setupRecyclerView()

                            // Save the scroll state before the list is updated
                            if (fragment.binding.recyclerView.layoutManager != null
                                && !fragment.isStarted) {
                                // The scroll position is saved only when isStarted is false, and
                                // it is restored right after the update.
                                fragment.savedLayoutState =
                                    fragment.binding.recyclerView.layoutManager!!.onSaveInstanceState()
                            }

                            // Apply the diff to the adapter
                            (fragment.itemAdapter as AdapterShoppingListItemCat)
                                .updateLists(
                                    oldList, newList, diffResult, newListData,
                                    fragment.isMoveInProgress
                                )
                            // The move flag is cleared after one use, so only the diff that
                            // follows a move gets the move treatment.
                            fragment.isMoveInProgress = false

                            // Restore state
                            fragment.binding.recyclerView.layoutManager!!
                                .onRestoreInstanceState(fragment.savedLayoutState)

                            // update progress bar
                            fragment.updateProgressFromController()

                            // Update the preview of the shopping list document
                            fragment.updatePreviewOfShoppingListDocument()

                            // Update totals.
                            fragment.updateTotals()

                            // Update or close the action mode
                            if (fragment.actionMode != null) {
                                // With no crossed-off rows the action mode is finished; with a
                                // positive count the count becomes its title; a negative value
                                // leaves it unchanged.
                                val crossedOffCount = itemController!!.getCrossedOffCount()
                                if (crossedOffCount == 0) {
                                    fragment.actionMode!!.finish()
                                } else if (crossedOffCount > 0) {
                                    fragment.actionMode!!.title = crossedOffCount.toString()
                                }
                            }

                            // Restore state
                            if (fragment.isStarted) {
                                fragment.isStarted = false
                                fragment.binding.recyclerView.layoutManager!!
                                    .onRestoreInstanceState(fragment.savedLayoutState)
                            }

                            // Scroll to the entered item, delayed if requested
                            if (itemController!!.shoppingListItemNameWasEntered) {
                                // Scrolls to a newly entered item only if its position lies within
                                // the adapter's item count; a negative position from
                                // findItemPosition is ignored.
                                val pos =
                                    itemController!!.findItemPosition(itemController!!.shoppingListItemNameWasEnteredString)
                                if (pos >= 0 && pos < fragment.itemAdapter!!.itemCount) {
                                    if (fragment.offerFlag) {
                                        // With offerFlag set, scrolling is delayed by 300 ms and
                                        // skipped if the fragment has lost its activity by then.
                                        Handler(Looper.getMainLooper()).postDelayed({
                                            if (fragment.activity != null) {
                                                fragment.activity!!.runOnUiThread {
                                                    fragment.binding.recyclerView.smoothScrollToPosition(pos)
                                                    // Clearing the entered-name marker stops the next
                                                    // diff from scrolling to the same item again.
                                                    itemController!!.markNameEntered(
                                                        false,
                                                        ""
                                                    )
                                                    fragment.offerFlag = false
                                                }
                                            }
                                        }, 300)
                                    } else {
                                        fragment.binding.recyclerView.smoothScrollToPosition(pos)
                                        itemController!!.markNameEntered(false, "")
                                    }
                                }
                            }
                            // One-shot listener: it removes itself on the first layout change.
                            fragment.binding.recyclerView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                                override fun onLayoutChange(
                                    v: View,
                                    left: Int,
                                    top: Int,
                                    right: Int,
                                    bottom: Int,
                                    oldLeft: Int,
                                    oldTop: Int,
                                    oldRight: Int,
                                    oldBottom: Int) {
                                    fragment.binding.recyclerView.removeOnLayoutChangeListener(this)
                                    if (fragment.activity == null) {
                                        return }
                                }
                            })
                        } catch (e: Exception) {
                            // Any failure during the update is recorded and swallowed, so one
                            // failed diff leaves the list as it was rather than crashing.
                            FirebaseCrashlytics.getInstance().recordException(e)
                            e.printStackTrace()
                        }
                    }
                }
            // The factory is given CATEGORY and this listener, so the controller reports its
            // results through applyItemDiff.
            itemController = ShoppingListItemControllerFactory.createControllerWithListener(
                EnumItemType.CATEGORY,
                documentChannel, requireContext(), shoppingCategoryView
            )
            // initialize is called before loadShoppingList, which loads with the current
            // sortVariant2.
            itemController?.initialize()
            itemController?.loadShoppingList(
                shoppingListId, sortVariant2
            )

        }
    }

    /**
     * Opens the add-items screen with the list's item names, sorted A to Z with moved items at the
     * end and the checked-off header row left out.
     */
    override fun onItemsChanged() { // Open the screen for adding items
        KeyboardHelper.hideKeyboard(requireActivity())

        val args = Bundle()
        // If itemController is null, the names entry is stored as null.
        args.putStringArrayList(
            "itemNames",
            itemController?.getItemNames(
                shoppingListId, EnumShoppingListItem.WITHOUT_IS_CHECKED_OFF_HEADER_VIEW,
                EnumShoppingListItemSortVariant2.AZ.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
            ) as ArrayList<String>?
        )
        args.putString("documentChannel", documentChannel)
        args.putString("shoppingListId", shoppingListId)
        args.putString("shopId", shopId)

        NavHostFragment.findNavController(this).navigate(
            R.id.action_frg_shopping_list_to_frg_add_shopping_list_items_cat,
            args)
        // Set after navigating, like in showSortOptions.
        initialAnimationFlag = true
    }

    /**
     * Creates the fragment and attaches the given bundle, which may be null, as its arguments.
     */
    companion object {
        // newInstance constructor for creating fragment with arguments
        fun newInstance(bundle: Bundle?): ShoppingListCatFragment {
            val frg = ShoppingListCatFragment()
            frg.arguments = bundle
            return frg
        }
    }
}
