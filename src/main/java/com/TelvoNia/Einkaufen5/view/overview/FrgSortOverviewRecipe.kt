/*
 * Shows the recipes of one document channel as a vertical drag-and-drop list and turns the dragged
 * order into stored sort numbers when the user taps save. onViewCreated sets things up in a fixed
 * order: it reads the channel from the arguments, prepares the toolbar, has
 * RecipeOverviewController load the recipes in BY_ORDER order and hands them to RecipeSortAdapter,
 * and only then wires the toolbar buttons. On save the controller's recipe list is read again.
 * Each recipe gets the position of the row with the same id, and the controller persists the whole
 * list. The view binding exists only between onCreateView and onDestroyView.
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
import com.TelvoNia.Einkaufen5.controller.overview.RecipeOverviewController
import com.TelvoNia.Einkaufen5.controller.overview.adapter.RecipeSortAdapter
import com.TelvoNia.Einkaufen5.model.datastructures.DsRecipe
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.dialog.DialogHelper
import com.TelvoNia.Einkaufen5.view.misc.DragSortRowItem
import databinding.SortOverviewBinding

/**
 * In this screen you can sort the order of the recipes.
 */
class FrgSortOverviewRecipe : Fragment() {
    private var binding: SortOverviewBinding? = null
    /**
     * Non-null access to binding. It throws NullPointerException if used before onCreateView or
     * after onDestroyView.
     */
    private val requireBinding
        get() = binding!!

    private var recipeAdapter: RecipeSortAdapter? = null
    private lateinit var ctrOverviewRecipe: RecipeOverviewController
    /**
     * Set only by loadArguments. Reading it earlier throws UninitializedPropertyAccessException,
     * so loadRecipes must run after loadArguments.
     */
    private lateinit var documentChannel: String

    private fun loadArguments() {
        val args = arguments
        if (args != null) {
            // A missing documentChannel key fails here through !!. A null arguments bundle leaves
            // the field unset instead.
            documentChannel = args.getString("documentChannel")!!
        }
    }

    private fun setUpDragList(items: List<Pair<Long, DsRecipe?>>) {
        // setup drag list
        requireBinding.dragListView.setCustomDragItem(
            DragSortRowItem(
                requireContext(),
                R.layout.row_drag_sort
            )
        )
        requireBinding.dragListView.setLayoutManager(LinearLayoutManager(context))
        recipeAdapter = RecipeSortAdapter(items, context)
        requireBinding.dragListView.setAdapter(recipeAdapter, true)
        // Restricts drags to the vertical axis of this single-column list.
        requireBinding.dragListView.setCanDragHorizontally(false)
    }

    private fun loadRecipes() {
        // Get lists and order state
        ctrOverviewRecipe = RecipeOverviewController(documentChannel, requireContext())
        ctrOverviewRecipe.load()
        val lists = ctrOverviewRecipe.getRecipesSorted(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER)
        // Pairs each recipe with its load position as a Long key, so three recipes become (0, R1),
        // (1, R2), (2, R3).
        var i: Long = 0
        val returnValue = ArrayList<Pair<Long, DsRecipe?>>()
        for (item in lists) {
            val pair = Pair(i++, item)
            returnValue.add(pair)
        }
        setUpDragList(returnValue)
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
     * Leaves without saving. The dragged order exists only in the adapter's list and is dropped.
     */
    private fun onBackClick(view: View) {
        if (g() != null) {
            Navigation.findNavController(requireActivity(), R.id.act_main_container).I()
        }
    }

    private fun onSaveClick(view: View) {
        // Fetches the recipes from the controller again instead of using the adapter's objects.
        // Matching below is by id, so the order of this list does not affect the result. Example:
        // rows dragged to [C, A, B] give C sort order 0, A 1 and B 2. A recipe with no matching
        // row keeps its old sort order.
        val originalRecipes = ctrOverviewRecipe.getRecipesSorted(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER)
        val sizeDraglist: Int =
            recipeAdapter?.itemList?.size!!
        val originalRecipesSize = originalRecipes.size
        if (sizeDraglist > 0) {
            var i = 0
            // The outer loop walks the rows in their on-screen order, so i is each row's new
            // position. The inner loop scans every original recipe for the same id, which takes
            // rows × recipes steps.
            while (i < sizeDraglist) {
                if (originalRecipesSize > 0) {
                    var i2 = 0
                    while (i2 < originalRecipesSize) {
                        val item = recipeAdapter?.itemList?.get(i)?.second as DsRecipe?
                        val itemId = item?.id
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
        // Hands every recipe from the controller to saveSortOrder, whether its order changed or
        // not.
        ctrOverviewRecipe.saveSortOrder(originalRecipes)
        if (g() != null) {
            Navigation.findNavController(requireActivity(), R.id.act_main_container).I()
        }
    }

    private fun showTitle() {
        requireBinding.toolbar.binding.tvTitle.setText(R.string.sort_recipes_title)
    }

    private fun initViews() {
        showTitle()
        // The shared layout's refresh layout is switched off, so it takes no pull gesture on this
        // screen.
        requireBinding.refreshLayout.isEnabled = false
    }

    // Show warning, if sort order is by name
    private fun showSortWarning() {
        // Recipes here are loaded BY_ORDER no matter what this preference says. The dialog appears
        // only when the preference is BY_NAME.
        val sortOrder = AppPreferences.getPreferences(requireContext()).getRecipeSortOrder()
        if (sortOrder == EnumOverviewShoppingListReceiverSortOrder.BY_NAME) {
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
        // Drops the binding so the fragment keeps no reference to a destroyed view hierarchy.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadArguments()
        initViews()
        loadRecipes()
        setUpClickListeners()

        showSortWarning()

        // getInstance may return null, and then this screen visit is not tracked.
        val analytics: Analytics? = Analytics.getInstance()
        analytics?.trackScreen("Sort recipes")
    }
}
