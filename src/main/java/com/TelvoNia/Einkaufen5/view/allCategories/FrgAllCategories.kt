/*
 * Shows the categories of one shop, picked in a spinner, and lets the user add, rename, delete and
 * sort them. The shops come from ShopController; each named category of the selected shop is
 * copied into a new DsCategory list, diffed against categoryController.categories and applied to
 * CategoryAdapter. CategoryController's receiver reports changes through CategoryListCallback, and
 * those updates are posted to the main thread and applied the same way. CategorySelectionTracker
 * and CategoryActionListener turn selections into a support action mode that can edit or delete
 * categories, and deletion offers an undo snackbar. onViewCreated must read documentChannel before
 * any controller is built; the receiver is paused in onPause and onDestroyView and resumed in
 * onResume.
 */
package com.TelvoNia.Einkaufen5.view.allCategories

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Html
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.AdapterView
import android.widget.EditText
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.view.ActionMode
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allCategories.adapter.CategoryAdapter
import com.TelvoNia.Einkaufen5.controller.allCategories.adapter.CategoryDiffCallback
import com.TelvoNia.Einkaufen5.controller.allCategories.adapter.CategorySelectionTracker
import com.TelvoNia.Einkaufen5.controller.allCategories.adapter.AdapterSpinnerShop
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.BaseShoppingListItemController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsShop
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumDeletedItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumCategoryReceiverChoice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShopReceiverChoice
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.SwipeRefreshHelper
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.UndoSnackbarHelper
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.view.OverviewDividerDecoration
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.TelvoNia.Einkaufen5.util.view.SnackbarHelper
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.TelvoNia.Einkaufen5.util.view.ThemeStatusBar
import com.TelvoNia.Einkaufen5.view.ActMain
import com.couchbase.lite.CouchbaseLiteException
import com.google.firebase.crashlytics.FirebaseCrashlytics

import app.binding.FrgAllCategoriesBinding
import app.category.CategoryController
import app.dialog3.DialogHelper
import callbacks.CategoryListCallback
import callbacks.CategoryRenameCallback
import callbacks.DialogCallback
import callbacks.DismissCallback
import callbacks.ReadyCallback
import shop.ShopController

import extensions.empty

import app.dialog5.EditCategoryDialog

/**
 * Keeps the controllers, adapter and scroll state in fields so that updates from the receiver,
 * spinner, sort result and action mode all act on the same category list.
 */
class FrgAllCategories : Fragment() {

    // UI refs
    private var binding: FrgAllCategoriesBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window binding is null and
     * the !! throws NullPointerException.
     */
    val requireBinding: FrgAllCategoriesBinding get() = binding!!

    //Data refs
    private var adapter: CategoryAdapter? = null
    /**
     * Holds the layout manager state saved in refreshCategories and onPause; applyUpdate restores
     * it once and then clears it.
     */
    private var recyclerState: Parcelable? = null
    /**
     * Set only by readArguments; if the fragment has no arguments it stays uninitialized and the
     * first controller that reads it throws.
     */
    private lateinit var documentChannel: String

    // ActionMode
    private var actionMode: ActionMode? = null
    private lateinit var actionModeListener: DialogCallback
    private lateinit var actionModeCallback: AllCategoriesActionModeCallback
    private lateinit var actionModeController: CategorySelectionTracker

    // Controller
    private lateinit var categoryController: CategoryController

    private lateinit var shopController: ShopController


    lateinit var rootView: View

    // Data
    private lateinit var shops: MutableList<DsShop>
    /**
     * Index into shops, set by the spinner; every category lookup reads shops[selectedShopIndex],
     * so it must stay within the loaded shop list.
     */
    private var selectedShopIndex = 0

    lateinit var editText: EditText
    private lateinit var okButton: ImageView

    /**
     * The fragment requires a "documentChannel" string argument; if the bundle exists but lacks
     * that key, the !! throws.
     */
    private fun readArguments() {
        val arguments = arguments
        if (arguments == null) return
        this.documentChannel = arguments.getString("documentChannel")!!
    }

    /**
     * The context check keeps this a no-op once the fragment is detached, where requireContext
     * would throw.
     */
    private fun hideKeyboard() {
        if (context == null) return
        KeyboardHelper.hideKeyboardForView(requireContext(), editText)
    }

