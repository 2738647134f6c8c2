/*
 * Lets the user drag a recipe's directions into a new order and save it. onViewCreated reads the
 * recipe id and channel, builds a DirectionManager and fills the drag list from the stored
 * directions. It also tells the previous back stack entry which pager page to show. On save, the
 * directions are fetched again, each one's sortOrder is set to its position in the adapter, and
 * all are written back before the screen is popped.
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
import app.binding.FrgSortBinding
import app.recipe.ingredient.DirectionManager
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.recipe.adapter.DirectionAdapter2
import com.TelvoNia.Einkaufen5.model.datastructures.DsDirection
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.view.misc.ColorDragItemAdapter

/**
 * Drag to order list of directions.
 */
class FrgSortDirection : Fragment() {
    /**
     * This is created in loadDirections and reused by onSaveClicked, so saving depends on the view
     * having been set up first.
     */
    private var documentStore: DirectionManager? = null
    private var documentId: String? = null
    private var documentChannel: String? = null
    private var adapter: DirectionAdapter2? = null

    private var binding: FrgSortBinding? = null

    private fun getBinding(): FrgSortBinding {
        return binding!!
    }

    /**
     * Gets all arguments of this fragment.
     */
    private fun readArguments() {
        val arguments = arguments

        if (arguments != null) {
            documentChannel = arguments.getString("documentChannel")
            documentId = arguments.getString("id")
        }
    }

    /**
     * Sets up the drag list.
     *
     * @param directionList List containing all directions.
     */
    private fun setupList(directionList: List<Pair<Long, DsDirection>>) {
        // Dragging is restricted to the vertical axis, with rows drawn from row_drag_sort.
        getBinding().dragList.setCustomDragItem(ColorDragItemAdapter(requireContext(), R.layout.row_drag_sort))
        getBinding().dragList.setLayoutManager(LinearLayoutManager(context))
        val listAdapter = DirectionAdapter2(directionList, requireContext())
        adapter = listAdapter
        getBinding().dragList.setAdapter(listAdapter, true)
        getBinding().dragList.setCanDragHorizontally(false)
    }

    /**
     * Loads the directions from the document.
     */
    private fun loadDirections() {
        documentStore = DirectionManager(documentChannel!!, requireContext())
        documentStore!!.initialize()

        val directions = documentStore!!.fetchDirectionsForRecipe(documentId)
        val size = directions.size
        val list = ArrayList<Pair<Long, DsDirection>>()

        // Each direction is paired with its starting index as a Long, for example three directions
        // become ids 0, 1 and 2. The drag list gets a stable key that does not change when rows
        // move.
        for (i in 0 until size) {
            list.add(Pair(i.toLong(), directions[i]))
        }

        setupList(list)
    }

    /**
     * Stores the view pager position for the previous back stack entry.
     */
    private fun updateBackStackPosition() {
        val navController = NavHostFragment.findNavController(this)
        // There is nothing to update when this is the first screen on the back stack.
        if (navController.previousBackStackEntry == null) {
            return
        }
        val savedStateHandle = navController.previousBackStackEntry!!.savedStateHandle
        // Writing 1 into the previous entry's SavedStateHandle lets that screen read which pager
        // page to show when it comes back.
        savedStateHandle["view_pager_pos"] = 1
    }

    /**
     * Binds all listener.
     */
    private fun bindListeners() {
        getBinding().toolbar.getBinding().cancelFrame.setOnClickListener { view -> onBackClicked(view)}
        getBinding().toolbar.getBinding().saveFrame.setOnClickListener { view -> onSaveClicked(view)}
    }

    /**
     * Save the order of the directions.
     *
     * @param v Current view.
     */
    private fun onSaveClicked(v: View) {
        // Directions are fetched again, and a row's new position is applied by matching ids, not
        // by list index. If the adapter shows B then A, B gets sortOrder 0 and A gets 1. A stored
        // direction missing from the adapter keeps its old sortOrder.
        val directions = documentStore!!.fetchDirectionsForRecipe(documentId)
        val dirSize = adapter!!.directions.size
        val directionSize = directions.size

        for (i in 0 until dirSize) {
            for (j in 0 until directionSize) {
                if (adapter!!.directions[i].second.id == directions[j].id) {
                    directions[j].sortOrder = i
                }
            }
        }

        // All directions are saved together, and then the screen is popped only if an activity is
        // still attached.
        documentStore!!.saveDirections(directions)

        // Return to other fragment.
        if (activity != null) {
            Navigation.findNavController(requireActivity(), R.id.act_main_container).popBackStack()
        }
    }

    /**
     * Pops backstack when arrow back is clicked.
     *
     * @param v Current view.
     */
    private fun onBackClicked(v: View) {
        if (activity != null) {
            Navigation.findNavController(requireActivity(), R.id.act_main_container).popBackStack()
        }
    }

    /**
     * Sets the title of the tool bar.
     */
    private fun setTitleText() {
        getBinding().toolbar.getBinding().title.setText(R.string.sort_directions_title)
    }

    /**
     * Initializes the view.
     */
    private fun initView() {
        setTitleText()

        // Pull-to-refresh is turned off because the list is loaded once, when the view is created.
        getBinding().swipeRefresh.isEnabled = false
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FrgSortBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // readArguments must run before loadDirections, which dereferences documentChannel with
        // `!!` and throws if the "documentChannel" argument was not passed.
        readArguments()
        initView()
        loadDirections()
        bindListeners()
        updateBackStackPosition()

        val tracker = AnalyticsTracker.getInstance()
        tracker?.trackScreen("Sort directions")
    }
}
