/*
 * Hands every loaded item of one shopping list, together with one shop id and name, to the item
 * controller's updateShop. The arguments are read first. A worker thread then loads the list's
 * items and all units. Back on the UI thread, the recycler view is built and the toolbar's cancel
 * and save frames get their listeners. Save calls updateShop and cancel does not; both hide the
 * keyboard and pop the back stack. The lateinit fields must be filled by readArguments and
 * loadData before the recycler setup or a save click reads them.
 */
package com.TelvoNia.Einkaufen5.view.shoppingList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.binding.FrgShoppingListItemsBulkEditBinding
import app.unit.UnitController
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.BaseShoppingListItemController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter.ShoppingListItemAdapter
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumShoppingListItemSortVariant2
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUnitReceiverChoice
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.TelvoNia.Einkaufen5.util.view.OverviewDividerDecoration

/** Fragment class to bulk edit shopping list items.*/
class FrgShoppingListItemsBulkEdit : Fragment() {

    private var _binding: FrgShoppingListItemsBulkEditBinding? = null
    /**
     * Throws via !! when read while _binding is null, that is, before onCreateView or after
     * onDestroyView.
     */
    private val binding get() = _binding!!

    private lateinit var documentChannel: String // document channel
    private lateinit var shoppingListId: String // Id of list
    private lateinit var shopId: String // The shop id to assign items
    private lateinit var shopName: String // The shop name to assign items
    private var sortVariant = 0

    private lateinit var shoppingListItems: List<DsShoppingListItem> // list of shopping list items
    private lateinit var units: List<DsUnit> // list of units
    private lateinit var ctrShoppingListItem: BaseShoppingListItemController // for shopping list

    private fun readArguments() {
        // A null bundle leaves every lateinit argument unset; inside the bundle, a missing string
        // key makes !! throw.
        arguments?.let { bundle ->
            documentChannel = bundle.getString("documentChannel")!!
            shoppingListId = bundle.getString("shoppingListId")!!
            shopId = bundle.getString("shopId")!!
            shopName = bundle.getString("shopName")!!
            // The flags are OR-ed bits; the CATEGORY plus MOVE_ITEMS_TO_END combination is used
            // only when the key is absent.
            sortVariant = bundle.getInt(
                "sortVariant2",
                EnumShoppingListItemSortVariant2.CATEGORY.flag or EnumShoppingListItemSortVariant2.MOVE_ITEMS_TO_END.flag
            )
        }
    }

    private fun initAsync() {
        // Runs on the worker thread, so item and unit loading stays off the UI thread; it finishes
        // before the adapter reads the lists.
        loadData()

        // Without an attached activity, the recycler view and the listeners are never set up.
        activity?.let {
            it.runOnUiThread {
                // Skipped when the view was destroyed before this ran.
                if (_binding == null) return@runOnUiThread
                setupRecyclerViewOnUi()
                // Listeners are bound on the UI thread together with the recycler view setup.
                bindClickListeners()
            }
        }
    }

    private fun setupRecyclerViewOnUi() {
        setupRecyclerView()
    }

    /** Designs recycler view and steps that are only needed once.*/
    private fun setupRecyclerView() {
        val llm = LinearLayoutManager(context)
        llm.orientation = RecyclerView.VERTICAL
        binding.recyclerView.layoutManager = llm
        binding.recyclerView.setHasFixedSize(false)

        // add divider
        val settings = AppSettings.getInstance(requireContext())
        if (settings.isVisualDivider) {
            // Guards against adding a second divider if the recycler view is set up again.
            if (binding.recyclerView.itemDecorationCount == 0) {
                binding.recyclerView.addItemDecoration(OverviewDividerDecoration(requireContext()))
            }
        }

        // The adapter gets the lists loaded by loadData, so this must not run before loadData.
        val adapter = ShoppingListItemAdapter(shoppingListItems, units, requireContext())
        binding.recyclerView.adapter = adapter

        // keep no recycled views of view type 0
        binding.recyclerView.recycledViewPool.setMaxRecycledViews(0, 0)
    }

    /** Load all data.*/
    private fun loadData() {
        loadShoppingListItems()
        loadUnits()
    }

    /** Bind click listeners to elements.*/
    private fun bindClickListeners() {
        // Save only becomes clickable after loading, so ctrShoppingListItem is initialized by
        // then.
        binding.toolbar.getBinding().cancelFrame.setOnClickListener { onCancelClicked(it) }
        binding.toolbar.getBinding().saveFrame.setOnClickListener { onSaveClicked(it) }
    }

    /** Call when cancel button in toolbar is clicked.*/
    private fun onCancelClicked(v: View) {
        // When the fragment has no activity, the click does nothing.
        activity?.let {
            // hide keyboard
            KeyboardHelper.hideKeyboard(requireActivity())

            // navigate back
            Navigation.findNavController(requireActivity(), R.id.act_main_container).popBackStack()
        }
    }

    /** Call when save button in toolbar is clicked.*/
    private fun onSaveClicked(v: View) {
        // Every item loaded for the list, in its sort order, is passed along with the shop id and
        // name from the arguments; this call runs on the UI thread.
        ctrShoppingListItem.updateShop(shoppingListItems, shopId, shopName)

        activity?.let {
            // hide keyboard
            KeyboardHelper.hideKeyboard(requireActivity())

            //navigate back
            Navigation.findNavController(requireActivity(), R.id.act_main_container).popBackStack()
        }
    }

    /** Load all items in shopping list.*/
    private fun loadShoppingListItems() {
        // Kept as a field because onSaveClicked reuses the same controller later.
        ctrShoppingListItem = ShoppingListItemControllerFactory.createController(
            EnumItemType.ITEM, documentChannel, requireContext()
        )

        ctrShoppingListItem.let {
            it.initialize()
            shoppingListItems = it.getItems(
                shoppingListId,
                EnumShoppingListItem.WITHOUT_IS_CHECKED_OFF_HEADER_VIEW,
                sortVariant
            )
        }
    }

    /** Load Units.*/
    private fun loadUnits() {
        val ctrUnit = UnitController(documentChannel, requireContext())
        // All units are fetched through the ALL choice, not a subset.
        units = ctrUnit.listUnitsByChoice(EnumUnitReceiverChoice.ALL)
    }

    /** Set toolbar title.*/
    private fun setToolbarTitle() {
        binding.toolbar.getBinding().title.setText(R.string.edit_all)
    }

    /** Setup toolbar.*/
    private fun setupToolbar() {
        setToolbarTitle()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FrgShoppingListItemsBulkEditBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Once _binding is cleared, the pending UI-thread runnable from initAsync returns without
        // touching views.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Arguments are read on the UI thread before the worker starts, since initAsync reads the
        // lateinit fields.
        readArguments()
        setupToolbar()
        // The thread is not tied to the view lifecycle; only the _binding check in initAsync
        // guards the later UI work.
        Thread { initAsync() }.start()

        AnalyticsTracker.getInstance()?.trackScreen("Bulk edit shopping list items")
    }
}