    /**
     * Filters out empty categories and then reloads and shows list of categories.
     */
    private fun refreshCategories() {
        // Get shop
        shops = shopController.loadShops(EnumShopReceiverChoice.ALL)
        // Filter empty categories
        val temp = ArrayList<DsCategory>(shops[selectedShopIndex].categories.size)

        // Skips categories whose name is empty, so a shop with categories "Fruit", "" and "Dairy"
        // yields a list of two rows.
        for (i in 0 until shops[selectedShopIndex].categories.size) {
            if (shops[selectedShopIndex].categories[i].name.isNotEmpty()) {
                temp.add(
                    DsCategory(
                        shops[selectedShopIndex].categories[i].id,
                        shops[selectedShopIndex].categories[i].name,
                        "category",
                        documentChannel
                    )
                )
            }
        }

        // Calculate difference and add/remove
        val diffResult = DiffUtil.calculateDiff(
            CategoryDiffCallback(categoryController.categories, temp),
            true
        )
        // setupRecyclerView creates the adapter only when none exists; it reads categoryController
        // and actionModeController, so both must be initialized by this point.
        setupRecyclerView()

        // Save recyclerView position
        if (requireBinding.rv.layoutManager != null) {
            // The scroll state is saved before the diff is applied and restored right after, so
            // inserts and removals do not move the list to the top.
            recyclerState = requireBinding.rv.layoutManager!!.onSaveInstanceState()
        }

        // The adapter receives the old list, the new list and the precomputed diff, which uses
        // move detection.
        adapter?.updateCategories(categoryController.categories, temp, diffResult)

        // Restore recyclerView position
        if (requireBinding.rv.layoutManager != null) {
            requireBinding.rv.layoutManager!!.onRestoreInstanceState(recyclerState)
        }
    }

    /**
     * ShopController is created only once per fragment instance; later calls reload the shops and
     * rebuild the spinner.
     */
    private fun loadShops() {
        if (!this::shopController.isInitialized) {
            shopController = ShopController(documentChannel, requireContext())
        }
        shops = shopController.loadShops(EnumShopReceiverChoice.ALL)
        setupShopSpinner(shops)
    }

    /**
     * The spinner lists every loaded shop; its selection drives selectedShopIndex and with it the
     * categories shown.
     */
    private fun setupShopSpinner(shopList: MutableList<DsShop>) {
        val adapter = AdapterSpinnerShop(
            requireContext(),
            R.layout.row_spinner,
            R.layout.row_spinner_dropdown,
            R.id.row_spinner_tv,
            shopList
        )
        requireBinding.spinner.adapter = adapter
        // Each selection change reloads the shops and rediffs the category list of the newly
        // chosen shop.
        requireBinding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                selectedShopIndex = pos
                refreshCategories()
            }

