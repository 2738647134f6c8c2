/*
 * Shows the catalog items grouped under category headers so the user can pick items to add to a
 * shopping list, then saves the picks and returns to the previous screen. readArguments must run
 * before setupController, because the controller and its listener read documentChannel, itemNames
 * and shopId. The controller reports each change through applyItemDiff. On the main thread, that
 * callback drops names already on the list, removes headers left empty and can reorder category
 * blocks by the shop's category order. It then computes a fresh diff and pushes the three lists
 * into the adapter.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.AllItemsController
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.allItems.adapter.AllItemsCatDiffCallback
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.BaseShoppingListItemController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter.CategorizedItemsAdapter
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsItemAllItemsCat
import com.TelvoNia.Einkaufen5.model.datastructures.DsShopCategory
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.view.OverviewDividerDecoration
import app.binding.AddShoppingListItemsBinding
import callbacks.AllItemsCallback
import callbacks.ItemAllItemsView
import shop.ShopController

class FrgAddShoppingListItemsCat : Fragment() {
    private var _binding: AddShoppingListItemsBinding? = null
    /**
     * Throws if read before onCreateView or after onDestroyView, because _binding is null outside
     * that window.
     */
    val binding: AddShoppingListItemsBinding
        get() = _binding!!

    private lateinit var itemController: AllItemsController
    private var adapter: CategorizedItemsAdapter? = null
    /**
     * These lateinit fields are set only in readArguments, so the fragment must be started with
     * arguments. Otherwise the first read of any of them throws.
     */
    private lateinit var documentChannel: String
    private lateinit var itemNames: List<String?>
    /**
     * Starts true and is set back to true in onDestroyView, so the first delivery to each new view
     * forces a full adapter rebind.
     */
    private var needsRefresh = true

    private lateinit var shoppingListId: String
    private lateinit var shopId: String

    // region LIFECYCLE =========================================================
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = AddShoppingListItemsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        itemController.dispatchReceiverStart()

        // Clearing the adapter makes setupRecyclerView build a new one for the next view, instead
        // of reusing one attached to the destroyed RecyclerView.
        adapter = null
        needsRefresh = true
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        readArguments()
        configureToolbar()
        setupController()
        setupClickListeners()
        // Analytics
        Analytics.getInstance()?.trackScreen("Add shopping list items - categorized")
    }
    // endregion

    // region SETUP =============================================================
    private fun readArguments() {
        val args = arguments
        if (args != null) {
            // Each cast throws if its key is missing, since a null value cannot be cast to a
            // non-null type.
            documentChannel = args.getString("documentChannel") as String
            itemNames = args.getStringArrayList("itemNames") as List<String?>
            shoppingListId = args.getString("shoppingListId") as String
            shopId = args.getString("shopId") as String
        }
    }

    private fun configureToolbar() {
        setToolbarTitle()
        binding.swipeRefreshLayout.isEnabled = false
    }

    private fun setupController() {
        // itemController is lateinit and survives a recreated view, so it is created and loaded
        // only once per fragment instance. A recreated view listens again, which delivers the
        // list to its new adapter.
        if (::itemController.isInitialized) {
            itemController.refreshItems()
            return
        }

        val controllerListener = object : ItemAllItemsView {
            // Clones every entry of visibleItems into a new list. Removing or reordering entries
            // in the returned list therefore leaves the controller's own list untouched.
            override fun getAllItems(): List<DsItemAllItemsCat> {
                val dataCopy: MutableList<DsItemAllItemsCat> = ArrayList()
                for (data in itemController.visibleItems) {
                    dataCopy.add(data.clone())
                }
                return dataCopy
            }

            override fun getDisplayItems(): List<DsItemAllItemsCat> {
                // Create deep copy of our current list
                val displayCopy: MutableList<DsItemAllItemsCat> = ArrayList()
                // These clones are likewise independent of itemController.allItems.
                for (data in itemController.allItems) {
                    displayCopy.add(data.clone())
                }
                return displayCopy
            }

            override fun applyItemDiff(
                oldListCopy: List<DsItemAllItemsCat>,
                newList: List<DsItemAllItemsCat>,
                diffResult: DiffUtil.DiffResult,
                dataCopy: List<DsItemAllItemsCat>
            ) {
                // The callback can arrive off the main thread, and view work must run on it. The
                // guard below drops the update when the view was destroyed before the posted block
                // ran.
                Handler(Looper.getMainLooper()).post {
                    if (_binding == null || context == null) return@post
                    setupRecyclerView()

                    // The casts require the caller to pass mutable lists, because all three lists
                    // are edited in place from here on.
                    removeExistingItems(
                        oldListCopy as MutableList<DsItemAllItemsCat>,
                        newList as MutableList<DsItemAllItemsCat>,
                        dataCopy as MutableList<DsItemAllItemsCat>
                    )

                    // Runs after removeExistingItems, because removing items can leave a header
                    // with nothing under it. For example, [H:Fruit, apple] with "apple" passed in
                    // becomes [H:Fruit], and then [].
                    removeEmptyCategories(
                        oldListCopy,
                        newList,
                        dataCopy
                    )

                    if (AppSettings.getInstance(requireContext())
                            .getBoolean("pref_sort_categories_by_shop_in_add_item_view", false)
                    ) {
                        // A new ShopController is built on every delivery, and resetShops is
                        // called before findShop looks up shopId.
                        val shopController = ShopController(documentChannel, requireContext())
                        shopController.resetShops()
                        // Sorting is skipped when the preference is on but shopId is not among the
                        // reset shops.
                        val shop = shopController.findShop(shopId)

                        if (shop != null) {
                            // All three lists get the same order, so the diff below compares old
                            // and new lists laid out the same way.
                            sortItemsByShopCategories(dataCopy, shop.categories)
                            sortItemsByShopCategories(oldListCopy, shop.categories)
                            sortItemsByShopCategories(newList, shop.categories)
                        }
                    }

                    // Bases the "no data" text on the filtered list, so it also shows when every
                    // item is already on the shopping list.
                    updateEmptyState(dataCopy)

                    // The diffResult passed into this callback is not used. Filtering and sorting
                    // change positions, so a new diff is calculated from the edited lists, with
                    // move detection on.
                    val diffResult = DiffUtil.calculateDiff(
                        AllItemsCatDiffCallback(oldListCopy, newList),
                        true
                    )
                    if (adapter != null) {
                        adapter!!.updateLists(
                            oldListCopy,
                            newList,
                            diffResult,
                            dataCopy
                        )
                    }

                    // The full refresh runs only on the first delivery after the view is created.
                    // Later updates rely on the diff alone.
                    if (needsRefresh) {
                        needsRefresh = false
                        if (adapter != null) adapter!!.notifyDataSetChanged()
                    }
                }
            }
        }

        // The controller is created for the CATEGORY item type, and initializeLists is called
        // before the first refreshItems.
        itemController = ItemControllerFactory
            .createControllerWithListener(
                EnumItemType.CATEGORY,
                documentChannel,
                requireContext(),
                controllerListener
            )
        itemController.initializeLists()
        itemController.refreshItems()
    }
    // endregion

    private fun setupClickListeners() {
        if(activity == null) return
        // Cancel pops the back stack without adding anything.
        binding.viewToolbarDoneDiscard.getBinding().cancelFrame.setOnClickListener { view: View? ->
            requireActivity().findNavController(R.id.act_main_container).popBackStack()
        }

        // Showing the progress bar first and posting the save lets the visibility change be drawn
        // before addSelectedItems starts. That work also runs on the main thread.
        binding.viewToolbarDoneDiscard.getBinding().saveFrame.setOnClickListener { view: View? ->
            setProgressVisibility(View.VISIBLE)
            Handler(Looper.getMainLooper()).post { addSelectedItems() }
        }
    }

    private fun setupRecyclerView() {
        // The adapter is built once per view and later updates go through updateLists. The divider is added
        // only when none is present, so it is never doubled.
        if (adapter != null) {
            return
        }

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        binding.rv.layoutManager = layoutManager
        binding.rv.setHasFixedSize(false)
        // The divider is added only when the visual-divider setting is on.
        if (AppSettings.getInstance(requireContext()).isVisualDivider) {
            if (binding.rv.itemDecorationCount == 0) {
                binding.rv.addItemDecoration(
                    OverviewDividerDecoration(requireContext())
                )
            }
        }

        // Create adapter
        val displayItemsWithCategories = itemController.allItems
        val allItems = itemController.visibleItems
        // The adapter receives the controller's own allItems and visibleItems lists, not copies.
        adapter = CategorizedItemsAdapter(
            displayItemsWithCategories,
            allItems,
            requireContext(),
            object : AllItemsCallback {
                override fun onAllItemsRefresh() = Unit

                override fun onCategoryItemsChanged(item: DsItemAllItemsCat) {}

                // Tapping a category header asks the controller to toggle that category. The
                // adapter receives the indices the controller returns.
                override fun getCategoryItemPositions(posOfCategory: Int): IntArray? {
                    val sublistIndices = itemController.toggleCategoryVisibility(posOfCategory)
                    return sublistIndices
                }
            })
        binding.rv.adapter = adapter
    }

    // region NAVIGATION AND COMMUNICATION ======================================
    private fun addSelectedItems() {
        // A separate controller is created on each save, and initialize runs before addItems.
        val shoppingListItemController: BaseShoppingListItemController =
            ShoppingListItemControllerFactory.createController(
                EnumItemType.ITEM, documentChannel, requireContext()
            )
        shoppingListItemController.initialize()

        val selectedItems = ArrayList<DsItemAllItemsCat>()

        // Any entry in allItems whose isSelected flag equals 1 is collected, whatever its
        // listItemType.
        for (i in 0 until itemController.allItems.size) {
            if (itemController.allItems[i].isSelected == 1) {
                selectedItems.add(itemController.allItems[i])
            }
        }

        // toMutableList<DsItem>() copies the selection into a new list typed as the supertype that
        // addItems takes.
        shoppingListItemController.addItems(
            selectedItems.toMutableList<DsItem>(),
            shoppingListId,
            shopId,
        )

        // Navigation is skipped if the fragment is no longer attached to an activity.
        if (activity != null) {
            requireActivity().runOnUiThread { navigateBack() }
        }
    }

    private fun navigateBack() {
        setProgressVisibility(View.GONE)
        val activity = requireActivity()
        Navigation.findNavController(activity, R.id.act_main_container).popBackStack()
    }

    // endregion

    // region UTILITIES =========================================================
    fun sortItemsByShopCategories(
        items: MutableList<DsItemAllItemsCat>,
        shopCategories: List<DsShopCategory>
    ) {
        // 1. Create an order map: name -> index
        val categoryOrder = shopCategories
            .mapIndexed { index, category -> category.name to index }
            .toMap()

        // 2. Artikelblöcke erkennen
        val itemBlocks = mutableListOf<MutableList<DsItemAllItemsCat>>()
        // A block starts at each CATEGORY row and runs up to the next one. Entries before the
        // first header form a block of their own. With shop order Dairy=0, Fruit=1, [H:Fruit,
        // apple, H:Dairy, milk] becomes [H:Dairy, milk, H:Fruit, apple].
        var currentBlock = mutableListOf<DsItemAllItemsCat>()

        for (item in items) {
            if (item.listItemType == EnumItemType.CATEGORY) {
                if (currentBlock.isNotEmpty()) {
                    itemBlocks.add(currentBlock)
                    currentBlock = mutableListOf()
                }
            }
            currentBlock.add(item)
        }
        if (currentBlock.isNotEmpty()) {
            itemBlocks.add(currentBlock)
        }

        // 3. Block-Objekte sortieren
        if (itemBlocks.size > 1) {
            // sortWith keeps equal keys in their existing order. Blocks whose category name is not
            // among the shop's categories all rank Int.MAX_VALUE, so they end up last in their
            // previous relative order. If the shop repeats a name, toMap keeps its last index.
            itemBlocks.sortWith(CategoryOrderComparator(categoryOrder))
        }

        // 4. In items schreiben
        val sortedList = itemBlocks.flatten()
        // The list is rewritten in place so that callers holding the same list object see the new
        // order.
        items.clear()
        items.addAll(sortedList)
    }

    internal class CategoryOrderComparator(private val map: Map<String, Int>) :
        Comparator<List<DsItemAllItemsCat>> {
        override fun compare(block1: List<DsItemAllItemsCat>, block2: List<DsItemAllItemsCat>): Int {
            // first() cannot fail here, because only non-empty blocks are added.
            val categoryName1 = block1.first().categoryName
            val index1 = map[categoryName1] ?: Int.MAX_VALUE
            val categoryName2 = block2.first().categoryName
            val index2 = map[categoryName2] ?: Int.MAX_VALUE
            return compareValues(index1, index2)
        }
    }

    private fun removeExistingItems(
        oldListCopy: MutableList<DsItemAllItemsCat>,
        newList: MutableList<DsItemAllItemsCat>,
        data: MutableList<DsItemAllItemsCat>
    ) {
        // For each passed name, every ITEM row with that exact name is removed from each of the
        // three lists. CATEGORY rows are never removed, even when their name matches. Each pass
        // scans whole lists, so the cost grows with the number of names times the list length.
        for (passedItem in itemNames.indices) {
            var existingItem = 0
            while (existingItem < oldListCopy.size) {
                if (oldListCopy[existingItem].listItemType == EnumItemType.ITEM) {
                    if (oldListCopy[existingItem].name == itemNames[passedItem]) {
                        oldListCopy.removeAt(existingItem)
                        // Stepping back after removeAt makes the element that shifted into this
                        // slot get checked. For example, with [milk, milk] both entries are
                        // removed, not only the first.
                        existingItem--
                    }
                }
                existingItem++
            }

            existingItem = 0
            while (existingItem < newList.size) {
                if (newList[existingItem].listItemType == EnumItemType.ITEM) {
                    if (newList[existingItem].name == itemNames[passedItem]) {
                        newList.removeAt(existingItem)
                        existingItem--
                    }
                }
                existingItem++
            }

            existingItem = 0
            while (existingItem < data.size) {
                if (data[existingItem].listItemType == EnumItemType.ITEM) {
                    if (data[existingItem].name == itemNames[passedItem]) {
                        data.removeAt(existingItem)
                        existingItem--
                    }
                }
                existingItem++
            }
        }
    }

    private fun removeEmptyCategories(
        oldListCopy: MutableList<DsItemAllItemsCat>,
        newList: MutableList<DsItemAllItemsCat>,
        dataCopy: MutableList<DsItemAllItemsCat>
    ) {
        // A header is removed when it is the last entry or is followed by another header. Tracing
        // [H:A, H:B, x, H:C]: H:A is removed and the index steps back. H:B is kept because x
        // follows it, and H:C is removed because it is last, leaving [H:B, x].
        var i = 0
        while (i < oldListCopy.size) {
            if (oldListCopy[i].listItemType == EnumItemType.CATEGORY) {
                if (i + 1 == oldListCopy.size
                    || oldListCopy[i + 1].listItemType == EnumItemType.CATEGORY
                ) {
                    oldListCopy.removeAt(i)
                    i--
                }
            }
            i++
        }

        i = 0
        while (i < newList.size) {
            if (newList[i].listItemType == EnumItemType.CATEGORY) {
                if (i + 1 == newList.size
                    || newList[i + 1].listItemType == EnumItemType.CATEGORY
                ) {
                    newList.removeAt(i)
                    i--
                }
            }
            i++
        }

        i = 0
        while (i < dataCopy.size) {
            if (dataCopy[i].listItemType == EnumItemType.CATEGORY) {
                if (i + 1 == dataCopy.size
                    || dataCopy[i + 1].listItemType == EnumItemType.CATEGORY
                ) {
                    dataCopy.removeAt(i)
                    i--
                }
            }
            i++
        }
    }

    private fun updateEmptyState(dataCopy: List<DsItemAllItemsCat>) {
        // Shows the "no data" text when the filtered list is empty and hides it otherwise.
        binding.tvNoData.visibility = if (dataCopy.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun setProgressVisibility(value: Int) {
        // Progress bar
        binding.progressBar.visibility = value
    }

    // endregion

    private fun setToolbarTitle() {
        binding.viewToolbarDoneDiscard.getBinding().title.setText(R.string.toolbar_shopping_list_add_items)
    }
}
