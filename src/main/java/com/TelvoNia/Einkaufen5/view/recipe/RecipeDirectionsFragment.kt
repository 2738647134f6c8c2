/*
 * Shows one recipe's cooking directions in a list and lets the user select, edit and delete them
 * through an action mode. The DirectionManager controller drives everything: it observes the
 * recipe and calls back through DirectionListCallback, which posts list diffs to the main thread
 * for the adapter. The call order matters: the arguments are read in onViewCreated, and the
 * controller is built once in onStart, before the selection listener that reads its list.
 * Listening starts in onResume and stops in onPause and onDestroyView. An edit round-trips through
 * a child dialog whose fragment result is saved by adding a new direction and deleting the old one
 * inside one database batch.
 */
package com.TelvoNia.Einkaufen5.view.recipe

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.view.ActionMode
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.TelvoNia.Einkaufen5.R
import app.binding.FragmentRecipeDirectionBinding
import app.recipe.ingredient.DirectionManager
import callbacks.DialogActionCallback
import callbacks.DirectionAdapterListener
import callbacks.DirectionListCallback
import com.TelvoNia.Einkaufen5.controller.recipe.adapter.DirectionAdapter
import com.TelvoNia.Einkaufen5.controller.recipe.adapter.DirectionSelectionController
import app.dialog4.DialogEditDirection
import com.TelvoNia.Einkaufen5.model.datastructures.DsDirection
import com.TelvoNia.Einkaufen5.model.datastructures.EnumDeletedItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.LanguageChecker
import com.TelvoNia.Einkaufen5.util.SwipeRefreshHelper
import com.TelvoNia.Einkaufen5.util.UndoSnackbarHelper
import com.TelvoNia.Einkaufen5.util.couchbase.CouchbaseManager
import com.TelvoNia.Einkaufen5.util.couchbase.QueryCache
import com.TelvoNia.Einkaufen5.util.view.KeyboardHelper
import com.TelvoNia.Einkaufen5.util.view.OverviewDividerDecoration
import com.TelvoNia.Einkaufen5.util.view.SnackbarHelper
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.TelvoNia.Einkaufen5.util.view.ThemeStatusBar
import com.couchbase.lite.CouchbaseLiteException
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.Random

/**
 * Fragment to show list of directions.
 *
 *
 * Arguments:
 * documentChannel = document channel
 * id = id of the recipe
 */
class RecipeDirectionsFragment: Fragment() {
    // View binding
    private var _binding: FragmentRecipeDirectionBinding? = null
    /**
     * Only valid between onCreateView and onDestroyView; reading it outside that window throws
     * because _binding is null.
     */
    private val binding get() = _binding!!

    /**
     * Built lazily by setupRecyclerView and set to null in onPause, so the first list update after
     * resuming creates a fresh adapter.
     */
    private var adapter: DirectionAdapter? = null
    /**
     * Saved in onPause and restored once by the next diff update, which then clears it.
     */
    private var scrollState: Parcelable? = null
    /**
     * Set by readArguments from the "id" argument; initController reads it in onStart, so it must
     * be assigned by then.
     */
    private lateinit var recipeId: String
    private lateinit var documentChannel: String

    // ActionMode
    private var actionMode: ActionMode? = null
    /**
     * Created in onStart; onConfirmDialog passes it to UnitActionModeCallback, so the action
     * mode's events come back through the same listener.
     */
    private lateinit var actionModeListener: DialogActionCallback
    private lateinit var actionModeCallback: UnitActionModeCallback
    /**
     * Recreated on every onStart around the controller's current directions list, and shared with
     * the adapter so both see the same selection.
     */
    private lateinit var actionModeController: DirectionSelectionController

