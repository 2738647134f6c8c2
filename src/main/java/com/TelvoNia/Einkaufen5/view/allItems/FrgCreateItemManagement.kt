/*
 * Shows a form for creating a new item from a name, a category spinner and a unit spinner.
 * onCreateView inflates the binding, then onViewCreated reads the navigation arguments, sets up
 * the views, creates the item, category and unit controllers, wires the click handlers, starts the
 * receivers and registers a focus listener. The category and unit controllers report new lists
 * through callbacks. These callbacks post to the main thread, replace the controller's list in
 * place and rebuild the matching spinner at a chosen position. Saving sends the name and the two
 * spinner selections to the item controller. On success it hands the name to the previous
 * back-stack entry and pops back. The nullable binding is shared by every step, and posted work
 * checks it because onDestroyView clears it.
 */
package com.TelvoNia.Einkaufen5.view.allItems

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Toast
import androidx.navigation.Navigation
import androidx.recyclerview.widget.DiffUtil
import app.binding.FrgCreateItemManagementBinding
import app.category.CategoryController
import app.dialog.AddCategoryDialog
import app.dialog.AddUnitDialog
import app.dialog3.DialogHelper
import app.unit.UnitController
import callbacks.CategoryListCallback
import callbacks.CategoryValidator
import callbacks.ItemListCallback
import callbacks.UnitListCallback
import callbacks.UnitValidator
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allItems.AllItemsController
import com.TelvoNia.Einkaufen5.controller.allItems.ItemControllerFactory
import com.TelvoNia.Einkaufen5.controller.allItems.adapter.AdapterSpinnerCategory
import com.TelvoNia.Einkaufen5.controller.allItems.adapter.UnitSpinnerAdapter
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumCategoryReceiverChoice
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUnitReceiverChoice
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.ErrorReporter
import com.TelvoNia.Einkaufen5.util.view.ExpandedTouchDelegate
import com.TelvoNia.Einkaufen5.util.view.ImageTintHelper
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.TelvoNia.Einkaufen5.util.view.SnackbarHelper

/**
 *
 * A fragment that displays the create new item screen with category and unit spinners.
 *
 */
class FrgCreateItemManagement : BaseItemFragment() {

    // Resets the receiver icons when the window regains focus.
    private var viewListener: ViewTreeObserver.OnWindowFocusChangeListener? = null

    /**
     * Must be set by loadArguments before initControllers runs. If the fragment has no arguments
     * it stays uninitialized, and the first controller construction throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var documentChannel: String
    /**
     * Optional category to preselect; null sends every category update to the GENERAL fallback
     * branch.
     */
    private var categoryId: String? = null

    // Indicates whether the passed category id was already selected in the spinner.
    private var categoryPending = false

    // Controller
    private lateinit var ctrItem: AllItemsController
    /**
     * Like ctrItem and ctrUnit, this lives in the fragment instance rather than the view. The
     * isInitialized guards therefore keep the same controller when the view is recreated.
     */
    private lateinit var ctrCategory: CategoryController
    private lateinit var ctrUnit: UnitController

    // Views
    private var binding: FrgCreateItemManagementBinding? = null

    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws
     * NullPointerException.
     */
    fun getBinding(): FrgCreateItemManagementBinding {
        return binding!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToParent is false because the fragment machinery adds the returned root to the
        // container itself.
        binding = FrgCreateItemManagementBinding.inflate(inflater, container, false)

        // The binding was just assigned, so the !! cannot fail here.
        return binding!!.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        // The order of the calls below matters. loadArguments fills documentChannel, which the
        // controllers need. resetReceiverChoices calls methods on all three lateinit controllers,
        // so it must follow initControllers.
        super.onViewCreated(view, savedInstanceState)
        loadArguments()
        initViews()
        initControllers()

        setupButtonClicks()
        // Starts the list deliveries that end up in updateCategories and updateUnits, which build
        // the spinners.
        resetReceiverChoices()

        observeViewChanges()

        AnalyticsTracker.getInstance()?.trackScreen("Create item management")
    }

