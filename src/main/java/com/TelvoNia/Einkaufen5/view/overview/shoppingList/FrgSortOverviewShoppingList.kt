/*
 * Shows the shopping lists of one document channel in a drag-sortable list and, on save, writes
 * each list's row position back as its sort order. onViewCreated reads the channel argument,
 * builds the controller, fetches the lists sorted by the stored setting, wraps each in a Pair
 * keyed by its index and hands them to the drag list's adapter. Saving fetches the lists again,
 * matches every row to its list by id, persists them through the same controller and pops the back
 * stack. loadDocumentChannel must run before loadShoppingLists, and loadShoppingLists before any
 * save, because both read lateinit state set by the step before.
 */
package com.TelvoNia.Einkaufen5.view.overview.shoppingList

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
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.overview.adapter.OverviewShoppingListAdapter
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.view.misc.ColorDragItemAdapter

class FrgSortOverviewShoppingList : Fragment() {
    /**
     * Non-null only between onCreateView and onDestroyView; reading binding outside that window
     * makes checkNotNull throw IllegalStateException.
     */
    private var _binding: FrgSortBinding? = null
    private val binding get() = checkNotNull(_binding)
    /**
     * Must be set by loadDocumentChannel before loadShoppingLists reads it, otherwise an
     * UninitializedPropertyAccessException is thrown.
     */
    private lateinit var documentChannel: String
    /**
     * Holds the rows in their current dragged order; saveSortOrder reads its itemList to get the
     * new order.
     */
    private var adapter: OverviewShoppingListAdapter? = null
    /**
     * Created in loadShoppingLists and reused by saveSortOrder to fetch and persist the same
     * lists.
     */
    private lateinit var controller: ShoppingListOverviewController

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // attachToRoot is false because the fragment manager attaches the returned root itself.
        _binding = FrgSortBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The fragment can outlive its view, so the binding is dropped here to free the view
        // hierarchy.
        _binding = null
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadDocumentChannel()
        initViews()
        loadShoppingLists()
        setupClickListeners()

        checkSortOrderWarning()

        // Tracking
        AnalyticsTracker.getInstance()?.trackScreen("Sort shopping lists")
    }

    private fun loadDocumentChannel() {
        arguments?.let {
            // The !! throws NullPointerException when the "documentChannel" key is absent.
            documentChannel = it.getString("documentChannel")!!
        }
    }

    private fun initViews() {
        setTitle()

        // Pull-to-refresh is turned off, so the gesture does nothing on this screen.
        binding.swipeRefresh.isEnabled = false


    }

    private fun loadShoppingLists() {
        controller = ShoppingListOverviewController(documentChannel, requireContext())
        controller.initialize()

        val sortOrder = AppSettings.getInstance(requireContext()).sortOrderShoppingList
        val dsShoppingLists = controller.getSortedShoppingLists(sortOrder)

        // Last valid index; with no lists it is -1, so the range 0..-1 below is empty and no pairs
        // are built.
        val nrItems = dsShoppingLists.size - 1
        val shoppingListsInPairs = mutableListOf<Pair<Long, DsOverviewShoppingList>>()

        // Each Pair's first value is the row index as a Long, e.g. three lists get keys 0, 1 and
        // 2.
        for (i in 0..nrItems) {
            shoppingListsInPairs.add(
                Pair(
                    i.toLong(),
                    dsShoppingLists[i]
                )
            )
        }

        showShoppingLists(shoppingListsInPairs)
    }

    private fun showShoppingLists(shoppingListsInPairs: List<Pair<Long, DsOverviewShoppingList>>) {
        // The dragged row is drawn with the row_drag_sort layout.
        binding.dragList.setCustomDragItem(
            ColorDragItemAdapter(
                requireContext(),
                R.layout.row_drag_sort
            )
        )

        binding.dragList.setLayoutManager(LinearLayoutManager(context))
        adapter = OverviewShoppingListAdapter(shoppingListsInPairs, requireContext())
        binding.dragList.setAdapter(adapter, true)

        // Rows can only be moved up and down.
        binding.dragList.setCanDragHorizontally(false)
    }

    private fun setupClickListeners() {
        binding.toolbar.getBinding().cancelFrame.setOnClickListener {
            navigateBack(it)
        }

        binding.toolbar.getBinding().saveFrame.setOnClickListener {
            saveSortOrder(it)
        }
    }

    private fun navigateBack(it: View) {
        // requireActivity throws once the fragment is detached, so navigation only happens while
        // attached.
        if (activity != null) {
            Navigation.findNavController(
                requireActivity(),
                R.id.act_main_container
            ).popBackStack()
        }
    }

    private fun saveSortOrder(it: View) {
        val sortOrder = AppSettings.getInstance(requireContext()).sortOrderShoppingList
        // Fresh list objects are fetched in the same stored order; their sortOrder fields are
        // changed and then saved.
        val dsShoppingLists = controller.getSortedShoppingLists(sortOrder)

        // Throws IllegalStateException if no adapter was set, i.e. the lists were never shown.
        val nrRows = checkNotNull(adapter?.itemList?.size)
        val nrLists = dsShoppingLists.size

        // The row position becomes the new sort order of the matching list.
        for (i in 0 until nrRows) {
            // Every row is compared with every list by id, e.g. if row 0 holds the list with id
            // "b", list "b" gets sortOrder 0; a list matching no row keeps its old sortOrder.
            for (j in 0 until nrLists) {
                if (checkNotNull(adapter).itemList[i].second?.id == dsShoppingLists[j].id) {
                    dsShoppingLists[j].sortOrder = i
                }
            }
        }

        // Persists all fetched lists, changed or not.
        controller.saveShoppingLists(dsShoppingLists)

        // Pops back to the previous screen only after the save, and only while attached.
        if (activity != null) {
            Navigation.findNavController(
                requireActivity(),
                R.id.act_main_container
            ).popBackStack()
        }
    }

    private fun setTitle() {
        binding.toolbar.getBinding().title.setText(R.string.sort_lists_title)
    }

    private fun checkSortOrderWarning() {
        // True when the stored order is BY_NAME or BY_PROGRESS; only then is the
        // sort_order_warning dialog shown.
        val isRightSortOrder =
            AppSettings.getInstance(requireContext()).sortOrderShoppingList ==
                    EnumOverviewShoppingListReceiverSortOrder.BY_NAME ||
                    AppSettings.getInstance(requireContext()).sortOrderShoppingList ==
                    EnumOverviewShoppingListReceiverSortOrder.BY_PROGRESS

        if (isRightSortOrder) {
            // requireContext would throw without a context, so the dialog is skipped when
            // detached.
            if (context != null) {
                DialogHelper.showInfoDialog(
                    R.string.settings_sort_order_title,
                    R.string.sort_order_warning,
                    requireContext()
                )
            }
        }
    }


}