    // Controller
    lateinit var controller: DirectionManager

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Setup view binding
        _binding = FragmentRecipeDirectionBinding.inflate(inflater, container, false)
        // The inflated view is not attached here; attachToParent is false and the fragment manager
        // adds it to the container.
        return binding.getRoot()
    }

    override fun onDestroyView() {
        // Stops the controller's listener before the binding is cleared, so no further updates
        // arrive for the destroyed view.
        super.onDestroyView()

        // Stop listener
        controller.stopListening()

        // Clear binding
        _binding = null
    }

    /**
     * Saves the scroll position, stops updates, drops the selection and any open action mode, then
     * discards the adapter so the next update rebuilds it.
     */
    override fun onPause() {
        super.onPause()

        // Save scroll position
        if (binding.rv.getLayoutManager() != null) {
            scrollState = binding.rv.getLayoutManager()?.onSaveInstanceState()
        }

        // Stop listening
        controller.stopListening()

        // Clear action mode selection
        if (::actionModeController.isInitialized) {
            // Guarded because actionModeController is lateinit and is only assigned in onStart.
            actionModeController.clearSelection(adapter)
        }

        if (actionMode != null) {
            actionMode!!.finish()
        }

        adapter = null
    }

    /**
     * Restarts observation stopped in onPause; the next callback delivers a diff that also
     * rebuilds the adapter.
     */
    override fun onResume() {
        super.onResume()

        // Start listening
        controller.startListening()

        // Update hint text
        updateHint()

        (parentFragment as FrgRecipe?)!!.setSkipSuggestions(true)
    }

    override fun onStart() {
        super.onStart()

        // initController returns early when the controller already exists, so later onStart calls
        // keep the same controller; it must run before initActionModeListener, which reads
        // controller.directions.
        initController()

        // ------------------- ActionMode --------------------
        initActionModeListener()

        initSwipeRefresh()
    }

    /**
     * Arguments are read here, before onStart, because initController needs documentChannel and
     * recipeId.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read arguments
        readArguments()

        // Register fragment result listener
        registerResultListener()

        // Track screen event
        Analytics.getInstance()?.trackScreen("Directions")
    }

    /**
     * Builds the DirectionManager only once per fragment instance, wiring a callback that supplies
     * copies of the current list and applies diff results to the UI.
     */
    private fun initController() {
        // Do we need to setup anything?
        if (this::controller.isInitialized) return

        // Setup directionListCallback
        val directionListCallback: DirectionListCallback = object : DirectionListCallback {
            // Returns a new list whose entries are each direction.copy(), so the caller gets its
            // own list rather than the controller's.
            override fun getDirections(): MutableList<DsDirection> {
                val copy: MutableList<DsDirection> = ArrayList<DsDirection>()

                // Copy all list entries into new list.
                for (direction in controller.directions) {
                    copy.add(direction.copy())
                }

                return copy
            }

            // Receives the old list, the new list and a precomputed DiffUtil result, then does all
            // view work in a Runnable posted to the main looper.
            override fun updateDirections(
                oldList: List<DsDirection>,
                newList: List<DsDirection>,
                result: DiffUtil.DiffResult
            ) {
                val handler = Handler(Looper.getMainLooper())
                handler.post {
                    // Setup RecyclerView
                    setupRecyclerView()

                    if (adapter != null) {
                        // DiffUtil
                        adapter!!.updateDirections(oldList, newList, result)

                        // Restore scroll position
                        if (binding.rv.getLayoutManager() != null) {
                            // Applies the position saved in onPause, then clears it so later
                            // updates do not jump back.
                            binding.rv.getLayoutManager()!!.onRestoreInstanceState(scrollState)
                            scrollState = null
                        }

                        // Does the user want to enter an entry?
                        if (controller.isEntered) {
                            // Looks up the index of the direction marked by enterDirection; a
                            // negative value means it is not in the list.
                            val position = controller.indexOfDirection(
                                controller.directionIdWasEnteredString
                            )

                            // Entry not found
                            if (position < 0) {
                                return@post
                            }

                            // Found entry index. Now scroll there!
                            if (position > adapter!!.itemCount) {
                                return@post
                            }
                            binding.rv.smoothScrollToPosition(position)

                            // Reset value
                            controller.enterDirection(false, "")
                        }

                        // Update ActionMode title
                        if (actionMode != null) {
                            // Update selection size
                            val selectedItems: Int = controller.countSelectedDirections()

                            // No items selected
                            if (selectedItems == 0) {
                                actionMode!!.finish()
                            } else if (selectedItems > 0) {
                                actionMode!!.setTitle(selectedItems.toString())
                            }
                        }
                    }
                }
            }
        }

        // Setup controller
        controller = DirectionManager(documentChannel, requireContext(), directionListCallback)
        // initialize must run before observeRecipeDirections starts delivering data for this
        // recipe.
        controller.initialize()
        controller.observeRecipeDirections(recipeId)
    }

    /**
     * Defines how selection and action-mode events change this screen and the parent FrgRecipe,
     * then hands the listener to a new DirectionSelectionController.
     */
    private fun initActionModeListener() {
        actionModeListener = object : DialogActionCallback {
            override fun onShowDialog() {
                showEditDialog()
            }

            override fun onHideDialog() {
                actionMode!!.finish()
            }

            // Undoes onConfirmDialog: clears the selection, re-enables view pager swiping and the
            // first three tabs, and restores the normal status bar and tab colors.
            override fun onCancelDialog() {
                // Has Fragment context and container?
                if (getActivity() == null || parentFragment == null) return

                // Deselect items
                actionModeController.clearSelection(adapter)

                // Enable tab layout functionality
                val fragment = (parentFragment as FrgRecipe?)
                fragment!!.binding.viewPager.setUserInputEnabled(true)
                (fragment.binding.tabLayout.getChildAt(0) as ViewGroup?)!!.getChildAt(0).isEnabled =
                    true
                (fragment.binding.tabLayout.getChildAt(0) as ViewGroup?)!!.getChildAt(1).isEnabled =
                    true
                (fragment.binding.tabLayout.getChildAt(0) as ViewGroup?)!!.getChildAt(2).isEnabled =
                    true

                ThemeStatusBar.applyPrimaryDarkStatusBarAndTab(
                    requireActivity(),
                    fragment.binding.tabLayout
                )
            }

            override fun onSetDialogTitle(title: String) {
                actionMode!!.setTitle(title)
            }

            // Starts the support action mode and locks the parent's pager and first three tabs so
            // the user cannot leave the directions page while items are selected.
            override fun onConfirmDialog() {
                // Has Fragment context and container?
                if (getActivity() == null || parentFragment == null) return

                // Open action mode
                actionModeCallback = UnitActionModeCallback(
                    (getActivity() as AppCompatActivity?)!!, actionModeListener
                )
                actionMode = (getActivity() as AppCompatActivity?)!!.startSupportActionMode(
                    actionModeCallback
                )

                // Disable tab layout so tabs can not be clicked
                val fragment = (parentFragment as FrgRecipe?)
                fragment!!.binding.viewPager.setUserInputEnabled(false)
                (fragment.binding.tabLayout.getChildAt(0) as ViewGroup?)!!.getChildAt(0).isEnabled =
                    false
                (fragment.binding.tabLayout.getChildAt(0) as ViewGroup?)!!.getChildAt(1).isEnabled =
                    false
                (fragment.binding.tabLayout.getChildAt(0) as ViewGroup?)!!.getChildAt(2).isEnabled =
                    false

                ThemeStatusBar.applyActionModeStatusBarAndTab(
                    requireActivity(),
                    fragment.binding.tabLayout
                )
            }

            override fun onDialogOpened() {
                KeyboardHelper.hideKeyboard(requireActivity())
            }

            // The count is read before deletion so the undo snackbar reports how many directions
            // were removed; dismissing it runs DeleteUndoAction, which calls
            // controller.recreateDirections.
            override fun onDialogClosed() {
                val count: Int = controller.countSelectedDirections()
                controller.deleteSelectedDirections()

                // Has Fragment context and container?
                if (parentFragment == null) return

                // Show undo entry options
                val binding = (parentFragment as FrgRecipe?)!!.binding

                (UndoSnackbarHelper(
                    binding.snackbar,
                    DeleteUndoAction(this@RecipeDirectionsFragment)
                )).showDeletedItems(count, EnumDeletedItemType.DIRECTION)
            }

            // Requires actionModeCallback, which is only assigned in onConfirmDialog, so this
            // depends on the action mode having been opened first.
            override fun setDialogVisible(isVisible: Boolean) {
                actionModeCallback.setEditVisible(isVisible)
            }
        }

        // Track selected directions for action mode
        val directions = controller.directions
        // The same controller.directions value is later handed to the adapter, so the selection
        // controller and the list work from the same source.
        actionModeController = DirectionSelectionController(directions, actionModeListener)
    }

    private fun initSwipeRefresh() {
        // Handle swipe refresh color change
        if (getActivity() != null) {
            // Colors come from theme attributes, so the refresh indicator follows the active
            // theme.
            binding.swipeRefreshLayout.setProgressBackgroundColorSchemeColor(
                ThemeAttributeResolver.resolveColorAttribute(
                    requireContext(),
                    R.attr.listerSwipeRefreshLayoutBackground
                )
            )

            binding.swipeRefreshLayout.setColorSchemeColors(
                ThemeAttributeResolver.resolveColorAttribute(
                    requireContext(),
                    R.attr.listerSwipeRefreshLayoutProgressBar
                )
            )
        }

        SwipeRefreshHelper.setupRefresh(
            requireActivity(), binding.swipeRefreshLayout
        )
    }

    /**
     * Edits the first selected direction; the id, name and sortOrder put into the bundle come back
     * through the fragment result handled by onEditResult.
     */
    private fun showEditDialog() {
        // Get selected item
        val directionOld = controller.getSelectedDirections()[0]

        // Pass selected item to dialog
        val args = Bundle()
        args.putString("id", directionOld.id)
        args.putString("name", directionOld.name)
        args.putInt("sortOrder", directionOld.sortOrder)

        // Create dialog instance
        val dialog: DialogFragment = DialogEditDirection.newInstance(
            requireActivity().getString(R.string.edit_direction), args
        )

        // Show Dialog
        if (getActivity() != null) {
            // Shown on the child fragment manager, where registerResultListener listens for the
            // dialog's result.
            dialog.show(getChildFragmentManager(), "dialog")
        }
    }

    /**
     * Read arguments.
     */
    private fun readArguments() {
        val args = getArguments()
        // With no arguments both lateinit fields stay unset, and the later reads in initController
        // throw.
        if (args == null) return

        // Get documentChannel
        documentChannel = args.getString("documentChannel")!!

        // Get recipeId
        recipeId = args.getString("id")!!
    }

    /**
     * Updates the hint text of the direction input field.
     * Does nothing if the user disabled input hints.
     */
    private fun updateHint() {
        val context = requireContext()
        val ma = AppSettings.getInstance(context)
        // When the user has hidden input hints, the existing hint is left untouched.
        if (ma.getBoolean("pref_input_hint_hidden", false)) return

        // Has Fragment context and container?
        if (parentFragment == null) return

        // Get EditText from Fragment
        val fragment = (parentFragment as FrgRecipe?)

        // Language is German or English. Show random examples.
        if (LanguageChecker.isGerman() || LanguageChecker.isEnglish()) {
            // Picks a random index in 0 until the array size, e.g. 0..3 for four examples, and
            // wraps the example in <i> so Html.fromHtml shows it in italics.
            fragment!!.getEditText().setHint(
                Html.fromHtml(
                    "<i>" + resources.getStringArray(R.array.array_direction_examples)
                        .get(
                            Random().nextInt(
                                resources.getStringArray(R.array.array_direction_examples).size
                            )
                        ) + "</i>", Html.FROM_HTML_MODE_COMPACT
                )
            )
        } else {
            // Other languages get the generic direction label, also in italics.
            fragment!!.getEditText().setHint(
                Html.fromHtml(
                    "<i>" + getString(R.string.direction) + "</i>", Html.FROM_HTML_MODE_COMPACT
                )
            )
        }
    }

    private fun setupRecyclerView() {
        // Does nothing while an adapter exists, so the layout manager and adapter are only
        // replaced after onPause has cleared it.
        if (adapter == null) {
            if (getActivity() == null) return

            val layoutManager = LinearLayoutManager(getActivity())
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            binding.rv.layoutManager = layoutManager
            binding.rv.setHasFixedSize(false)

            // Add divider
            if (AppSettings.getInstance(requireContext()).isVisualDivider()) {
                // Checking getItemDecorationCount keeps repeated setups from stacking another
                // divider on the same RecyclerView.
                if (getContext() != null && binding.rv.getItemDecorationCount() == 0) {
                    val itemDecoration: RecyclerView.ItemDecoration =
                        OverviewDividerDecoration(requireContext())
                    binding.rv.addItemDecoration(itemDecoration)
                }
            }

            // Init Adapter
            val directions = controller.directions
            val directionAdapterItemListener = object : DirectionAdapterListener {
                override fun onEditDirection() {
                    showEditDialog()
                }
            }
            adapter = DirectionAdapter(
                directions,
                requireContext(),
                actionModeController,
                directionAdapterItemListener
            )

            // Refresh settings data in adapter
            adapter!!.refreshSettings()

            binding.rv.adapter = adapter
        }
    }

    /**
     * Tied to the view lifecycle owner, so the listener is removed with the view and registered
     * again when a new view is created.
     */
    private fun registerResultListener() {
        // Register FragmentResultListener
        getChildFragmentManager().setFragmentResultListener(
            "request_key_dialog_edit_direction", getViewLifecycleOwner()
        ) { requestKey: String, result: Bundle ->
            this.onEditResult(requestKey, result)
        }
    }

    /**
     * Missing keys fall back to "" and 0; an empty name or empty old id ends the method without
     * saving anything.
     */
    private fun onEditResult(requestKey: String, result: Bundle) {
        // Get data from result bundle
        val newDirectionName = result.getString("result_new_direction_name", "")
        val oldDirectionId = result.getString("result_old_direction_id", "")
        val sortOrder = result.getInt("result_sort_order", 0)

        // Invalid values received
        if (newDirectionName!!.isEmpty()) return
        if (oldDirectionId!!.isEmpty()) return

        // Add new entry to Couchbase
        saveDirection(newDirectionName, oldDirectionId, sortOrder)
    }

    /**
     * Add new direction to Couchbase.
     *
     * @param newDirection New direction name.
     */
    private fun saveDirection(
        newDirection: String?,
        oldDirectionId: String?,
        sortOrder: Int
    ): EnumReturnValue {
        // Predefined value. This might change after database transaction!
        var result = EnumReturnValue.SUCCESS

        // The whole add-then-delete runs inside one inBatch call; result is assigned inside the
        // lambda, and if inBatch throws CouchbaseLiteException the exception is logged and
        // reported to Crashlytics, and the method returns whatever result holds.
        try {
            val cbManager = CouchbaseManager.getInstance(requireContext())
            cbManager.database.inBatch {
                result = saveDirectionTask(
                    newDirection!!, sortOrder, oldDirectionId!!
                )
            }
        } catch (e: CouchbaseLiteException) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }

        return result
    }

    /**
     * Edits a direction by adding a new one with the same sortOrder and then deleting the old one,
     * so the edited entry gets a new id.
     */
    private fun saveDirectionTask(
        newDirection: String,
        sortOrder: Int,
        oldDirection: String
    ): EnumReturnValue {
        // Store into controller
        val result = controller.addDirection(newDirection, this.recipeId, sortOrder)

        // Only delete old instance if the new one could be written into database
        if (result === EnumReturnValue.SUCCESS) {
            // Runs only after a successful add, so a failed write never leaves the recipe without
            // the original direction.
            controller.deleteDirection(this.recipeId, oldDirection)

            // Move cursor to new entry
            val newEntryId: String? = QueryCache.getInstance()
                .getDirectionId(sortOrder, this.recipeId, documentChannel, requireContext())
            if (newEntryId != null) {
                // Mark the new entry so the list scrolls to it
                controller.enterDirection(true, newEntryId)
            } else {
                // New entry could not be found
                SnackbarHelper.showLongSnackbar(
                    getString(R.string.error),
                    requireView()
                )

                // The old direction is already deleted at this point; only the scroll target is
                // missing, and ERROR is returned after the snackbar.
                return EnumReturnValue.ERROR
            }
        } else {
            SnackbarHelper.showLongSnackbar(getString(R.string.error), requireView())
        }

        return result
    }

    /**
     * Passes the same "documentChannel" and "id" argument keys that readArguments expects.
     */
    fun openSortDirections() {
        val args = Bundle()
        args.putString("documentChannel", this.documentChannel)
        args.putString("id", this.recipeId)
        NavHostFragment.findNavController(this)
            .navigate(R.id.action_frg_recipe_to_frg_sort_direction, args)
    }

    companion object Factory {
        /**
         * The bundle should hold "documentChannel" and "id"; without them readArguments leaves the
         * fragment's required fields unset.
         */
        fun newInstance(args: Bundle?): Fragment {
            val fragment = RecipeDirectionsFragment()
            fragment.setArguments(args)
            return fragment
        }
    }
}
