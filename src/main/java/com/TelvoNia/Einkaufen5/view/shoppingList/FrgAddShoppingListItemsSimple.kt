package com.TelvoNia.Einkaufen5.view.shoppingList

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.binding.AddShoppingListItemsBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.AllItemsController
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter.ShoppingListItemAdapter2
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.view.OverviewDividerDecoration

/**
 * View for adding items from 'All Items' to the shopping list
 */
class FrgAddShoppingListItemsSimple : Fragment() {

    //region Member variables

    // Binding
    private var binding: AddShoppingListItemsBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private val getBinding get() = binding!!

    // Shopping list id
    private lateinit var shoppingListId: String

    // Shop id
    private lateinit var shopId: String

    // Document channel.
    private lateinit var documentChannel: String

    // All items, strings and DsItems.
    private lateinit var itemNames: ArrayList<String>
    private lateinit var items: MutableList<DsItem>

    // Controller
    private lateinit var ctrItem: AllItemsController

    //endregion

    /**
     * Loads the arguments (documentChannel, itemNames, shoppingListId and shopId) from the fragment arguments.
     */
    private fun loadArguments() {

        // When arguments are null the lateinit fields stay unset and the first later read of
        // documentChannel in initController throws UninitializedPropertyAccessException. Each key
        // present but null throws at its !!.
        val arguments = arguments
        if (arguments != null) {
            documentChannel = arguments.getString("documentChannel")!!
            itemNames = arguments.getStringArrayList("itemNames")!!
            shoppingListId = arguments.getString("shoppingListId")!!
            shopId = arguments.getString("shopId")!!
        }
    }

    /**
     * Loads the items from the controller.
     */
    private fun loadItems() {
        items = ctrItem.getAllItems()
    }

    /**
     * Removes all existing items (the ones which are already in the shopping list) from *items*.
     */
    private fun removeExistingItems() {

        // Index loops are used because both lists are modified while they are walked; a for-each
        // loop over either list would throw ConcurrentModificationException.
        var x = 0
        while (x < items.size) {

            // Item name on adapter x.
            val item = items[x].name

            // Loop through all existing items and compare them with the current item on adapter x.
            var y = 0
            while (y < itemNames.size) {

                // If the item in the current item is found in the shopping list, delete the item in the adapter and the itemNames.
                if (item == itemNames[y]) {
                    // Removing at x shifts later items down one place, so the x-- below together
                    // with the x++ at the loop end re-checks the same index. A matched name is
                    // also removed from itemNames, so a name listed once hides only one item with
                    // that name; a second item with the same name stays in the list.
                    items.removeAt(x)
                    itemNames.removeAt(y)
                    x--
                    break
                }
                y++
            }

            x++
        }
    }

    /**
     * Sets progressbar visibility.
     * @param visibility Visibility
     */
    private fun setProgressVisibility(visibility: Int) {
        getBinding.progressBar.visibility = visibility
    }

    /**
     * Sets empty state view by *items* size check.
     */
    private fun updateEmptyView() {
        // The view is only made visible here, never hidden again, since this runs once per view
        // creation.
        if (items.size == 0)
            getBinding.tvNoData.visibility = View.VISIBLE
    }

    /**
     * Initialize RecyclerView.
     */
    private fun setupRecyclerView() {

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = RecyclerView.VERTICAL
        getBinding.rv.layoutManager = layoutManager
        getBinding.rv.setHasFixedSize(false)

        // Add divider
        if (AppSettings.getInstance(requireContext()).isVisualDivider && getBinding.rv.itemDecorationCount == 0)
            getBinding.rv.addItemDecoration(OverviewDividerDecoration(requireContext()))

        // The adapter gets the same list that addItems later receives, so what is shown
        // is what is saved.
        val adapter = ShoppingListItemAdapter2(items, requireContext())
        getBinding.rv.adapter = adapter
    }

    /**
     * Initializes the item controller.
     */
    private fun initController() {
        ctrItem = ItemControllerFactory.createController(EnumItemType.ITEM, documentChannel, requireContext())
        ctrItem.initializeLists()
    }

    /**
     * Set on click listeners
     */
    private fun setupClickListeners() {

        // Discard changes
        getBinding.viewToolbarDoneDiscard.getBinding().cancelFrame.setOnClickListener {
            view -> navigateBack(view)
        }

        // Done adding items to the shopping list
        getBinding.viewToolbarDoneDiscard.getBinding().saveFrame.setOnClickListener {
            view -> onSaveClicked(view)
        }
    }

    /**
     * Navigates to the last view.
     * @param view View
     */
    private fun navigateBack(view: View) {
        // Taps can arrive while the fragment is detached; requireActivity() would throw then.
        if (activity != null)
            requireActivity().findNavController(R.id.act_main_container).popBackStack()
    }

    /**
     * On add items to shopping list button click.
     * @param view View
     */
    private fun onSaveClicked(view: View) {

        setProgressVisibility(View.VISIBLE)

        // The posted save runs later on the main thread, not in the background. onSaveFinished
        // runs in the same posted block after saveItemsInBackground, so the screen pops only once
        // the items are saved.
        Handler(Looper.getMainLooper()).post {
            if (activity != null && binding != null) {
                saveItemsInBackground()
                onSaveFinished()
            }
        }
    }

    /**
     * Saves the items to the shopping list.
     */
    private fun saveItemsInBackground() {

        // requireContext() throws if the fragment is detached by the time the posted save runs;
        // the caller checks for that first.
        val ctrAllSingle = ShoppingListItemControllerFactory.createController(
            EnumItemType.ITEM,
            documentChannel,
            requireContext()
        )
        ctrAllSingle.initialize()
        ctrAllSingle.addItems(items, shoppingListId, shopId)
    }

    /**
     * On save finished.
     */
    private fun onSaveFinished() {
        setProgressVisibility(View.GONE)
        requireActivity().findNavController(R.id.act_main_container).popBackStack()
    }

    /**
     * Sets the toolbar title.
     */
    private fun setToolbarTitle() {
        getBinding.viewToolbarDoneDiscard.getBinding().title.setText(R.string.toolbar_shopping_list_add_items)
    }

    /**
     * Disable pull to refresh and set toolbar title.
     */
    private fun setupInitialState() {

        setToolbarTitle()
        // Disable pull to refresh.
        getBinding.swipeRefreshLayout.isEnabled = false
    }

    /**
     * Create view, set the layout, ...
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = AddShoppingListItemsBinding.inflate(inflater, container, false)
        return getBinding.root
    }

    /**
     * Cleanup on view destroyed.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the view tree held by the binding, as the fragment can outlive its view on the
        // back stack.
        binding = null
    }

    /**
     * View is created.
     * @param view View
     * @param savedInstanceState Bundle or null
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Load arguments.
        loadArguments()

        setupInitialState()

        // Order matters: initController needs documentChannel from loadArguments, loadItems needs
        // ctrItem, and setupRecyclerView must see items after removeExistingItems so the adapter
        // shows only the remaining items.
        initController()
        setupClickListeners()

        // Load the items.
        loadItems()

        // Remove the existing items from *items*
        removeExistingItems()
        updateEmptyView()
        setupRecyclerView()

        // Track screen
        AnalyticsTracker.getInstance()?.trackScreen("Add shopping list items - simple")
    }

}