    /**
     *
     *
     * Load arguments input argument bundle (passed during navigation).
     *
     *
     */
    private fun loadArguments() {
        // With no arguments bundle nothing is assigned, and documentChannel stays uninitialized.
        arguments?.let {
            // Document channel.
            documentChannel = it.getString("documentChannel")!!
            // Category id input choice.
            categoryId = it.getString("categoryId")
        }
    }

    /**
     *
     *
     * Init views and touch areas.
     *
     *
     */
    private fun initViews() {
        // Toolbar title.
        updateUi()
        // Tints category and unit view.
        ImageTintHelper.tintImageViews(
            requireContext(),
            arrayOf(binding!!.ivCat, binding!!.ivUnit),
        )

        setupListeners()
    }

    /**
     *
     *
     * Init controllers.
     *
     *
     */
    private fun initControllers() {
        // Item first, then category, then unit; each init returns early if its controller already
        // exists.
        initItemController()
        initCategoryController()
        initUnitController()
    }

    /**
     *
     *
     * Init item controller.
     *
     *
     */
    private fun initItemController() {
        // Returns early on a second onViewCreated for the same fragment instance, so controllers
        // and their callbacks are built only once.
        if (::ctrItem.isInitialized) {
            return
        }

        ctrItem = ItemControllerFactory.createControllerWithListener(
            EnumItemType.ITEM,
            documentChannel,
            requireContext(),
            object : ItemListCallback {
                // Builds a new list from clone() of each entry, so the returned list object is
                // separate from ctrItem.items.
                override fun getItems(): MutableList<DsItem> {
                    val newList = mutableListOf<DsItem>()

                    for (i in 0 until ctrItem.items.size) {
                        newList.add(ctrItem.items[i].clone())
                    }

                    return newList
                }

                // Left empty: this screen shows no item list, so item updates need no UI work.
                override fun updateItemList(oldList: List<DsItem>, newList: List<DsItem>, result: DiffUtil.DiffResult) {}
            },
        )
        // Called once, right after construction, on the first creation only.
        ctrItem.initializeLists()
    }

    /**
     *
     *
     * Init category controller.
     *
     *
     */
    private fun initCategoryController() {
        if (::ctrCategory.isInitialized) {
            return
        }

        ctrCategory = CategoryController(
            documentChannel,
            requireContext(),
            object : CategoryListCallback {
                // Same pattern as getItems: a fresh list of cloned entries, separate from
                // ctrCategory.categories.
                override fun getCategories(): MutableList<DsCategory> {
                    val newList = mutableListOf<DsCategory>()

                    for (i in 0 until ctrCategory.categories.size) {
                        newList.add(ctrCategory.categories[i].clone())
                    }

                    return newList
                }

                /*
                 * Applies the new category list on the main thread and updates the spinner.
                 */
                override fun updateCategories(
                    oldList: List<DsCategory>,
                    newList: List<DsCategory>,
                    result: DiffUtil.DiffResult,
                ) {
                    // Posting moves the list replacement and the spinner work onto the main
                    // thread, whatever thread calls updateCategories.
                    Handler(Looper.getMainLooper()).post {
                        // clear plus addAll keeps the same list object, which setupCategorySpinner
                        // hands to the adapter, and fills it with the new entries.
                        ctrCategory.categories.clear()
                        ctrCategory.categories.addAll(newList)

                        // The view may be gone by the time the post runs.
                        if (binding == null) return@post

                        // Branches are checked in order. First comes a selection set by the
                        // add-category dialog, then the passed categoryId, then GENERAL. Example:
                        // after the user adds "Drinks", validateCategory sets selectionEnabled and
                        // the name "Drinks". The next update selects that index and clears both,
                        // so later updates take the other branches. If selectionEnabled is true
                        // but categoryName is null, the post returns without touching the spinner.
                        when {
                            ctrCategory.selectionEnabled -> {
                                ctrCategory.categoryName?.let {
                                    // Search for it and select it.
                                    var index = ctrCategory.indexOfCategoryName(it)

                                    // Update spinner.
                                    setupCategorySpinner(index)

                                    // Reset vars.
                                    ctrCategory.selectionEnabled = false
                                    // Clearing the name and flag makes this branch apply to only
                                    // one list update per successful dialog add.
                                    ctrCategory.categoryName = null

                                    setupCategorySpinner(index)
                                } ?: return@post
                            }

                            // categoryPending becomes true on the first match, so the passed id is
                            // applied to one update only. Later updates with no dialog selection
                            // fall through to the GENERAL branch.
                            categoryId != null &&
                                categoryPending == false -> {
                                categoryPending = true
                                // Search for it and select it.
                                val index =
                                    ctrCategory.indexOfCategory(categoryId)
                                // Update spinner.
                                setupCategorySpinner(index)
                            }

                            else -> {
                                // Search for the general category and select it.
                                val index =
                                    ctrCategory.indexOfCategory("GENERAL")
                                // Update spinner.
                                setupCategorySpinner(index)
                            }
                        }
                    }
                }
            },
        )
        // Called once, right after construction; the category receiver itself is started later in
        // resetReceiverChoices.
        ctrCategory.reset()
    }

