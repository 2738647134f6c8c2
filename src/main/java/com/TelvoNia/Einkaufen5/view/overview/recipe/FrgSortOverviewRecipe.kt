/*
 * Lets the user put the recipes of one document channel into a new order by drag and drop, then
 * saves that order. onViewCreated runs the steps in a fixed order: the channel is read from the
 * arguments first because the controller needs it, and recipes load before the click listeners are
 * set because the save handler uses both the controller and the adapter. Each row's item id is the
 * recipe's starting position. Save reloads the stored recipes, gives each the index its id now has
 * in the adapter, persists them and pops the back stack, while cancel only pops.
 */
package com.TelvoNia.Einkaufen5.view.overview.recipe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FrgSortBinding
import app.dialog3.DialogHelper
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.OverviewRecipeController
import com.TelvoNia.Einkaufen5.controller.overview.adapter.SortRecipeAdapter
import com.TelvoNia.Einkaufen5.model.datastructures.DsRecipe
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.view.misc.ColorDragItemAdapter

/**
 * Fragment to sort recipes by drag and drop.
 */
class FrgSortOverviewRecipe : Fragment() {

    /** Used to access recipe data. */
    private lateinit var ctrOverviewRecipe: OverviewRecipeController

    /** Document channel read from the fragment arguments. */
    private lateinit var documentChannel: String

    private var binding: FrgSortBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; any access outside that window throws a
     * NullPointerException.
     */
    private val requireBinding get() = binding!!

    /** Holds data of drag and drop list. */
    private var recipeAdapter: SortRecipeAdapter? = null

    private fun readArguments() {

        val bundle = this.arguments
        if (bundle != null) {

            // With no argument bundle, documentChannel stays uninitialized and loadRecipes throws
            // when it reads it; a bundle without the key throws here through the !!.
            documentChannel = bundle.getString("documentChannel")!!
        }
    }

    /**
     * Creates list which data are rearranged by drag and drop.
     *
     * @param recipesInPairs Contains all recipes. The long value is used
     *                       as item id.
     */
    private fun setupDragList(recipesInPairs: List<Pair<Long, DsRecipe>>) {

        // Rows being dragged are drawn from the row_drag_sort layout by ColorDragItemAdapter.
        requireBinding.dragList.setCustomDragItem(ColorDragItemAdapter(requireContext(), R.layout.row_drag_sort))

        requireBinding.dragList.setLayoutManager(LinearLayoutManager(context))
        recipeAdapter = SortRecipeAdapter(recipesInPairs, context)
        requireBinding.dragList.setAdapter(recipeAdapter, true)
        // Dragging is restricted to vertical movement, which matches the vertical
        // LinearLayoutManager.
        requireBinding.dragList.setCanDragHorizontally(false)
    }

    /**
     * Loads all recipes and shows them in the drag list.
     */
    private fun loadRecipes() {

        // Load recipes.
        ctrOverviewRecipe = OverviewRecipeController(documentChannel, requireContext())
        ctrOverviewRecipe.init()
        // Loads by stored order, so the list opens in the order the user saved last.
        val recipes = ctrOverviewRecipe.loadRecipesSorted(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER)

        // Convert to special datatype. Is used in this DragAndDrop ListView library.
        val recipeCount = recipes.size
        val recipeSortHelper = ArrayList<Pair<Long, DsRecipe>>()
        // Each recipe's id is its index in the loaded list, so recipes A, B, C get 0, 1, 2, and
        // these ids move with the items while they are dragged.
        for (i in 0 until recipeCount) {

            val pair = Pair(
                i.toLong(),
                recipes[i]
            )
            recipeSortHelper.add(pair)
        }

        // Show recipes.
        setupDragList(recipeSortHelper)
    }

    private fun setupClickListeners() {

        requireBinding.toolbar.getBinding().cancelFrame.setOnClickListener {

            if (activity != null) {

                Navigation.findNavController(requireActivity(), R.id.act_main_container)
                    .popBackStack()
            }
        }
        requireBinding.toolbar.getBinding().saveFrame.setOnClickListener {

            // Set new sort order.
            val recipesOld = ctrOverviewRecipe.loadRecipesSorted(EnumOverviewShoppingListReceiverSortOrder.BY_ORDER)
            // The adapter is created in loadRecipes, which runs before this listener is
            // registered.
            val recipeCountAfterSort = recipeAdapter?.itemList?.size!!
            val recipeCountOld = recipesOld.size
            // The new order comes from matching ids across the two lists. If the adapter shows C,
            // A, B after a drag, C gets sortOrder 0, A gets 1 and B gets 2. A stored recipe with
            // no match in the adapter keeps its old sortOrder.
            for (i in 0 until recipeCountAfterSort) {
                for (k in 0 until recipeCountOld) {

                    val id = recipeAdapter?.itemList?.get(i)?.second?.id
                    if (id == recipesOld[k].id) {

                        recipesOld[k].sortOrder = i
                    }
                }
            }
            // Writes the whole reloaded list, including the sortOrder values changed above.
            ctrOverviewRecipe.saveRecipeOrder(recipesOld)

            if (activity != null) {
                Navigation.findNavController(requireActivity(), R.id.act_main_container)
                    .popBackStack()
            }
        }
    }

    private fun setTitle() {

        requireBinding.toolbar.getBinding().title.setText(R.string.sort_recipes_title)
    }

    private fun initViews() {

        setTitle()
        requireBinding.swipeRefresh.isEnabled = false
    }

    private fun showSortOrderWarning() {

        val settingsSortOrderA = AppSettings.getInstance(requireContext()).sortOrderRecipe

        // The info dialog appears only when the recipe sort setting is BY_NAME; any other setting
        // shows nothing.
        if (settingsSortOrderA == EnumOverviewShoppingListReceiverSortOrder.BY_NAME &&
            context != null
        ) {

            DialogHelper.showInfoDialog(
                R.string.settings_sort_order_title,
                R.string.sort_order_warning,
                requireContext()
            )
        }
    }

    /**
     * @inheritDoc
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // attachToRoot is false because the fragment framework adds the returned root to the
        // container itself.
        binding = FrgSortBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    /**
     * @inheritDoc
     */
    override fun onDestroyView() {
        super.onDestroyView()

        // Dropping the binding stops the fragment from keeping references to views that no longer
        // exist.
        binding = null
    }

    /**
     * @inheritDoc
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read argument.
        readArguments()

        // Setup init values and views.
        initViews()

        // Load and show recipes.
        loadRecipes()

        // Setup event handlers.
        setupClickListeners()

        // Show warning if recipes are sorted by name.
        showSortOrderWarning()

        // Track screen
        val analytics = AnalyticsTracker.getInstance()
        // The tracker instance may be null, and in that case the safe call skips tracking.
        analytics?.trackScreen("Sort recipes")
    }
}
