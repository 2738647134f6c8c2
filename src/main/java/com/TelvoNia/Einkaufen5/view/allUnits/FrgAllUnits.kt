/*
 * Shows the editable list of units for one document channel, lets the user add units from an input
 * row, and lets selected units be renamed through a dialog or deleted with an undo snackbar.
 * UnitController is the data source: its listener passes old and new lists with a DiffResult, and
 * updateUnits posts that work to the main thread. There the adapter is built on first use, the
 * diff is applied, the scroll position is restored and the action mode title is refreshed.
 * Selection and action mode run through ActionModeController and the ScreenCallback built in
 * setupActionModeListener, which starts the mode, opens the edit dialog and performs deletion.
 * onViewCreated must read the arguments before the controller is created, and must create the
 * controller before the action mode controller, which takes its unit list. onPause saves the
 * scroll position and drops the adapter, so the next update rebuilds it and restores the position.
 */
package com.TelvoNia.Einkaufen5.view.allUnits

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Html
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.view.ActionMode
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.findNavController
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import dialogs.DialogFactory
import callbacks.ActionCallback2
import callbacks.DismissCallback
import callbacks.ScreenCallback
import callbacks.UnitListCallback
import callbacks.UnitRenameCallback
import app.binding.AllUnitsFragmentBinding
import app.dialog3.DialogHelper
import extensions.empty
import app.unit.UnitController
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.allUnits.adapter.ActionModeController
import com.TelvoNia.Einkaufen5.controller.allUnits.adapter.AllUnitsAdapter
import com.TelvoNia.Einkaufen5.controller.overview.ShoppingListOverviewController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.BaseShoppingListItemController
import com.TelvoNia.Einkaufen5.controller.shoppingListItem.ShoppingListItemControllerFactory
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumDeletedItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.model.datastructures.EnumUnitReceiverChoice
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.SwipeRefreshHelper
import com.TelvoNia.Einkaufen5.util.ThemeHelper
import com.TelvoNia.Einkaufen5.util.UndoSnackbarHelper
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.TelvoNia.Einkaufen5.util.view.OverviewDividerDecoration
import com.TelvoNia.Einkaufen5.util.view.SnackbarHelper
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.TelvoNia.Einkaufen5.util.view.ThemeStatusBar
import com.TelvoNia.Einkaufen5.view.ActMain
import com.couchbase.lite.CouchbaseLiteException
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * This class represents the ui for all units.
 *
 */
class FrgAllUnits : Fragment() {
    /**
     * Reference to the view.
     */
    lateinit var rootView: View

    /**
     * Unique channel for every document.
     */
    private lateinit var documentChannel: String

    /**
     * Keeps track of last position.
     */
    private var layoutState: Parcelable? = null

    /**
     * Backing field for binding; it is non-null from onCreateView until onDestroyView clears it.
     */
    private var _binding: AllUnitsFragmentBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; onDestroyView sets _binding to null, so
     * code that may run after the view is gone, such as the posted diff, checks _binding first.
     */
    private val binding get() = _binding!!

    /**
     * Provides access to unit database operations.
     */
    private lateinit var unitController: UnitController

    /**
     * Reference to the recycler view adapter.
     */
    private var adapter: AllUnitsAdapter? = null

    /**
     * Reference to action mode listener.
     */
    private lateinit var actionModeListener: ScreenCallback

    /**
     * Reference to the action mode callback.
     */
    private lateinit var actionModeAllUnits: UnitsActionModeCallback

    /**
     * Reference to the action mode.
     */
    private var actionMode: androidx.appcompat.view.ActionMode? = null

    /**
     * Reference to the action mode controller.
     */
    private lateinit var actionModeController: ActionModeController

    /**
     * Hold a reference to a newly inserted unit so that we can
     * scroll to it when it is displayed by the adapter.
     */
    private var pendingUnitId: String? = null