            override fun onNothingSelected(arg0: AdapterView<*>?) {
                // Do nothing.
            }
        }
        // The listener is attached before setSelection, so the initial selection of the shop found
        // for "GENERAL" also reaches refreshCategories.
        selectedShopIndex = shopController.indexOfShopById("GENERAL", shopList)
        requireBinding.spinner.setSelection(selectedShopIndex)
    }

    /**
     * Takes the spinner colors from theme attributes so they follow the active theme;
     * SwipeRefreshHelper attaches the refresh behaviour.
     */
    private fun setupSwipeRefresh() {
        if (context == null) return

        requireBinding.swipeRefreshLayout.setProgressBackgroundColorSchemeColor(
            ThemeAttributeResolver.resolveColorAttribute(requireContext(), R.attr.listerSwipeRefreshLayoutBackground)
        )
        requireBinding.swipeRefreshLayout.setColorSchemeColors(
            ThemeAttributeResolver.resolveColorAttribute(requireContext(), R.attr.listerSwipeRefreshLayoutProgressBar)
        )
        SwipeRefreshHelper.setupRefresh(requireActivity(), requireBinding.swipeRefreshLayout)
    }

    /**
     * Uses a white-tinted left arrow as the navigation icon and routes its clicks to
     * onNavigationClicked.
     */
    private fun setupToolbar() {
        if (activity == null) return

        val drawable = ContextCompat.getDrawable(requireContext(), R.drawable.arrow_left)
        drawable?.setTint(ContextCompat.getColor(requireActivity(), R.color.white))
        requireBinding.toolbar.navigationIcon = drawable
        requireBinding.toolbar.setNavigationOnClickListener { onNavigationClicked() }
    }

    /**
     * Hides the keyboard before popping, so it does not stay open over the previous screen.
     */
    private fun onNavigationClicked() {
        hideKeyboard()
        requireActivity().findNavController(R.id.act_main_container).popBackStack()
    }


    private fun setupViews() {
        setupToolbar()
        inflateInputLayout()
        ThemeHelper.hideShadowIfDark(requireBinding.viewShadowTop, requireActivity())
        ThemeHelper.hideShadowIfDark(requireBinding.viewShadowBottom, requireActivity())
    }

    /**
     * Accepts only EMPTY_INPUT, EXISTS_ALREADY and ERROR; any other value reaches the else branch
     * and throws, so callers must filter first.
     */
    private fun showValidationMessage(returnValue: EnumReturnValue) {
        when (returnValue) {
            EnumReturnValue.EMPTY_INPUT -> SnackbarHelper.showLongSnackbar(
                getString(R.string.enter_category),
                requireBinding.snackbar
            )
            EnumReturnValue.EXISTS_ALREADY -> SnackbarHelper.showLongSnackbar(
                getString(R.string.already_added),
                requireBinding.snackbar
            )
            EnumReturnValue.ERROR -> {
                SnackbarHelper.showLongSnackbar("ERROR", requireBinding.snackbar)
            }
            else -> {
                throw RuntimeException("FrgAllCategories: unknown enum")
            }
        }
    }

    /**
     * The controller outlives the view, so after the view is recreated this returns early and the
     * receiver is neither reset nor restarted; onResume resumes it instead.
     */
    private fun setupCategoryController() {
        if (this::categoryController.isInitialized) return
        categoryController = CategoryController(
            documentChannel,
            requireContext(),
            object : CategoryListCallback {
                // Returns a new list built from each category's clone(), not the controller's own
                // list.
                override fun getCategories(): MutableList<DsCategory> {
                    val clones = mutableListOf<DsCategory>()
                    categoryController.categories.forEach { clones.add(it.clone()) }
                    return clones
                }

                override fun updateCategories(
                    oldList: List<DsCategory>,
                    newList: List<DsCategory>,
                    result: DiffUtil.DiffResult
                ) {
                    // Posting to the main looper runs applyUpdate on the UI thread, whichever
                    // thread calls updateCategories; the passed DiffResult is ignored and
                    // recomputed there.
                    val uiHandler = Handler(Looper.getMainLooper())
                    uiHandler.post { applyUpdate(newList as MutableList<DsCategory>, oldList) }
                }

                // Rebuilds the rows from freshly loaded shops instead of trusting the received
                // list, then reapplies scroll state, pending selection and the action mode title.
                private fun applyUpdate(
                    list: MutableList<DsCategory>,
                    list1: List<DsCategory>
                ) {
                    // Reload shops
                    shops = shopController.loadShops(EnumShopReceiverChoice.ALL)
                    // An index of -1 cannot address a shop, so the update stops here and only a
                    // long toast is shown.
                    if (selectedShopIndex == -1) {
                        if (activity == null) return
                        activity?.let {
                            it.runOnUiThread {
                                Toast.makeText(
                                    context,
                                    "Error! Please get in touch with support. " +
                                            "Crash in All categories view.",
                                    Toast.LENGTH_LONG
                                ).show()
                            }
                        }
                        return
                    }
                    // Uses the same non-empty-name filter and DsCategory copy as
                    // refreshCategories, so both paths produce identical rows.
                    val temp = ArrayList<DsCategory>(shops[selectedShopIndex].categories.size)
                    for (i in shops[selectedShopIndex].categories.indices) {
                        if (shops[selectedShopIndex].categories[i].name.isNotEmpty()) {
                            temp.add(
                                DsCategory(
                                    shops[selectedShopIndex].categories[i].id,
                                    shops[selectedShopIndex].categories[i].name,
                                    "category",
                                    documentChannel
                                )
                            )
                        }
                    }
                    // newList is cleared and refilled in place, which relies on the caller passing
                    // a mutable list, because the cast above fails otherwise.
                    list.clear()
                    list.addAll(temp)

                    // Calculate difference and add/remove
                    val diffResult = DiffUtil.calculateDiff(CategoryDiffCallback(list1, list), true)
                    setupRecyclerView()
                    adapter?.updateCategories(list1, list, diffResult)

                    // Restore recyclerView position
                    if (requireBinding.rv.layoutManager != null) {
                        requireBinding.rv.layoutManager!!.onRestoreInstanceState(
                            recyclerState
                        )
                        // Clearing the saved state means later receiver updates keep the current
                        // scroll position and do not jump back to the old one.
                        recyclerState = null
                    }

                    // A pending selection is set by addCategory or a rename; once the category
                    // appears, the list scrolls to it and the selection state is cleared, so this
                    // happens only once.
                    if (categoryController.selectionEnabled) {
                        val position =
                            categoryController.indexOfCategoryName(categoryController.categoryName!!)
                        if (position < 0) return
                        // Negative positions and positions past itemCount are skipped; in that
                        // case the selection state stays set for the next update.
                        if (position > adapter?.itemCount!!) return
                        requireBinding.rv.smoothScrollToPosition(position)
                        categoryController.setSelectionState(false, "")
                    }
                    // Keeps the action mode in step with the data: zero selected categories ends
                    // it, otherwise the title shows the count, for example "3".
                    if (actionMode != null) {
                        val countSelected: Int = categoryController.countSelected
                        if (countSelected == 0) {
                            actionMode!!.finish()
                        } else if (countSelected > 0) {
                            actionMode!!.title = countSelected.toString()
                        }
                    }
                }
            }
        )
        // reset runs before the receiver starts, so the first delivered list begins from the
        // controller's reset state.
        categoryController.reset()
        categoryController.startCategoryReceiver(EnumCategoryReceiverChoice.WITHOUT_GENERAL)
    }

    /**
     * Lists of data will get loaded.
     */
    private fun initData() {
        loadShops()
        setupCategoryController()
    }

    /**
     * Must run after initData, since the tracker receives categoryController.categories, the same
     * list the adapter later displays.
     */
    private fun setupActionModeController() {
        actionModeListener = CategoryActionListener()
        actionModeController = CategorySelectionTracker(
            categoryController.categories,
            actionModeListener
        )
    }

    /**
     * The OK button and the enter key both go through addCategory with trimmed text.
     */
    private fun setupListeners() {
        okButton.setOnClickListener { onOKClicked() }
        editText.setOnKeyListener { view, keyCode, event -> onKeyAction(view, keyCode, event) }
        requireBinding.btnSort.setOnClickListener { onSortClicked() }
    }

    /**
     * ViewStub.inflate replaces the stub in the hierarchy, so this works once per view; editText
     * and okButton are only available after it runs.
     */
    private fun inflateInputLayout() {
        val includedView = rootView.findViewById<ViewStub>(R.id.frg_all_categories_viewStub_input_layout)
        // The cast assumes the stub's layout has a ConstraintLayout root; any other root would
        // throw ClassCastException.
        val inflatedView = includedView.inflate() as ConstraintLayout
        editText = inflatedView.findViewById(R.id.include_edit_text_without_viewswitcher_edt)
        okButton = inflatedView.findViewById(R.id.include_edit_text_without_viewswitcher_iv_ok_button)
    }

    private fun onOKClicked() {
        addCategory(editText.text.toString().trim())
    }

    /**
     * Only the key-down of enter adds a category, so one press adds once; every other key event
     * returns false and is handled normally.
     */
    private fun onKeyAction(view: View?, keyCode: Int, event: KeyEvent) : Boolean {
        // If the event is a key-down event on the "enter" button
        val consumed: Boolean
        if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
            // Perform action on key press
            addCategory(editText.text.toString().trim())
            // Consume event to suppress further handling
            consumed = true
        } else {
            consumed = false
        }
        return consumed
    }

    /**
     * Passes the selected shop's id and the channel to the sort screen; the result comes back
     * through observeSortOrderUpdates.
     */
    private fun onSortClicked() {
        hideKeyboard()
        val args = Bundle()
        args.putString("id", shops[selectedShopIndex].id)
        args.putString("documentChannel", documentChannel)
        NavHostFragment.findNavController(this).navigate(R.id.action_frg_all_categories_to_frg_sort_all_categories, args)
    }

    /**
     * Observes the "sort_order_updated" flag on this fragment's own back stack entry, tied to the
     * view lifecycle so the observer ends with the view.
     */
    private fun observeSortOrderUpdates() {
        val navController = NavHostFragment.findNavController(this)
        if (navController.currentBackStackEntry != null) {
            val liveData = navController
                .currentBackStackEntry?.savedStateHandle
                ?.getLiveData<Boolean>("sort_order_updated")
            liveData?.observe(viewLifecycleOwner) { updated ->
                onSortOrderUpdated(navController, updated)
            }
        }
    }

    /**
     * The key is removed before the refresh so the same result is not handled again; only a true
     * value triggers refreshCategories.
     */
    private fun onSortOrderUpdated(navController: NavController, updated: Boolean) {
        navController.currentBackStackEntry?.savedStateHandle
            ?.remove<Boolean>("sort_order_updated")
        if (updated) {
            refreshCategories()
        }
    }

    /**
     * Adds a category to the category list.
     *
     * @param category Category to be added.
     */
    private fun addCategory(category: String) {
        // The outcome of createCategory decides the feedback, and every branch ends with the input
        // field cleared.
        when (val returnValue = categoryController.createCategory(category)) {
            EnumReturnValue.SUCCESS -> {
                // Marks the new name as pending, so applyUpdate scrolls to it once the receiver
                // delivers the updated list.
                categoryController.setSelectionState(true, category)
            }
            EnumReturnValue.ERROR -> {
                if (activity != null) {
                    DialogHelper.showActionFailedDialog(
                        requireActivity(),
                        "98HCjED2"
                    )
                }
            }
            // For a duplicate name, the snackbar is shown and the list scrolls to the existing
            // entry when its index is within the adapter's range.
            EnumReturnValue.EXISTS_ALREADY -> {
                showValidationMessage(returnValue)
                val position = categoryController.indexOfCategoryName(category)
                if (position < 0) {
                    editText.setText(String.empty())
                    return
                }
                if (position > adapter!!.itemCount) {
                    editText.setText(String.empty())
                    return
                }
                requireBinding.rv.smoothScrollToPosition(position)
            }
            EnumReturnValue.EMPTY_INPUT -> showValidationMessage(returnValue)
            else -> {}
        }
        // Reached by every outcome that does not return early, so the input is cleared after
        // success, error and validation messages alike.
        editText.setText(String.empty())
    }

    /**
     * Connects the selection tracker to the fragment: it starts and ends the action mode, sets its
     * title, opens the rename dialog and performs deletion.
     */
    private inner class CategoryActionListener : DialogCallback {
        override fun onConfirm() {
            KeyboardHelper.hideKeyboard(requireActivity())
        }

        override fun onCancel() {
            actionModeController.deselectAll(adapter)
            ThemeStatusBar.applyPrimaryDarkStatusBar(requireActivity())
        }

        override fun onShow() {
            showEditCategoryDialog()
        }

        override fun onHide() {
            actionMode?.finish()
        }

        /**
         * actionModeCallback is assigned here, so setVisible must not be called before an action
         * mode has been started.
         */
        override fun onStartActionMode() {
            if (activity == null) return
            actionModeCallback = AllCategoriesActionModeCallback(activity as ActMain, actionModeListener)
            actionMode = (activity as ActMain).startSupportActionMode(actionModeCallback)
            ThemeStatusBar.applyActionModeStatusBar(requireActivity())
        }

        /**
         * Passes visibility to the action mode's edit entry; throws if onStartActionMode has not
         * yet initialized actionModeCallback.
         */
        override fun setVisible(visible: Boolean) {
            actionModeCallback.setEditVisible(visible)
        }

        override fun setTitle(title: String) {
            actionMode?.title = title
        }

        /**
         * Deletes the selected categories, clears the category of every item that used one, shows
         * an undo snackbar and then refreshes the shops.
         */
        override fun onReset() {
            // Count and selection are read before deleteCategories runs, so the snackbar count and
            // the id matching below use the selection as it was.
            val countSelectedItems = categoryController.countSelected
            val selectedCategories = categoryController.selectedCategories

            // Delete selected categories
            categoryController.deleteCategories()

            // Now we can reset the items category
            val overviewController = ShoppingListOverviewController(documentChannel, requireContext())
            overviewController.initialize()
            val shoppingLists = overviewController.getSortedShoppingLists(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER)

            val itemController = ShoppingListItemControllerFactory.createController(EnumItemType.ITEM, documentChannel, requireContext())
            itemController.initialize()

            val selectedCategoryCount = selectedCategories.size
            val listsCount = shoppingLists.size
            val modifiedItems: MutableList<DsShoppingListItem> = ArrayList()
            // Checks every item of every shopping list once per selected category; with 2 selected
            // categories and 3 lists, each list's items are loaded twice.
            for (i in 0 until selectedCategoryCount) {
                for (j in 0 until listsCount) {
                    val items = itemController.getAllItemsOfList(shoppingLists[j].id)
                    for (element in items) {
                        if (element.dsShoppingListItemCategory.id == selectedCategories[i].id) {
                            modifiedItems.add(element)
                        }
                    }
                }
            }
            itemController.resetCategory(modifiedItems)

            // The callback holds the item controller and the collected items, so dismissal can
            // restore categories on exactly those items.
            UndoSnackbarHelper(
                requireBinding.snackbar,
                DeleteCategoriesCallback(this@FrgAllCategories, itemController, modifiedItems, this@CategoryActionListener)
            ).showDeletedItems(countSelectedItems, EnumDeletedItemType.CATEGORY)

            // Runs right after deletion; DeleteCategoriesCallback runs it again after the
            // categories are recreated.
            removeItemsOfShops()
        }

        /**
         * Keeps references to the fragment, the item controller, the affected items and the
         * listener, so the recreation does not depend on fields changed later.
         */
        inner class DeleteCategoriesCallback(
            private val categories: FrgAllCategories,
            private val itemController: BaseShoppingListItemController,
            private val items: List<DsShoppingListItem>,
            private val listener: CategoryActionListener
        ) : DismissCallback {
            override fun onDismissed() {
                categories.categoryController.recreateCategories()
                itemController.updateCategory(items)
                listener.removeItemsOfShops()
            }
        }

        /**
         * Resets the shops and updates the shopping lists of every shop.
         */
        private fun removeItemsOfShops() {
            // Uses a new ShopController instead of the fragment's field, then resets all shops
            // before the lists are updated.
            val shopController = ShopController(documentChannel, requireContext())
            shopController.resetShops()

            val overviewController = ShoppingListOverviewController(
                documentChannel,
                requireContext()
            )
            overviewController.initialize()

            val itemController = ShoppingListItemControllerFactory.createController(
                EnumItemType.ITEM,
                documentChannel,
                requireContext()
            )
            itemController.initialize()

            val shopList: List<DsShop> = shopController.loadShops(
                EnumShopReceiverChoice.ALL
            )

            // Each shop's shopping lists are passed to updateShoppingLists one shop at a time.
            for (shop in shopList) {
                val itemOverviewList = overviewController.getShoppingListsForShop(
                    shop.id
                )
                itemController.updateShoppingLists(itemOverviewList)
            }
        }
    }

    /**
     * Builds the layout manager and adapter only when no adapter exists; onPause nulls the
     * adapter, so the next update after resume builds it again.
     */
    private fun setupRecyclerView() {
        if (adapter != null) {
            return
        }
        val mLayoutManager = LinearLayoutManager(context)
        mLayoutManager.orientation = RecyclerView.VERTICAL
        requireBinding.rv.layoutManager = mLayoutManager
        requireBinding.rv.setHasFixedSize(false)

        // The itemDecorationCount check stops a second divider from being added when the adapter
        // is rebuilt on the same RecyclerView.
        if (AppSettings.getInstance(requireContext()).isVisualDivider && requireBinding.rv.itemDecorationCount == 0) {
            requireBinding.rv.addItemDecoration(OverviewDividerDecoration(requireContext()))
        }

        // The adapter shares categoryController.categories and the selection tracker with the
        // controller, and its ReadyCallback opens the rename dialog.
        adapter = CategoryAdapter(
            categoryController.categories,
            requireContext(),
            actionModeController,
            object : ReadyCallback {
                override fun onReady() {
                    showEditCategoryDialog()
                }
            }
        )
        adapter!!.loadSettings()
        requireBinding.rv.adapter = adapter
    }

    /**
     * Requires at least one selected category, since the dialog is filled from the first entry of
     * selectedCategories.
     */
    private fun showEditCategoryDialog() {
        val args = Bundle()
        args.putString("id", categoryController.selectedCategories[0].id)
        args.putString("name", categoryController.selectedCategories[0].name)
        EditCategoryDialog
            .newInstance(getString(R.string.edit_category), args, object : CategoryRenameCallback {
                override fun renameCategory(
                    categoryName: String,
                    oldCategoryId: String
                ): EnumReturnValue? {
                    // Sets the new name as pending before saving, so the next applyUpdate scrolls
                    // to the renamed category.
                    categoryController.setSelectionState(true, categoryName)
                    val returnVal = editCategoryInDatabase(categoryName, oldCategoryId)
                    return returnVal
                }

                private fun editCategoryInDatabase(
                    categoryName: String,
                    oldCategoryId: String
                ): EnumReturnValue? {
                    // The one-slot array carries the result out of the batch lambda; it stays null
                    // if the batch throws, and the dialog then receives null.
                    val returnArr = arrayOfNulls<EnumReturnValue>(1)
                    try {
                        // Editing and deleting run in one Couchbase batch, so the two writes are
                        // grouped together.
                        CouchbaseManager.getInstance(requireContext()).database.inBatch {
                            returnArr[0] = categoryController.editCategory(
                                categoryName,
                                oldCategoryId
                            )
                            // The old category is deleted only when the edit reports SUCCESS; any
                            // other result leaves it untouched.
                            if (returnArr[0] == EnumReturnValue.SUCCESS) {
                                categoryController.deleteCategory(oldCategoryId)
                            }
                        }
                    } catch (e: CouchbaseLiteException) {
                        FirebaseCrashlytics.getInstance().recordException(e)
                        e.printStackTrace()
                    }
                    // A CouchbaseLiteException is sent to Crashlytics and printed, and is not
                    // rethrown to the dialog.
                    return returnArr[0]
                }
            })
            .show(childFragmentManager, "dialog")
    }

    /**
     * Only inflates the binding and stores the root; all wiring happens in onViewCreated, which
     * needs rootView for the ViewStub.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FrgAllCategoriesBinding.inflate(inflater, container, false)
        rootView = requireBinding.root
        return rootView
    }

    /**
     * Pauses the receiver before dropping the binding, since applyUpdate reads requireBinding.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        categoryController.pauseCategoryReceiver()
        binding = null
    }

    /**
     * Saves the scroll position, stops receiver updates, clears any selection and ends the action
     * mode before the adapter is discarded.
     */
    override fun onPause() {
        super.onPause()
        if (requireBinding.rv.layoutManager != null) {
            recyclerState = requireBinding.rv.layoutManager!!.onSaveInstanceState()
        }
        categoryController.pauseCategoryReceiver()
        if (this::actionModeController.isInitialized) {
            actionModeController.deselectAll(adapter)
        }
        if (actionMode != null) {
            actionMode!!.finish()
        }
        // A null adapter makes the next setupRecyclerView build a fresh one, and adapter?. calls
        // in between do nothing.
        adapter = null
    }

    /**
     * Resumes the receiver that onPause or onDestroyView paused; the controller itself is created
     * in onViewCreated.
     */
    override fun onResume() {
        super.onResume()
        categoryController.resumeCategoryReceiver()
    }

    /**
     * The call order matters: documentChannel is read first, inflateInputLayout in setupViews
     * provides editText before the listeners are set, and the controllers exist before the
     * selection tracker is built.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        setupViews()
        setupListeners()
        // Loads the shops and spinner, then creates and starts the category controller.
        initData()
        setupActionModeController()
        setupSwipeRefresh()
        setEditTextHint()
        observeSortOrderUpdates()
        AnalyticsTracker.getInstance()?.trackScreen("All categories")
    }

    /**
     * Renders the hint in italics through an HTML i tag with compact mode.
     */
    private fun setEditTextHint() {
        editText.hint = Html.fromHtml("<i>${getString(R.string.category)}</i>", Html.FROM_HTML_MODE_COMPACT)
    }
}
