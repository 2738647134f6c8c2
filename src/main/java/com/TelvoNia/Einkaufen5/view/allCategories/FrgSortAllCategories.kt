/*
 * Shows one shop's categories in a drag-sortable list and writes the chosen order back to that
 * shop. onViewCreated reads the arguments before anything else, because loading and saving both
 * use documentChannel and shopId. The list is built from the shop's stored category order,
 * followed by any fetched categories whose names are not yet in it. Saving turns the adapter's
 * current order into DsShopCategory entries and stores them through ShopController. It then
 * updates the shop's shopping lists and, on success, flags "sort_order_updated" on the previous
 * back stack entry before popping back to it.
 */
package com.TelvoNia.Einkaufen5.view.allCategories

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FrgSortBinding
import app.category.CategoryController
import app.dialog3.DialogHelper
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allCategories.adapter.CategoryDragAdapter
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsShopCategory
import com.TelvoNia.Einkaufen5.model.datastructures.EnumCategoryReceiverChoice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import shop.ShopController
import strings.defaultString
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.view.SnackbarHelper
import com.TelvoNia.Einkaufen5.view.misc.ColorDragItemAdapter

/**
 * Sort all categories.
 */
class FrgSortAllCategories : Fragment() {

    private var binding: FrgSortBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; outside that window binding is null and
     * this throws.
     */
    val requireBinding: FrgSortBinding get() = binding!!

    // Received arguments
    private lateinit var documentChannel: String
    private lateinit var shopId: String

    // Views
    private var adapter: CategoryDragAdapter? = null

    /**
     * Reads out the arguments.
     */
    private fun loadArguments() {
        // If arguments are null, both lateinit fields stay unset and later reads throw; if either
        // key is missing, the !! throws here.
        arguments?.also {
            documentChannel = it.getString("documentChannel")!!
            shopId = it.getString("id")!!
        }
    }

    private fun setupList(categoriesInPairs: List<Pair<Long, DsCategory?>>) {
        requireBinding.dragList.setCustomDragItem(ColorDragItemAdapter(requireContext(), R.layout.row_drag_sort))
        requireBinding.dragList.setLayoutManager(LinearLayoutManager(context))
        adapter = CategoryDragAdapter(categoriesInPairs, requireContext())
        requireBinding.dragList.setAdapter(adapter!!, true)
        requireBinding.dragList.setCanDragHorizontally(false)
    }

    /**
     * Load all [DsCategory].
     */
    private fun loadCategories() {

        val shopController = ShopController(
            documentChannel,
            requireContext()
        )

        // For an unknown shop the list is never set up, so adapter stays null and saving returns
        // early.
        val shop = shopController.findShop(shopId) ?: return

        val categoryController = CategoryController(
            documentChannel,
            requireContext()
        )
        // Get all categories.
        val pfCategories = categoryController.fetchCategories(EnumCategoryReceiverChoice.ALL)

        // Get all existing categories from shop in right order.
        val categories = ArrayList<DsCategory>(pfCategories.size)
        // The bound is the fetched count, but only indices below the shop's count add entries, so
        // at most the smaller of the two is taken, in shop order. For example, with 5 fetched and
        // 3 stored in the shop, 3 are added.
        for (i in 0 until pfCategories.size) {
            if (i < shop.categories.size) {
                // Writes the default name into the shop object itself, and the name matching below
                // then uses it.
                if (shop.categories[i].name.isEmpty()) {
                    shop.categories[i].name = getString(R.string.default_name_category)
                }
                categories.add(
                    DsCategory(
                        shop.categories[i].id,
                        shop.categories[i].name,
                        "category",
                        documentChannel
                    )
                )
            }
        }

        // Generates pairs.
        val pfCategoriesInPairs = mutableListOf<Pair<Long, DsCategory?>>()
        // The first value of each pair is its list position, which also serves as the item's id.
        for (i in categories.indices) {
            pfCategoriesInPairs.add(Pair(i.toLong(), categories[i]))
        }
        // Appends only when the shop supplies fewer categories than were fetched, using new ids
        // that continue the sequence. For example, shop order A, B (ids 0, 1) plus fetched A, B, C
        // gives C id 2.
        if (pfCategoriesInPairs.size < pfCategories.size) {
            for (i in pfCategories) {
                var mustBeAdded = true
                for (ii in pfCategoriesInPairs) {
                    // Matches on name rather than id, so a fetched category that shares a name
                    // with a listed one is never added.
                    if (i.name == ii.second?.name) {
                        mustBeAdded = false
                        break
                    }
                }
                if (mustBeAdded) {
                    val id = pfCategoriesInPairs.size.toLong()
                    pfCategoriesInPairs.add(Pair(id, i))
                }
            }
        }

        setupList(pfCategoriesInPairs)
    }

