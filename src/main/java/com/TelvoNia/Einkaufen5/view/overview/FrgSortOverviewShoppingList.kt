/*
 * Shows the shopping lists of one document channel as a vertical drag-and-drop list and stores the
 * dragged order as sort numbers on save. onViewCreated reads the channel argument, prepares the
 * toolbar, then has ShoppingListOverviewController load the lists. The lists are ordered by the
 * user's saved shopping-list sort preference and passed to ShoppingListSortAdapter. After that the
 * toolbar buttons are wired and, for name or progress ordering, a warning dialog is shown. On save
 * the controller's lists are fetched again, and each one takes the position of the row with the
 * same id before the controller persists them. The binding is valid only between onCreateView and
 * onDestroyView.
 */
package com.TelvoNia.Einkaufen5.view.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.overview.adapter.ShoppingListSortAdapter
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.dialog.DialogHelper
import com.TelvoNia.Einkaufen5.view.misc.DragSortRowItem
import databinding.SortOverviewBinding

/**
 * In this screen you can sort the order of the shopping lists.
 */
class FrgSortOverviewShoppingList : Fragment() {
    private var binding: SortOverviewBinding? = null
    /**
     * Non-null access to binding. It throws NullPointerException outside the span from
     * onCreateView to onDestroyView.
     */
    private val requireBinding
        get() = binding!!

    /**
     * Despite its name, this field holds the ShoppingListSortAdapter that backs the drag list.
     */
    private var recipeAdapter: ShoppingListSortAdapter? = null
    private lateinit var ctrOverviewShoppingList: ShoppingListOverviewController
    /**
     * Assigned only in loadArguments. loadShoppingLists reads it, so it must run afterwards or it
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var documentChannel: String

    private fun loadArguments() {
        val args = arguments
        if (args != null) {
            // A missing key throws here via !!. A null bundle leaves the field unset.
            documentChannel = args.getString("documentChannel")!!
        }
    }

    private fun setUpDragList(items: List<Pair<Long, DsOverviewShoppingList?>>) {
        // setup drag list
        requireBinding.dragListView.setCustomDragItem(
            DragSortRowItem(
                requireContext(),
                R.layout.row_drag_sort
            )
        )
        requireBinding.dragListView.setLayoutManager(LinearLayoutManager(context))
        recipeAdapter = ShoppingListSortAdapter(items, requireContext())
        requireBinding.dragListView.setAdapter(recipeAdapter, true)
        // Limits dragging to vertical moves.
        requireBinding.dragListView.setCanDragHorizontally(false)
    }

    private fun loadShoppingLists() {
        // Get lists and order state
        ctrOverviewShoppingList = ShoppingListOverviewController(documentChannel, requireContext())
        ctrOverviewShoppingList.load()
        // Unlike the recipe screen, the starting order follows the user's preference. With BY_NAME
        // the rows first appear alphabetically, not in their stored sort order.
        val sortOrder = AppPreferences.getPreferences(requireContext()).getShoppingListSortOrder()
        val lists = ctrOverviewShoppingList.getSortedLists(sortOrder)
        // Gives each list a Long key equal to its load position: 0, 1, 2 and so on.
        var i: Long = 0
        val processedLists = ArrayList<Pair<Long, DsOverviewShoppingList?>>()
        for (item in lists) {
            val pair = Pair(i++, item)
            processedLists.add(pair)
        }
        setUpDragList(processedLists)
    }

    private fun setUpClickListeners() {
        requireBinding.toolbar.binding.btnBack.setOnClickListener { v: View ->
            this.onBackClick(
                v
            )
        }
        requireBinding.toolbar.binding.btnSave.setOnClickListener { v: View ->
            this.onSaveClick(
                v
            )
        }
    }

    /**
     * Navigates away without saving, so the adapter's rearranged rows are discarded.
     */
    private fun onBackClick(view: View) {
        if (g() != null) {
            Navigation.findNavController(requireActivity(), R.id.act_main_container).I()
        }
    }

    private fun onSaveClick(view: View) {
        // Re-reads the preference at save time. Because matching is by id, the order returned does
        // not change which sort number each list receives.
        val sortOrder = AppPreferences.getPreferences(requireContext()).getShoppingListSortOrder()

        val originalRecipes = ctrOverviewShoppingList.getSortedLists(sortOrder)
        val sizeDraglist: Int = recipeAdapter?.itemList?.size!!
        val originalRecipesSize = originalRecipes.size
        // Example: rows dragged to [L3, L1, L2] give L3 sort order 0, L1 1 and L2 2. A list with
        // no row of the same id keeps its previous sort order.
        if (sizeDraglist > 0) {
            var i = 0
            while (i < sizeDraglist) {
                if (originalRecipesSize > 0) {
                    var i2 = 0
                    while (i2 < originalRecipesSize) {
                        // Null when the row's entry is null. Such a row matches only an original
                        // whose id is also null.
                        val itemId = recipeAdapter!!.itemList[i].second?.id
                        val item2 = originalRecipes[i2].id
                        if (itemId == item2) {
                            originalRecipes[i2].setSortOrder(i)
                        }
                        i2++
                    }
                }
                i++
            }
        }
        // Saves the full list from the controller, including lists whose order did not change.
        ctrOverviewShoppingList.saveSortOrder(originalRecipes)
        if (g() != null) {
            Navigation.findNavController(requireActivity(), R.id.act_main_container).I()
        }
    }

    private fun showTitle() {
        requireBinding.toolbar.binding.tvTitle.setText(R.string.sort_lists_title)
    }

    private fun initViews() {
        showTitle()
        // The shared layout's refresh layout is switched off, so pulling on this screen does
        // nothing.
        requireBinding.refreshLayout.isEnabled = false
    }

    // Show warning, if sort order is by name or by progress
    private fun showSortWarning() {
        val sortOrder = AppPreferences.getPreferences(requireContext()).getShoppingListSortOrder()
        // Both orders rearrange the list independently of the stored sort numbers. These are the
        // cases where the warning dialog is shown.
        if ((sortOrder == EnumOverviewShoppingListReceiverSortOrder.BY_NAME) ||
            (sortOrder == EnumOverviewShoppingListReceiverSortOrder.BY_PROGRESS)
        ) {
            if (context != null) {
                DialogHelper.showDialog(
                    R.string.settings_sort_order_title, R.string.sort_order_warning,
                    requireContext()
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SortOverviewBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view hierarchy is not kept alive by the fragment.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadArguments()
        initViews()
        loadShoppingLists()
        setUpClickListeners()
        showSortWarning()

        // getInstance may return null, and then the visit is not tracked.
        val analytics: Analytics? = Analytics.getInstance()
        analytics?.trackScreen("Sort shopping lists")
    }
}