    /**
     * Hint in the edit text.
     */
    private fun setEditTextHint() {
        // Uses editText, so setupInputLayout must have run first; onViewCreated calls this method
        // last for that reason. The HTML wraps the unit label in italics.
        this.editText.setHint(
            Html.fromHtml(
                "<i>" + getString(R.string.unit) + "</i>",
                Html.FROM_HTML_MODE_COMPACT
            )
        )
    }

    /**
     * Setups up the recycler view.
     */
    @Suppress("DEPRECATION")
    private fun setupRecyclerView() {
        // An adapter already exists unless this is the first update or onPause has cleared it.
        // Returning here keeps later diffs applied to the same adapter instead of replacing it on
        // every update.
        if (adapter != null) return
        val linearLayoutManager = LinearLayoutManager(context)
        linearLayoutManager.orientation = RecyclerView.VERTICAL
        binding.recyclerView.layoutManager = linearLayoutManager
        binding.recyclerView.setHasFixedSize(false)

        if (AppSettings.getInstance(requireContext()).isVisualDivider()) {
            // The RecyclerView outlives an adapter rebuild after onPause, so checking the
            // decoration count keeps a second divider from being stacked on the same view.
            if (binding.recyclerView.itemDecorationCount == 0) {
                val dividerItemDecoration = OverviewDividerDecoration(requireContext())
                binding.recyclerView.addItemDecoration(dividerItemDecoration)
            }
        }

        // The adapter and the action mode controller are both given unitController.units, so
        // selection state and displayed rows come from the same list.
        val list = this.unitController.units
        val a = AllUnitsAdapter(list, requireContext(), this.actionModeController,
            object : ActionCallback2 {
                override fun onUnitSelected() {
                    this@FrgAllUnits.showEditDialog()
                }
            })
        a.loadPreferences()
        adapter = a

        // The observer must be registered before the adapter is attached, so that insert and
        // change events from the first diff already reach it.
        observeAdapter(a)

        binding.recyclerView.adapter = a
    }

    /**
     * Inflates the include layout for user input and initializes the edittext and button.
     *
     */
    private fun setupInputLayout() {
        // A ViewStub can be inflated only once because it replaces itself in the hierarchy.
        // Calling this again on the same view would no longer find the stub, so it runs once per
        // created view from setupViews.
        val inputLayout = rootView.findViewById<ViewStub>(R.id.frg_all_units_viewStub_input_layout)
            .inflate() as ConstraintLayout
        editText = inputLayout.findViewById(R.id.include_edit_text_without_viewswitcher_edt)
        okButton = inputLayout.findViewById(R.id.include_edit_text_without_viewswitcher_iv_ok_button)
    }

