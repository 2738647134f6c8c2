package com.TelvoNia.Einkaufen5.view.shoppingList

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.binding.DialogInfoTidyUpShoppingListBinding
import app.binding.FrgShoppingListParentBinding
import app.category.CategoryController
import app.dialog5.CategoryPickerDialog
import app.unit.UnitController
import app.userinput.SpokenNumberParser
import callbacks.MenuCallback
import callbacks.OverviewCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.BaseShoppingListItemController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter.AdapterShoppingListItemParent
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumCategoryReceiverChoice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumDeletedItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItem
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.UndoSnackbarHelper
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.TelvoNia.Einkaufen5.view.shoppingList.dialogs.ShoppingListChooserDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder

/**
 * The child pane of the open shopping list: the items, either by category
 * ([ShoppingListCatFragment]) or flat ([ShoppingListSimpleFragment]). It holds the item controller,
 * the adapter and the action mode; the subclasses build the rows.
 */
abstract class FrgShoppingListParent : Fragment() {
    private var _binding: FrgShoppingListParentBinding? = null
    val binding: FrgShoppingListParentBinding
        get() = _binding!!

    var itemController: BaseShoppingListItemController? = null
    var itemAdapter: AdapterShoppingListItemParent? = null
    var actionMode: ActionMode? = null
    private var actionModeCallback: ActionModeCallback? = null
    lateinit var overviewController: ShoppingListOverviewController

    lateinit var documentChannel: String
    lateinit var shoppingListId: String
    var shopId: String? = null
    var shopName: String? = null
    var sortVariant2: Int = 0

    /** Set when another screen opens, so the list animates once more on return. */
    var initialAnimationFlag = false
    /** Set when an item was added from an offer; the scroll to it then waits a moment. */
    var offerFlag = false
    /** True until the first list has been shown after the view was created. */
    var isStarted = true
    /** True while selected items are moved, so the next update drops their selection. */
    var isMoveInProgress = false
    var savedLayoutState: Parcelable? = null
    private var bulkEditOpened = false

    /** The share of checked-off items in percent, as the seek bar shows it. */
    val scrollProgress: Int
        get() = _binding?.seekBar?.progress ?: 0

    /** Shopping mode on or off. */
    abstract fun showListOptions()
    abstract fun showSortOptions()
    /** Creates the action-mode controller; the item controller exists by then. */
    abstract fun setupToolbar()
    abstract fun setupRecyclerDecorations()
    /** Creates the item controller and lets it load the list. */
    abstract fun onSelectAllRequested()
    /** Opens the screen to add many items. */
    abstract fun onItemsChanged()
    /** Selects every item that is not checked off. */
    abstract fun onDeleteRequested()
    abstract fun onMenuItemAllCrossedOffClicked()
    abstract fun onMenuItemNoneCrossedOffClicked()
    /** Removes the checked-off items, with undo. */
    abstract fun tidyUpShoppingList()
    /** Writes the list's progress and preview to the overview. */
    abstract fun updatePreviewOfShoppingListDocument()
    abstract fun closeActionMode()
    abstract fun onClearSelection()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FrgShoppingListParentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val args = requireArguments()
        documentChannel = args.getString("documentChannel")!!
        shoppingListId = args.getString("id")!!
        shopId = args.getString("shopId")
        shopName = args.getString("shopName")
        sortVariant2 = args.getInt("sortVariant2", 0)
        binding.seekBar.progress = args.getInt("progress", 0)
        isStarted = true

        onSelectAllRequested()
        setupToolbar()
        binding.swipeRefreshLayout.setOnRefreshListener {
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        closeActionMode()
        itemAdapter = null
        _binding = null
        // The next view makes a new controller, whose first load fills the new adapter.
        releaseItemController()
    }

    override fun onDestroy() {
        super.onDestroy()
        releaseItemController()
    }

    fun releaseItemController() {
        itemController?.unregisterListener()
        itemController = null
    }

    fun hasOverviewController(): Boolean = this::overviewController.isInitialized

    fun setBulkEditOpened(opened: Boolean) {
        bulkEditOpened = opened
    }