    /**
     *
     *
     * Init unit controller.
     *
     *
     */
    private fun initUnitController() {
        if (::ctrUnit.isInitialized) {
            return
        }
        ctrUnit = UnitController(
            documentChannel,
            requireContext(),
            object : UnitListCallback {
                // Returns a new list of copy() results, separate from ctrUnit.units.
                override fun getUnits(): MutableList<DsUnit> {
                    val newList = mutableListOf<DsUnit>()

                    for (i in 0 until ctrUnit.units.size) {
                        newList.add(ctrUnit.units[i].copy())
                    }

                    return newList
                }

                /*
                 * Applies the new unit list on the main thread and updates the spinner.
                 */
                override fun updateUnits(
                    oldList: List<DsUnit>,
                    newList: List<DsUnit>,
                    result: DiffUtil.DiffResult,
                ) {
                    // Like the category callback, this runs the unit list replacement and the
                    // spinner rebuild on the main thread.
                    Handler(Looper.getMainLooper()).post {
                        // In-place replacement keeps the same list object that setupUnitSpinner
                        // passes to the adapter.
                        ctrUnit.units.clear()
                        ctrUnit.units.addAll(newList)

                        // The view may be gone by the time the post runs.
                        if (binding == null) return@post

                        // Newly added unit.
                        if (ctrUnit.isChanged()) {
                            // Set spinner pos to newly added unit.
                            val index =
                                ctrUnit.findUnitIndexByName(ctrUnit.getSelectedUnitName())
                            // Set spinner adapter.
                            setupUnitSpinner(index)

                            // Reset vars.
                            ctrUnit.setChanged(false)
                            // Resetting both values makes later updates fall back to the GENERAL
                            // unit again.
                            ctrUnit.setSelectedUnitName(null)
                        } else {
                            // Set spinner pos to general unit.
                            val index =
                                ctrUnit.findUnitIndexById("GENERAL")
                            // Set spinner adapter.
                            setupUnitSpinner(index)
                        }
                    }
                }
            },
        )
        // Called once on first creation; resetReceiverChoices later chooses which units to
        // receive.
        ctrUnit.initialize()
    }

    /**
     * Intentionally empty; initViews does the view setup for this screen.
     */
    @Override
    override fun setupViews() {
    }