    /**
     * Setups up the action mode listener and the action mode controller.
     */
    @Suppress("DEPRECATION")
    private fun setupActionModeListener() {
        // This callback is what ActionModeController uses to drive the screen: it starts the
        // action mode, opens the edit dialog, updates the title and performs deletion.
        actionModeListener = object : ScreenCallback {
            override fun onStart() {
                this@FrgAllUnits.showEditDialog()
            }

            override fun onStop() {
                // actionMode is set only in onFinish, so onStop and setScreenTitle rely on the
                // mode having been started there first.
                actionMode!!.finish()
            }

            override fun onResume() {
                // Deselects all units and brings back the normal status bar colour; the activity
                // check prevents requireActivity from throwing once the fragment is detached.
                actionModeController.clearSelection(adapter)
                if (activity != null) {
                    ThemeStatusBar.applyPrimaryDarkStatusBar(requireActivity())
                }
            }

            override fun setScreenTitle(title: String) {
                actionMode!!.title = title
            }

            override fun onFinish() {
                if (activity != null) {
                    val a = requireActivity() as ActMain
                    // A fresh UnitsActionModeCallback is created each time the mode starts, and
                    // the returned ActionMode is stored so the title can be changed and the mode
                    // finished later.
                    actionModeAllUnits = UnitsActionModeCallback(
                        a, actionModeListener
                    )
                    this@FrgAllUnits.actionMode = a.startSupportActionMode(
                        actionModeAllUnits
                    )
                    ThemeStatusBar.applyActionModeStatusBar(requireActivity())
                }
            }

            override fun setLoading(isVisible: Boolean) {
                actionModeAllUnits.setEditVisible(isVisible)
            }

            override fun onReload() {
                KeyboardHelper.hideKeyboard(requireActivity())
            }

            override fun onClear() {
                // The count and the selected units are read before deleteSelectedUnits, because
                // the snackbar text and the item scan below both need the selection as it was
                // before deletion.
                val amount = unitController.countSelectedUnits()
                // Units to delete
                val tmpUnits = unitController.getSelectedUnits()
                unitController.deleteSelectedUnits()
                // We have to clear items that use the unit to delete.
                // Get shopping lists.
                val listController = ShoppingListOverviewController(
                    documentChannel, requireContext()
                )
                // The overview controller is created only for this deletion, and is initialized
                // before its lists are read.
                listController.initialize()
                val listItems = listController.getSortedShoppingLists(
                    EnumOverviewShoppingListReceiverSortOrder.BY_ORDER
                )
                val listItemController =
                    ShoppingListItemControllerFactory.createController(
                        EnumItemType.ITEM, documentChannel, requireContext()
                    )
                listItemController.initialize()

                // Each deleted unit is checked against every item of every list. For example, 2
                // deleted units and 3 lists make 6 calls to getAllItemsOfList, and every item
                // whose unit id equals one of the deleted ids is collected.
                val amountUnits = tmpUnits.size
                val amountLists = listItems.size
                val tmpItems = mutableListOf<DsShoppingListItem>()

                // Get items to delete.
                for (i in 0 until amountUnits) {
                    for (j in 0 until amountLists) {
                        val listOfListItems =
                            listItemController.getAllItemsOfList(listItems[j].id)
                        for (k in listOfListItems.indices) {
                            if (listOfListItems[k].dsShoppingListItemUnit.id == tmpUnits[i].id) {
                                tmpItems.add(listOfListItems[k])
                            }
                        }
                    }
                }
                // All collected items are passed in one call, after the scan has finished.
                listItemController.updateItemsCategoryInLists(tmpItems)

                // Handle undo
                val und = UndoDeleteCallback(this@FrgAllUnits, listItemController,tmpItems)
                // The undo helper receives the item controller and the collected items, so the
                // callback can restore units and item units from them; the amount read earlier
                // drives the message.
                val undoSnackbarHelper = UndoSnackbarHelper(binding.snackbar, und)
                undoSnackbarHelper.showDeletedItems(amount, EnumDeletedItemType.UNIT)
            }
        }
        val unitList = unitController.units
        this.actionModeController = ActionModeController(
            unitList, actionModeListener
        )
    }