    /**
     * Adds an entered line such as "2 kg flour" to the list: the quantity and unit are parsed off
     * the front, the rest is the item's name.
     */
    fun addShoppingListItem(input: String, fromVoiceInput: Boolean) {
        val controller = itemController ?: return
        val parser = SpokenNumberParser()
        parser.parseInput(input, AppSettings.getInstance(requireContext()).getBoolean("pref_parse_input", true) || fromVoiceInput)
        val name = parser.name
        when (controller.addItem(name, shoppingListId, shopId ?: "")) {
            EnumReturnValue.SUCCESS -> {
                controller.markNameEntered(true, name)
                // A new name enters all items too (a known one is refused there), where the item screen finds it.
                ItemControllerFactory.createController(EnumItemType.ITEM, documentChannel, requireContext()).apply { initializeLists() }
                    .saveNewItem(name, DsCategory("GENERAL", "", "category", documentChannel), DsUnit("GENERAL", "", "unit", documentChannel), ArrayList())
                if (parser.quantity.isNotEmpty()) {
                    val item = controller.getShoppingListItem(name, shoppingListId) ?: return
                    val units = UnitController(documentChannel, requireContext()).apply { initialize() }
                    val unitName = parser.unit.ifEmpty { null }
                    val unit = unitName?.let { units.findUnit(it) ?: units.createUnit(it).let { _ -> units.findUnit(it) } }
                        ?: units.findUnit("")
                    if (unit != null) {
                        controller.updateAmountAndUnit(parser.quantity, unit, item)
                    }
                }
            }
            EnumReturnValue.EXISTS_ALREADY ->
                Toast.makeText(context, R.string.already_on_list, Toast.LENGTH_SHORT).show()
            else -> Unit
        }
    }

    /** A tap on a row checks the item off, or back. */
    fun handleItemClick(item: DsShoppingListItem, fragment: FrgShoppingListParent) {
        fragment.itemController?.updateShoppingListItemState(item)
    }

    /** The offers button of a row: the catalog search for the item's name. */
    fun showItemOffer(item: DsShoppingListItem) {
        val args = Bundle()
        args.putString("search", item.name)
        args.putString("documentChannel", documentChannel)
        navigate(R.id.action_frg_shopping_list_to_frg_offerista_catalog_search, args)
    }

    /** The plus of a category header opens the screen to add items. */
    fun addCategoryItem(@Suppress("UNUSED_PARAMETER") category: DsShoppingListItem) {
        onItemsChanged()
    }