    /**
     *
     *
     * Expand click area.
     *
     *
     */
    @Override
    override fun setupListeners() {
        // Category.
        ExpandedTouchDelegate.expandTouchArea(
            binding!!.ivCatAdd,
            binding!!.nestedScrollContent,
            16,
            8,
        )

        // Unit.
        ExpandedTouchDelegate.expandTouchArea(
            binding!!.ivUnitAdd,
            binding!!.nestedScrollContent,
            16,
            8,
        )
    }

    /**
     * Intentionally empty; this screen has no incoming item bundle to apply.
     */
    @Override
    override fun onItemBundleReady(bundle: Bundle?) {
        // Not needed
    }

    /**
     *
     *
     * Resets the activated state of the category and unit icons.
     *
     *
     */
    @Override
    override fun loadItemData() {
        // The safe call makes this a no-op after onDestroyView. It runs from the focus listener
        // each time the window regains focus, clearing the highlight that the spinner touch
        // listeners set.
        binding?.let {
            it.ivCat.isActivated = false
            it.ivUnit.isActivated = false
        }
    }

    /**
     *
     *
     * Sets the toolbar title.
     *
     *
     */
    @Override
    override fun updateUi() {
        // Uses the toolbar's own binding through getBinding() to set the fixed "new item" title.
        binding!!.toolbar.getBinding().title.setText(R.string.new_item)
    }

    /**
     * The receiver calls here match those in onDestroyView; onResume makes the counterpart call on
     * each controller.
     */
    override fun onPause() {
        super.onPause()
        ctrItem.dispatchReceiverStart()
        ctrCategory.pauseCategoryReceiver()
        ctrUnit.startUnitReceiver()
    }

    override fun onResume() {
        super.onResume()
        ctrItem.dispatchReceiverStop()
        ctrCategory.resumeCategoryReceiver()
        ctrUnit.stopUnitReceiver()
    }

    /**
     * Runs the same receiver calls as onPause before the binding is dropped. Callbacks posted
     * before that check binding and skip the spinners.
     */
    override fun onDestroyView() {
        // The binding is still set here, because it is cleared only at the end of this method.
        super.onDestroyView()
        ctrItem.dispatchReceiverStart()
        ctrCategory.pauseCategoryReceiver()
        ctrUnit.startUnitReceiver()

        // Must run while binding is still non-null, because the listener is registered on the
        // root's ViewTreeObserver.
        binding!!.root.viewTreeObserver.removeOnWindowFocusChangeListener(viewListener)

        // From here on, posted callbacks and loadItemData see null and skip view work.
        binding = null
    }