    /**
     * Setups all buttons.
     */
    private fun setupButtons() {
        requireBinding.toolbar.getBinding().cancelFrame.setOnClickListener { v: View -> navigateBack(v) }
        requireBinding.toolbar.getBinding().saveFrame.setOnClickListener { v: View -> saveSortOrder(v) }
    }

    /**
     * Navigates back to the previous screen.
     */
    private fun navigateBack(view: View) {
        activity?.also {
            Navigation.findNavController(requireActivity(), R.id.act_main_container).popBackStack()
        }
    }

    /**
     * Saves the new sort order.
     */
    private fun saveSortOrder(view: View) {

        // Makes a new list so that all items are saved in the right order.
        val categories = mutableListOf<DsShopCategory>()
        // Nothing is saved when loadCategories returned early or the adapter has no items.
        if (adapter == null) return
        if (adapter!!.itemList == null) return
        for (i in adapter!!.itemList!!.indices) {
            // Is it the general category?
            if (adapter!!.itemList!![i].second?.id == "GENERAL") {
                val name = String.defaultString()
                categories.add(DsShopCategory(id = "GENERAL", name = name))
            } else {
                // Throws if any pair holds a null category.
                categories.add(DsShopCategory(id = adapter!!.itemList!![i].second?.id!!,
                                              name = adapter!!.itemList!![i].second?.name!!))
            }
        }

        val shopController = ShopController(
            documentChannel,
            requireContext()
        )
        shopController.resetShops()
        // returnValue is checked only after the shopping lists have been updated below.
        val returnValue = shopController.updateShopCategories(shopId, categories)

        // Update all shopping lists of the shop
        val shoppingListOverviewController = ShoppingListOverviewController(
            documentChannel,
            requireContext()
        )
        shoppingListOverviewController.initialize()
        val shoppingLists =
            shoppingListOverviewController.getShoppingListsForShop(shopId = shopId)
        val shoppingListItemController = ShoppingListItemControllerFactory.createController(
            EnumItemType.ITEM,
            documentChannel,
            requireContext()
        )
        shoppingListItemController.initialize()
        // Runs whatever the result of updateShopCategories, so the lists are refreshed even when
        // saving failed.
        shoppingListItemController.updateShoppingLists(shoppingLists = shoppingLists)

        if (returnValue == EnumReturnValue.SUCCESS) {
            // Notify the previous screen that the list was changed
            val navController = NavHostFragment.findNavController(this)

            // Check if there is a previous back stack entry
            val previousBackStackEntry = navController.previousBackStackEntry

            // Without a previous entry, neither the flag is set nor the back stack popped, and the
            // screen stays open.
            if (previousBackStackEntry != null) {
                previousBackStackEntry.savedStateHandle["sort_order_updated"] = true
                navController.popBackStack()
            }
        } else {
            // The failure dialog is skipped when the fragment is no longer attached to an
            // activity.
            activity?.also {
                DialogHelper.showActionFailedDialog(requireActivity(), "pScMsNmS")
            }
        }
    }

    /**
     * Set title of screen.
     */
    private fun setTitle() {
        requireBinding.toolbar.getBinding().title.setText(R.string.sort_categories_title)
    }

    /**
     * Initializes all views.
     */
    private fun initViews() {
        // Setup toolbar views.
        setTitle()
        requireBinding.swipeRefresh.setEnabled(false)
    }

    /**
     * Shows a snackbar when the global shopping list sort variant is overridden.
     */
    private fun showSortWarning() {
        // Show sort warning
        if (AppSettings.getInstance(requireContext()).getBoolean("pref_is_global_shopping_list_sort_variant_overridden",
                                                                 false)) {
            SnackbarHelper.showSnackbar(
                getString(R.string.sort_order_warning),
                requireBinding.snackbar,
                0
            )
        }
    }

    // Override class functions

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FrgSortBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding here makes any later requireBinding access throw instead of using a
        // destroyed view.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must come first, as loadCategories needs documentChannel and shopId; initViews and
        // loadCategories also need the binding that onCreateView created.
        loadArguments()
        initViews()
        loadCategories()
        setupButtons()
        showSortWarning()

        AnalyticsTracker.getInstance()?.trackScreen("Sort all categories")
    }
}