    fun requestLocationPermission() {
        requestPermissions(arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), 0)
    }

    fun hasLocationPermission(): Boolean = context != null &&
        ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED

    fun navigateToSaveScreen() = navigate(R.id.action_frg_shopping_list_to_frg_save_2025, Bundle())

    fun navigateToCatalog(view: String) {
        val args = Bundle()
        args.putString("origin", view)
        args.putString("documentChannel", documentChannel)
        navigate(R.id.action_frg_shopping_list_to_frg_catalog, args)
    }

    fun navigateToCatalogSearch() {
        val args = Bundle()
        args.putString("documentChannel", documentChannel)
        navigate(R.id.action_frg_shopping_list_to_frg_offerista_catalog_search, args)
    }

    fun navigateToHideAds() = navigate(R.id.action_frg_shopping_list_to_frg_hide_ads_banner_and_catalogs_weekly, Bundle())

    private fun navigate(action: Int, args: Bundle) {
        KeyboardHelper.hideKeyboard(requireActivity())
        NavHostFragment.findNavController(this).navigate(action, args)
        initialAnimationFlag = true
    }

    /** Shows a tip once, a moment after the list appeared. */
    open fun showTipDelayed(key: String, text: Int) {
        Handler(Looper.getMainLooper()).postDelayed({
            if (context != null && AppSettings.getInstance(requireContext()).getBoolean(key, true)) {
                AppSettings.getInstance(requireContext()).setBoolean(key, false)
                Toast.makeText(context, text, Toast.LENGTH_LONG).show()
            }
        }, 1000)
    }

    /** The seek bar shows the share of checked-off items. */
    fun updateProgressFromController() {
        val controller = itemController ?: return
        _binding?.seekBar?.progress = controller.getProgress()
    }

    /** The counters: all items and the checked-off ones. */
    fun updateTotals() {
        val controller = itemController ?: return
        val binding = _binding ?: return
        binding.tickerList.setText(controller.getTotalCount().toString())
        binding.tickerCart.setText(controller.getCheckedCount().toString())
    }

    /** The tidy-up explanation, with the tidy-up behind its OK; its box stops it showing again. */
    fun showTidyUpInfo() {
        val info = DialogInfoTidyUpShoppingListBinding.inflate(layoutInflater)
        MaterialAlertDialogBuilder(requireContext())
            .setView(info.root)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                if (info.checkBox.isChecked) {
                    AppSettings.getInstance(requireContext()).setBoolean("never_show_clear_info_again", true)
                }
                tidyUpShoppingList()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    /** Deletes the selected items, with undo. */
    private fun deleteSelectedItems() {
        val controller = itemController ?: return
        val count = controller.getCrossedOffCount()
        controller.loadItemsByChoice(shoppingListId, EnumShoppingListItem.IS_SELECTED)
        (parentFragment as? FrgShoppingList)?.let {
            UndoSnackbarHelper(it.binding.snackbarLayout, ShoppingListClearListener(this))
                .showDeletedItems(count, EnumDeletedItemType.SHOPPING_LIST_ITEM)
        }
    }

    /** Copies or moves the selected items to a list that the user picks. */
    private fun copySelectedItems(move: Boolean) {
        val controller = itemController ?: return
        val selected = controller.getDisplayItems()
        val overview = ShoppingListOverviewController(documentChannel, requireContext()).apply { initialize() }
        val lists = overview.getSortedShoppingLists(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER)
            .filter { it.id != shoppingListId }
        if (lists.isEmpty() || selected.isEmpty()) {
            return
        }
        val title = getString(if (move) R.string.move_items else R.string.copy_items_to)
        ShoppingListChooserDialog.newInstance(title, lists, object : OverviewCallback {
            override fun onOverviewLoaded(shoppingList: DsOverviewShoppingList) {
                isMoveInProgress = move
                controller.copyItems(documentChannel, selected, shoppingListId, shoppingList.id, move)
                actionMode?.finish()
            }
        }).show(childFragmentManager, "dialog")
    }

    private fun assignCategoryToSelectedItems() {
        val categories = CategoryController(documentChannel, requireContext())
            .fetchCategories(EnumCategoryReceiverChoice.ALL)
        CategoryPickerDialog(categories, requireContext(), CategoryItemsListener(this))
            .apply { refresh() }.create5().show()
    }

    /** The selection states and the contextual action bar's buttons. */
    val actionModeListener: MenuCallback = object : MenuCallback {
        override fun setMenuTitle(title: String) {
            actionMode?.title = title
        }

        override fun onMenuEdit() {
            if (actionMode == null) {
                actionModeCallback = ActionModeCallback(requireActivity() as AppCompatActivity, this)
                actionMode = (requireActivity() as AppCompatActivity).startSupportActionMode(actionModeCallback!!)
            }
        }

        override fun onMenuClose() {
            actionMode?.finish()
        }

        override fun setMenuVisible(isVisible: Boolean) {
            if (actionMode != null) {
                actionModeCallback?.setEditVisible(isVisible)
            }
        }

        override fun onMenuOpen() {
            val selected = itemController?.getDisplayItems()?.firstOrNull() ?: return
            itemAdapter?.onItemLongPressed(selected)
        }

        override fun onMenuShare() = copySelectedItems(false)

        override fun onMenuReset() = deleteSelectedItems()

        override fun onMenuSettings() = copySelectedItems(true)

        override fun onMenuHelp() = assignCategoryToSelectedItems()

        override fun onMenuItemClicked() = Unit

        override fun onMenuRefresh() {
            actionMode = null
            onClearSelection()
        }
    }
}