    /**
     *
     * Setup all ui click actions.
     *
     */
    private fun setupButtonClicks() {
        // <- button
        binding!!.toolbar.getBinding().cancelFrame.setOnClickListener {
            // If the fragment is detached, activity is null and the click does nothing.
            activity?.let { hostActivity ->
                val navController =
                    Navigation.findNavController(hostActivity, R.id.act_main_container)
                navController.popBackStack()
            }
        }

        // save
        binding!!.toolbar.getBinding().saveFrame.setOnClickListener {
            // A null Editable skips the whole save; trim() means a name of only spaces reaches
            // saveNewItem as an empty string.
            binding!!.edtName.text?.let { et ->
                // Name.
                val itemName = et.toString().trim()

                // Category item.
                val category = binding!!.spinnerCat.selectedItem as DsCategory?
                // Unit item.
                val unit = binding!!.spinnerUnit.selectedItem as DsUnit?

                if (!::ctrItem.isInitialized) return@setOnClickListener

                // The selected category must be non-null and have both id and name. Otherwise an
                // error report and a toast are shown and nothing is saved.
                if (category == null ||
                    category.id == null ||
                    category.name == null
                ) {
                    // Something was invalid.
                    ErrorReporter(requireActivity()).sendFeedbackEmail(null, "DsB0hqmK")

                    Toast.makeText(context, "Error - Contact support", Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }

                // Same check for the unit: any null among unit, id or name aborts the save with a
                // report and a toast.
                if (unit == null ||
                    unit.id == null ||
                    unit.name == null
                ) {
                    // Something was invalid.
                    ErrorReporter(requireActivity()).sendFeedbackEmail(null, "qGRTmWZa")

                    Toast.makeText(context, "Error - Contact support", Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }

                // Save item.
                val returnVal = ctrItem.saveNewItem(
                    itemName,
                    category,
                    unit,
                    mutableListOf(),
                )

                // Only EMPTY_INPUT, EXISTS_ALREADY and ERROR are treated as failures. Every other
                // return value, SUCCESS included, falls to the final branch and leaves the screen.
                if (returnVal == EnumReturnValue.EMPTY_INPUT) {
                    // Display empty input error message.
                    binding!!.edtName.error = getString(R.string.enter_item_name)
                    return@setOnClickListener
                } else if (returnVal == EnumReturnValue.EXISTS_ALREADY) {
                    // Display already exists in list error message.
                    KeyboardHelper.hideKeyboard(
                        requireActivity(),
                    )
                    // The keyboard is hidden first so that the snackbar in binding.snackbar is not
                    // covered.
                    SnackbarHelper.showLongSnackbar(getString(R.string.already_added), binding!!.snackbar)
                    return@setOnClickListener
                } else if (returnVal == EnumReturnValue.ERROR) {
                    // Display action failed dialog.
                    activity?.let {
                        // The activity?.let guard means no dialog is shown when the fragment is
                        // detached.
                        DialogHelper.showActionFailedDialog(requireActivity(), "ydiIDuo2")
                    }
                    return@setOnClickListener
                } else {
                    activity?.let {
                        KeyboardHelper.hideKeyboard(
                            requireActivity(),
                        )

                        // Looks up the activity's host controller, the same one the cancel button
                        // uses.
                        val navController =
                            Navigation.findNavController(it, R.id.act_main_container)

                        // only if old fragment exists
                        navController.previousBackStackEntry?.let { entry ->
                            // Pass data bundle back to the previous fragment.
                            val handle = navController.previousBackStackEntry?.savedStateHandle
                            // The receiver reads the new item's name from this bundle under the
                            // key "name".
                            val dataBundle =
                                Bundle().apply {
                                    putString(
                                        "name",
                                        itemName,
                                    )
                                }
                            // The previous fragment picks this up from its savedStateHandle under
                            // "create_item".
                            handle?.set("create_item", dataBundle)
                        }
                        // The pop happens even when there is no previous entry, in which case no
                        // result is handed back.
                        navController.popBackStack()
                    }
                }
            }
        }

        // +
        binding!!.ivCatAdd.setOnClickListener {
            // The dialog calls validateCategory with the entered name. The return value of
            // addCategory is passed back to the dialog unchanged.
            AddCategoryDialog.newInstance(
                getString(R.string.add_category_title),
                CreateCategoryCallback(),
            ).show(childFragmentManager, "dialog")
        }

        binding!!.ivUnitAdd.setOnClickListener {
            // Works like the category dialog but goes through CreateUnitCallback and
            // ctrUnit.addUnit.
            AddUnitDialog.newInstance(
                getString(R.string.add_unit_title),
                CreateUnitCallback(),
            ).show(childFragmentManager, "dialog")
        }
    }

    /**
     *
     * Starts receiving all items, categories and units.
     *
     */
    private fun resetReceiverChoices() {
        // Each call starts a flow that later reaches the controllers' callbacks; ALL asks for
        // every category and every unit.
        ctrItem.refreshItems()
        ctrCategory.startCategoryReceiver(EnumCategoryReceiverChoice.ALL)
        ctrUnit.receiveUnitChoice(EnumUnitReceiverChoice.ALL)
    }

    /**
     *
     * Receives input from add category dialog.
     *
     */
    private inner class CreateCategoryCallback : CategoryValidator {
        /**
         * A successful add only marks the name. The spinner changes when the next category list
         * arrives through updateCategories.
         */
        override fun validateCategory(categoryName: String): EnumReturnValue {
            val returnVal = ctrCategory.addCategory(categoryName)
            if (returnVal == EnumReturnValue.SUCCESS) {
                // Sets spinner index according to category name after new list was received.
                ctrCategory.setSelectionState(true, categoryName)
            }
            return returnVal
        }
    }

    /**
     *
     * Receives input from add unit dialog.
     *
     */
    private inner class CreateUnitCallback : UnitValidator {
        /**
         * A successful add marks the unit as changed. The next updateUnits then selects it by
         * name.
         */
        override fun validateUnit(unitName: String): EnumReturnValue {
            val returnVal = ctrUnit.addUnit(unitName)
            if (returnVal == EnumReturnValue.SUCCESS) {
                ctrUnit.setChangedWithName(true, unitName) // Unit was added.
            }
            return returnVal
        }
    }

    /**
     *
     * Fills in spinner items.
     * Include passed on index.
     *
     */
    private fun setupCategorySpinner(pos: Int) {
        // Returning true consumes every touch event. On ACTION_DOWN the category icon is
        // highlighted. On ACTION_UP the spinner is opened through performClick, because the
        // default handling is bypassed.
        binding!!.spinnerCat.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // refresh drawable state
                binding!!.ivCat.isActivated = true
            } else if (event.action == MotionEvent.ACTION_UP) {
                v.performClick()
            }
            // Consumes the event; the click is performed manually.
            true
        }

        // Setup categories.
        val categoryAdapter = AdapterSpinnerCategory(
            requireContext(),
            R.layout.row_spinner,
            R.layout.row_spinner_dropdown,
            R.id.row_spinner_tv,
            ctrCategory.categories,
        )
        // A new adapter is built on every list update, over ctrCategory.categories.
        binding!!.spinnerCat.adapter = categoryAdapter
        // Set correct position.
        if (pos != -1) {
            // An index of -1 means the lookup found nothing, so setSelection is skipped.
            binding!!.spinnerCat.setSelection(pos)
        }
    }

