/*
 * Shows a recipe's ingredients in a drag list so the user can reorder them, then writes the new
 * order back. When the view is created it reads the channel and recipe id from the arguments,
 * loads the ingredients through a RecipeIngredientController and hands them, each paired with its
 * starting index, to a SortIngredientAdapter. Save reloads the ingredients, gives each one the
 * adapter position of the item with the same id as its sortOrder, saves them and pops the back
 * stack. Cancel only pops the back stack.
 */
package com.TelvoNia.Einkaufen5.view.recipe

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.TelvoNia.Einkaufen5.R
import app.binding.FrgSortBinding
import app.recipe.ingredient.RecipeIngredientController
import com.TelvoNia.Einkaufen5.controller.recipe.adapter.SortIngredientAdapter
import com.TelvoNia.Einkaufen5.model.datastructures.DsIngredient
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.view.misc.ColorDragItemAdapter

class FrgSortIngredient : Fragment() {
    private var documentChannel: String? = null
    private var recipeId: String? = null

    // UI
    private var _binding: FrgSortBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window _binding is null and
     * this throws.
     */
    private val binding get() = _binding!!


    private var adapter: SortIngredientAdapter? = null

    /**
     * Set up in loadIngredients and reused by the save listener to reload and save the same
     * recipe's ingredients.
     */
    private var repository: RecipeIngredientController? = null


    private fun readArguments() {
        this.arguments?.let { args ->
            documentChannel = args.getString("documentChannel")
            recipeId = args.getString("id")
        }
    }

    private fun initList(ingredientsInPairs: List<Pair<Long, DsIngredient>>) {
        binding.dragList.setCustomDragItem(ColorDragItemAdapter(requireContext(), R.layout.row_drag_sort))
        binding.dragList.setLayoutManager(LinearLayoutManager(context))
        adapter = SortIngredientAdapter(ingredientsInPairs, requireContext())
        binding.dragList.setAdapter(adapter, true)
        binding.dragList.setCanDragHorizontally(false)
    }

    private fun loadIngredients() {
        repository = RecipeIngredientController(documentChannel!!, requireContext())
        repository!!.initialize()
        // Pairs each ingredient with its index as a Long, so ingredients a, b, c become (0, a),
        // (1, b), (2, c) in their loaded order.
        val ingredients = repository!!.loadRecipeIngredients(recipeId!!)
        val list = mutableListOf<Pair<Long, DsIngredient>>()
        for (i in ingredients.indices) {
            list.add(Pair(i.toLong(), ingredients[i]))
        }
        initList(list)
    }

    private fun resetViewPagerPosition() {
        val navController = NavHostFragment.findNavController(this)

        // A value is written only when there is a screen below this one; with no previous entry
        // nothing is set.
        if (navController.previousBackStackEntry != null) {
            val navBackStackEntry = navController.previousBackStackEntry!!
            val savedStateHandle = navBackStackEntry.savedStateHandle

            savedStateHandle["view_pager_pos"] = 0
        }
    }

    private fun setupClickListeners() {
        binding.toolbar.getBinding().cancelFrame.setOnClickListener(
            View.OnClickListener { view: View? ->
                if (activity != null) {
                    // Navigates only while attached to an activity, since requireActivity throws
                    // otherwise.
                    Navigation.findNavController(
                        requireActivity(),
                        R.id.act_main_container
                    ).popBackStack()
                }
            })

        // Reloads the ingredients instead of reusing the adapter's copies; the adapter list only
        // supplies the new order, matched by id.
        binding.toolbar.getBinding().saveFrame.setOnClickListener(
            View.OnClickListener { view: View? ->
                val ingredients = repository!!.loadRecipeIngredients(recipeId!!)

                // Apply the adapter's order to the loaded ingredients
                for (i in 0 until adapter!!.itemList!!.size) {
                    // If the user drags c to the top, the adapter list is c, a, b, so c gets
                    // sortOrder 0, a gets 1 and b gets 2. Loaded ingredients with no matching
                    // adapter item keep their old sortOrder.
                    for (j in ingredients.indices) {
                        if (adapter!!.itemList!![i].second.id == ingredients[j].id) {
                            ingredients[j].sortOrder = i
                        }
                    }
                }

                // Persist the new order
                repository!!.saveIngredients(ingredients)

                if (activity != null) {
                    Navigation.findNavController(
                        requireActivity(),
                        R.id.act_main_container
                    ).popBackStack()
                }
            })
    }

    private fun setTitle() {
        binding.toolbar.getBinding().title.setText(R.string.sort_ingredients_title)
    }

    private fun initViews() {
        setTitle()
        binding.swipeRefresh.isEnabled = false
    }

    // **************************
    // onCreate/onDestroy
    // **************************
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FrgSortBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must run first because loadIngredients unwraps documentChannel and recipeId with !! and
        // throws if either argument is missing. The save listener in turn relies on the adapter
        // and repository that loadIngredients sets.
        readArguments()
        initViews()
        loadIngredients()
        setupClickListeners()

        resetViewPagerPosition()

        val tracker = AnalyticsTracker.getInstance()
        tracker?.trackScreen("Sort ingredients")
    }
}