    /**
     * Sets up all listeners for this screen.
     */
    private fun setupListeners() {
        okButton.setOnClickListener {
            // Leading and trailing spaces are trimmed before the name reaches createUnit, so input
            // made only of spaces arrives as an empty string.
            val unit = editText.text.toString().trim()
            addUnit(unit)
        }

        editText.setOnKeyListener { v, keyCode, event ->
            if (event.action != KeyEvent.ACTION_DOWN) return@setOnKeyListener false
            // Only ACTION_DOWN of Enter adds a unit, so one key press does not submit twice.
            // Returning true consumes the event; other keys return false and keep their default
            // behaviour.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                val unit = editText.text.toString().trim()
                this@FrgAllUnits.addUnit(unit)
                return@setOnKeyListener true
            }
            false
        }
    }

    /**
     * Sets up the swipe to refresh functionality.
     */
    private fun setupSwipeRefresh() {
        // Both colours are resolved from theme attributes, so the refresh indicator follows the
        // current theme. The context check skips setup when the fragment is not attached.
        if (context != null) {
            binding.swipeRefreshLayout.setProgressBackgroundColorSchemeColor(ThemeAttributeResolver.resolveColorAttribute(requireContext(), R.attr.listerSwipeRefreshLayoutBackground))
            binding.swipeRefreshLayout.setColorSchemeColors(ThemeAttributeResolver.resolveColorAttribute(requireContext(), R.attr.listerSwipeRefreshLayoutProgressBar))
            val layout = binding.swipeRefreshLayout
            SwipeRefreshHelper.setupRefresh(
                requireActivity(), layout
            )
        }
    }

    /**
     * Setups up the toolbar.
     */
    private fun setupToolbar() {
        // Tint the back arrow white.
        val drawable =
            ContextCompat.getDrawable(requireContext(), R.drawable.arrow_left)
        // getDrawable may return null, hence the safe call; the icon is still assigned even if it
        // is null.
        drawable?.setTint(ContextCompat.getColor(requireContext(), R.color.white))

        binding.toolbar.navigationIcon = drawable
        // The keyboard is hidden before leaving, so it does not remain open over the previous
        // screen.
        binding.toolbar.setNavigationOnClickListener {
            //Hide keyboard
            KeyboardHelper.hideKeyboardForView(requireContext(), editText)
            val nc = requireActivity().findNavController(R.id.act_main_container)
            nc.popBackStack()
        }
    }

    private fun setupViews() {
        setupToolbar()
        setupInputLayout()

        // Runs after the toolbar and input row are set up, as part of building a new view.
        ThemeHelper.hideShadowIfDark(binding.viewShadow, requireActivity())
    }

    /**
     * This method instantiates the units controller.
     *
     */
    private fun setupController() {
        // The fragment instance can outlive its view, so a controller from an earlier view is
        // reused instead of creating a second one with a second listener.
        if (this::unitController.isInitialized) return

        val context = requireContext()
        val listener = object : UnitListCallback {

            // Each unit is copied with the data class copy(), so the list handed out does not
            // share instances with unitController.units and later edits do not change an old
            // snapshot.
            override fun getUnits(): MutableList<DsUnit> {
                return unitController.units
                    .map { it.copy() }
                    .toMutableList()
            }

            override fun updateUnits(
                oldList: List<DsUnit>,
                newList: List<DsUnit>,
                diffResult: DiffUtil.DiffResult
            ) {
                // Posting to the main looper lets the controller call this from any thread. If the
                // view has been destroyed before the post runs, the null binding check drops the
                // update.
                Handler(Looper.getMainLooper()).post {
                    if (_binding == null) return@post

                    setupRecyclerView()

                    adapter?.applyDiffResult(oldList, newList, diffResult)

                    // Restore the saved scroll position.
                    binding.recyclerView.layoutManager?.let {
                        // layoutState is saved in onPause and cleared after use, so the saved
                        // position is applied only on the first update after returning, not on
                        // every later change.
                        it.onRestoreInstanceState(layoutState)
                        layoutState = null // consume it
                    }

                    // Scroll to a newly added unit.
                    if (unitController.isChanged()) {
                        // addUnit marks a successful insert with setChangedWithName(true, name).
                        // That name is looked up here once the new list is shown, and the flag is
                        // then reset so that later updates do not scroll again.
                        val index =
                            unitController.findUnitIndexByName(unitController.getSelectedUnitName())
                        if (index >= 0 && index <= adapter!!.itemCount) {
                            binding.recyclerView.smoothScrollToPosition(index)
                        }
                        unitController.setChangedWithName(false, "")
                    }

                    // Keeps the action mode in step with the selection after each update. For
                    // example, 3 selected units give the title "3", and 0 selected units finish
                    // the mode.
                    if (actionMode != null) {
                        val count = unitController.countSelectedUnits()
                        if (count == 0) {
                            actionMode!!.finish()
                        } else if (count> 0) {
                            actionMode!!.title = count.toString()
                        }
                    }
                }
            }
        }

        // documentChannel comes from readArguments, which must have run before this line. The
        // listener above is passed in here, and initialize is called before the receiver choice is
        // set.
        unitController = UnitController(documentChannel, context, listener)
        unitController.initialize()
        unitController.receiveUnitChoice(EnumUnitReceiverChoice.WITHOUT_GENERAL)
    }

    /**
     * This method adds a new unit to the list.
     *
     * @param unit Unit name.
     */
    private fun addUnit(unit: String) {
        // The SUCCESS branch only marks the name; the list itself is updated later through
        // updateUnits, which then scrolls to the new unit.
        val result = unitController.createUnit(unit)
        when (result) {
            EnumReturnValue.SUCCESS -> unitController.setChangedWithName(true, unit)
            EnumReturnValue.ERROR -> {
                if (activity != null) {
                    DialogHelper.showActionFailedDialog(requireActivity(), "YLG0R6KK")
                }
            }
            EnumReturnValue.EMPTY_INPUT -> showMessage(result)
            // For a duplicate name, the message is shown and the list scrolls to the existing
            // entry. If no index is found, only the input is cleared.
            EnumReturnValue.EXISTS_ALREADY -> {
                showMessage(result)
                val index = unitController.findUnitIndexByName(unit)
                // Unit not found.
                if (index < 0) {
                    editText.setText(String.empty())
                    return
                }
                if (index > adapter!!.itemCount) {
                    editText.setText(String.empty())
                    return
                }
                binding.recyclerView.smoothScrollToPosition(index)
            }
            else -> {}
        }
        // Every branch clears the input, either here or just before its early return.
        editText.setText(String.empty())
    }

    /**
     * This method shows a message to the user about the result of adding a unit.
     *
     * @param result Result of the operation.
     */
    private fun showMessage(result: EnumReturnValue) {
        // Maps each result to a long snackbar message; any other value shows nothing.
        when (result) {
            EnumReturnValue.EMPTY_INPUT -> SnackbarHelper.showLongSnackbar(
                getString(R.string.enter_unit), binding.snackbar
            )
            EnumReturnValue.EXISTS_ALREADY -> SnackbarHelper.showLongSnackbar(
                getString(R.string.already_added), binding.snackbar
            )
            EnumReturnValue.ERROR -> SnackbarHelper.showLongSnackbar("ERROR", binding.snackbar)
            else -> {}
        }
    }

    /**
     * Shows the edit dialog.
     *
     */
    private fun showEditDialog() {
        // Needs at least one selected unit; only the first selected unit is passed to the dialog,
        // as its id and name.
        val args = Bundle()
        val unit: DsUnit =
            unitController.getSelectedUnits()[0]
        args.putString("id", unit.id)
        args.putString("name", unit.name)
        val dialog = DialogFactory.createDialog(
            getString(R.string.edit_unit),
            args,
            object : UnitRenameCallback {
                override fun renameUnit(unitName: String, oldUnitId: String): EnumReturnValue? {
                    // The result is written from inside the batch lambda and read after it. It
                    // stays null only if the batch neither runs the rename nor throws.
                    val result = arrayOfNulls<EnumReturnValue>(1)
                    try {
                        // inBatch groups the rename and the deletion of the old unit into one
                        // database batch, so they are applied together.
                        CouchbaseManager.getInstance(requireContext())
                            .database.inBatch {
                                val operation = unitController.renameUnit(
                                    unitName,
                                    oldUnitId
                                )
                                result[0] = operation
                                // Only a successful rename removes the document under the old id;
                                // any other result leaves it in place.
                                if (operation === EnumReturnValue.SUCCESS) {
                                    unitController.deleteUnit(oldUnitId)
                                }
                            }
                    } catch (e: CouchbaseLiteException) {
                        // A database exception is reported as ERROR to the dialog and recorded in
                        // Crashlytics, instead of being thrown to the caller.
                        result[0] = EnumReturnValue.ERROR
                        FirebaseCrashlytics.getInstance().recordException(e)
                        e.printStackTrace()
                    }
                    return result[0]
                }
            } //End of renameUnit
        ) //End create dialog()
        dialog.show(childFragmentManager, "dialog")
    }

    /**
     * Read arguments for this fragment.
     */
    private fun readArguments() {
        // When arguments are present, "documentChannel" must be among them, because the non-null
        // assertion throws otherwise.
        val args = arguments
        if (args != null) {
            val documentChannel = args.getString("documentChannel")
            this.documentChannel = documentChannel!!
        }

    }

    /**
     * Both views are assigned in setupInputLayout and used by the listeners, the hint and the
     * toolbar navigation.
     */
    private lateinit var okButton: ImageView
    lateinit var editText: EditText

    /**
     * Creates a new data observe and sets it up.
     *
     * @param adapter Reference to adapter.
     */
    private fun observeAdapter(adapter: AllUnitsAdapter) {
        // The observer reacts to inserts and changes, so a scroll to pendingUnitId happens only
        // after the adapter has actually shown the new rows.
        adapter.registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                handlePendingUnit()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                handlePendingUnit()
            }

            // pendingUnitId is cleared after one attempt, so it triggers at most one scroll even
            // if the index is out of range.
            private fun handlePendingUnit() {
                if (pendingUnitId != null) {
                    scrollToPendingUnit()
                    pendingUnitId = null
                }
            }

            private fun scrollToPendingUnit() {
                // The index is checked against the current item count before scrolling, so a unit
                // that is not yet shown is skipped rather than causing an invalid position.
                val index = unitController.findUnitIndexById(pendingUnitId)
                if (index >= 0 && index < adapter.itemCount) {
                    binding.recyclerView.smoothScrollToPosition(index)
                }
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The binding is inflated without attaching to the container, as onCreateView requires;
        // the fragment manager adds the returned root itself.
        _binding = AllUnitsFragmentBinding.inflate(
            inflater,
            container,
            false
        )
        rootView = binding.root

        return rootView
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The receiver is stopped here as well as in onPause, so no update is posted for a binding
        // that is about to become null. The controller's start-named call removes its listeners.
        unitController.startUnitReceiver()
        _binding = null
    }

    override fun onPause() {
        super.onPause()
        // Save scroll state.
        if (binding.recyclerView.layoutManager != null) {
            layoutState = binding.recyclerView.layoutManager!!.onSaveInstanceState()
        }
        // Together with onDestroyView, this is the counterpart of the stopUnitReceiver call in
        // onResume.
        unitController.startUnitReceiver()
        if (this::actionModeController.isInitialized) {
            actionModeController.clearSelection(adapter)
        }
        actionMode?.finish()
        // Dropping the adapter makes setupRecyclerView build a new one, with current preferences,
        // on the next update after resuming.
        adapter = null
    }

    override fun onResume() {
        super.onResume()
        // onResume calls stopUnitReceiver, while onPause and onDestroyView call startUnitReceiver,
        // and those names are used consistently throughout the fragment.
        this.unitController.stopUnitReceiver()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The order matters: arguments give documentChannel to the controller, the input views
        // must exist before listeners and hint, and the controller must exist before the action
        // mode controller reads its units.
        readArguments()

        setupViews()
        setupListeners()
        setupController()
        setupActionModeListener()
        setupSwipeRefresh()
        setEditTextHint()

        AnalyticsTracker.getInstance()?.trackScreen("All units")
    }


    /**
     * A nested class that holds the fragment, so it can reach the private unitController when the
     * snackbar reports that it was dismissed.
     */
    class UndoDeleteCallback(
        private val units: FrgAllUnits,
        private val itemController: BaseShoppingListItemController,
        private val items: List<DsShoppingListItem>
    ) : DismissCallback {
        /**
         * Recreates units through the controller, then gives the saved items to the item
         * controller so their units can be set again.
         */
        override fun onDismissed() {
            this.units.unitController.recreateUnits()
            this.itemController.updateUnit(this.items)
        }
    }
}