    /**
     *
     * Fills in spinner items.
     * Include passed on index.
     *
     */
    private fun setupUnitSpinner(pos: Int) {
        // Same touch handling as the category spinner, but it highlights ivUnit; loadItemData
        // clears it on the next focus gain.
        binding!!.spinnerUnit.setOnTouchListener { v, event ->
            if (event.action == MotionEvent.ACTION_DOWN) {
                // refresh drawable state
                binding!!.ivUnit.isActivated = true
            } else if (event.action == MotionEvent.ACTION_UP) {
                v.performClick()
            }
            // Consumes the event; the click is performed manually.
            true
        }

        // Setup units.
        val unitAdapter = UnitSpinnerAdapter(
            requireContext(),
            R.layout.row_spinner,
            R.layout.row_spinner_dropdown,
            R.id.row_spinner_tv,
            ctrUnit.units,
        )
        // Rebuilt on every unit update, over the in-place ctrUnit.units list.
        binding!!.spinnerUnit.adapter = unitAdapter
        // Set correct position.
        if (pos != -1) {
            // A lookup result of -1 skips setSelection.
            binding!!.spinnerUnit.setSelection(pos)
        }
    }

    /**
     *
     * Resets the receiver icons whenever the window regains focus.
     *
     */
    private fun observeViewChanges() {
        // Fires on both focus loss and focus gain; only a gain calls loadItemData.
        val listener =
            ViewTreeObserver.OnWindowFocusChangeListener { hasFocus ->
                if (hasFocus) {
                    loadItemData()
                }
            }

        // Kept in a field so onDestroyView can remove exactly this listener from the root's
        // observer.
        viewListener = listener

        binding!!.root.viewTreeObserver.addOnWindowFocusChangeListener(
            listener,
        )
    }
}
