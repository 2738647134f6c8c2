/*
 * Shows the task lists of one document channel in a RecyclerView and sends row actions to
 * navigation or to an OverviewController. On view creation it reads the channel from the
 * arguments, attaches a layout manager and builds the controller once. The controller's
 * TaskListView callback is the only way data arrives. Each callback is posted to the main looper,
 * where the adapter is created lazily and then given a DiffUtil result. Scroll position is saved
 * in listState on pause or before opening a list, and it is restored once after the next data
 * update. Pause and view destruction call startListening on the controller, and resume calls
 * stopListening.
 */
package com.TelvoNia.Einkaufen5.view.overview.taskList

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import callbacks.DismissCallback
import callbacks.TaskListListener
import callbacks.TaskListView

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.adapter.TaskListDiffCallback
import com.TelvoNia.Einkaufen5.controller.overview.adapter.TaskListAdapter
import com.TelvoNia.Einkaufen5.controller.overview.OverviewController
import com.TelvoNia.Einkaufen5.model.datastructures.DsTaskList
import com.TelvoNia.Einkaufen5.model.datastructures.EnumDeletedItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTaskListsReceiverSortVariant
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.SwipeRefreshHelper
import com.TelvoNia.Einkaufen5.util.UndoSnackbarHelper
import com.TelvoNia.Einkaufen5.util.view.NavigationBarAnimator
import com.TelvoNia.Einkaufen5.util.view.OverviewDividerDecoration
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.TelvoNia.Einkaufen5.view.ActMain
import com.TelvoNia.Einkaufen5.view.overview.FrgOverview

import app.binding.FrgOverviewTaskListBinding

/**
 * Fragment responsible for user interface of overview.
 */

class FrgOverviewTaskList : Fragment() {
    //region Variables

    // Binding
    private var _binding: FrgOverviewTaskListBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it while _binding is null throws
     * a NullPointerException, which is why setupAdapter and the posted update check _binding
     * before touching views.
     */
    private val binding: FrgOverviewTaskListBinding get() = _binding!!

    // Controller
    private lateinit var ctrOverviewTaskList: OverviewController

    // Adapter
    private var taskListAdapter: TaskListAdapter? = null

    companion object {
        private const val indicatorColorKey = "indicator_color"
        private const val dividerColorKey = "divider_color"

        /**
         * Stores the two color ints in a new arguments Bundle under the companion keys and
         * attaches that Bundle before returning the fragment.
         */
        fun newInstance(indicatorColor: Int, dividerColor: Int): FrgOverviewTaskList {
            val args = Bundle()
            args.putInt(indicatorColorKey, indicatorColor)
            args.putInt(dividerColorKey, dividerColor)
            val fragment = FrgOverviewTaskList()
            fragment.arguments = args
            return fragment
        }
    }

    // View manager class Level: Saves state of Recycler View
    private var listState: Parcelable? = null
    // Document channel
    private lateinit var documentChannel: String
    // Currently shown task lists
    private var taskLists: List<DsTaskList> = emptyList()
    //endregion

    //region Private Methodes

    private fun setupLayoutManager() {
        // Layout manager
        val layoutManager = LinearLayoutManager(activity)
        // On the first view creation taskListAdapter is still null, so the RecyclerView has no
        // adapter until setupAdapter creates one, and setupAdapter also replaces this layout
        // manager with a new one.
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        binding.recyclerView.layoutManager = layoutManager

        // Adapter
        binding.recyclerView.adapter = taskListAdapter
    }

    private fun readArguments() {
        arguments?.let {
            // The arguments must hold a non-null documentChannel string, as the !! throws
            // otherwise; with no arguments at all the lateinit field stays unset and the first
            // read of it in createController throws.
            documentChannel = it.getString("documentChannel")!!
        }
    }

    /**
     * Receive task list update
     */
    private fun applyNewTaskLists(
        newList: List<DsTaskList>
    ) {
        // The incoming list is copied element by element, so the fragment keeps its own objects
        // rather than the ones the caller passed in.
        val newTaskList = newList.map { it.copy() }
        this.taskLists = newTaskList

        // The diff compares copies of the controller's current taskLists (old) with the list just
        // received (new); with detectMoves set to true, DiffUtil also reports rows whose position
        // changed.
        val old = ctrOverviewTaskList.taskLists.map { it.copy() }
        val new = this.taskLists.map { it.copy() }

        val result = DiffUtil.calculateDiff(TaskListDiffCallback(old, new), true)

        this.taskListAdapter?.updateTaskLists(new, result)
    }

    private fun saveListState() {
        // Captures the scroll state so that the next showTaskLists update can restore it; nothing
        // is saved when no layout manager is attached.
        if (binding.recyclerView.layoutManager != null) listState = binding.recyclerView.layoutManager!!.onSaveInstanceState()
    }

    /**
     * Setup adapter if it has not been created yet.
     */
    private fun setupAdapter() {
        // Runs at most once per view, because onDestroyView nulls the adapter; the activity and
        // _binding checks make a post that runs after the view is gone do nothing.
        if (taskListAdapter == null && activity != null && _binding != null) {
            // Layout manager
            val layoutManager = LinearLayoutManager(activity)
            layoutManager.orientation = LinearLayoutManager.VERTICAL
            binding.recyclerView.layoutManager = layoutManager
            binding.recyclerView.setHasFixedSize(false)

            // Add divider between to do lists.
            val settings = AppSettings.getInstance(requireContext())
            // The itemDecorationCount check keeps a second divider from being added when the
            // RecyclerView already carries a decoration.
            if ((settings.isVisualDivider
                            &&
                            context != null && binding.recyclerView.itemDecorationCount == 0)) {
                binding.recyclerView.addItemDecoration(OverviewDividerDecoration(requireContext()))
            }

            // Get taskLists
            val taskLists = ctrOverviewTaskList.taskLists

            // Pass click events
            val taskListListener: TaskListListener = object : TaskListListener {
                // Opens the edit screen for the tapped list with the channel and the list id, then
                // hides the navigation bar.
                override fun onTaskListEdit(list: DsTaskList) {
                    // Pass arguments to fragment.
                    val bundle = Bundle()
                    bundle.putString("documentChannel", documentChannel)
                    bundle.putString("id", list.id)

                    // Open edit task fragment.
                    NavHostFragment.findNavController(this@FrgOverviewTaskList).navigate(
                        R.id.action_overview_to_frg_edit_task_list,
                        bundle
                    )

                    // Hide navigation
                    NavigationBarAnimator.hideNavigation(requireActivity())
                }

                // Opens the task screen for the list with its channel, id and name; the scroll
                // state is saved first so the overview can restore it when the user returns.
                override fun onTaskListDelete(list: DsTaskList) {
                    // Hide navigation bar
                    NavigationBarAnimator.fadeOutNavigation(requireActivity())

                    // Save scroll position
                    if (binding.recyclerView.layoutManager != null) listState =
                        binding.recyclerView.layoutManager!!.onSaveInstanceState()

                    // Pass arguments to fragment.
                    val bundle = Bundle()
                    bundle.putString("documentChannel", documentChannel)
                    bundle.putString("id", list.id)
                    bundle.putString("name", list.name)

                    // Open task list fragment after some checks.
                    val activityMain = activity as ActMain
                    val currentDestination = activityMain.navController.currentDestination
                    // Navigation by action id works only from the destination that declares the
                    // action, so navigate is called only while frg_overview is current; if another
                    // destination is current, a toast is shown instead.
                    if (currentDestination?.label != null
                            && currentDestination.label == "frg_overview"
                    ) {
                        NavHostFragment.findNavController(this@FrgOverviewTaskList).navigate(
                            R.id.action_overview_to_frg_task,
                            bundle
                        )
                    } else {
                        // Show error message
                        Toast.makeText(activity, R.string.try_again_later_error, Toast.LENGTH_LONG).show()
                    }
                }

                // Asks the controller to delete the list using its sort variant; when a parent
                // fragment exists, it is cast to FrgOverview and its snackbar reports one deleted
                // task list.
                override fun onTaskListSelected(list: DsTaskList) {
                    // Mark task list for deletion.
                    ctrOverviewTaskList.deleteTaskList(list.id, list.sortVariant)

                    // Show undo snackbar.
                    if (parentFragment != null) UndoSnackbarHelper(
                            (parentFragment as FrgOverview).binding.snackbar,
                            object : DismissCallback {
                                override fun onDismissed() {
                                    ctrOverviewTaskList.recreateTaskList()
                                }
                            }
                    ).showDeletedItems(1, EnumDeletedItemType.TASK_LIST)
                }
            }
            // Pass items
            taskListAdapter = TaskListAdapter(taskLists, requireContext(), taskListListener)
            binding.recyclerView.adapter = taskListAdapter
        }
    }

    /**
     * Setup controller and callback listener for adapter.
     */
    private fun setupController() {
        createController()
    }

    /**
     * The isInitialized guard means a later onViewCreated on the same fragment instance reuses the
     * existing controller instead of registering a second callback and receiver.
     */
    private fun createController() {
        // Create the controller only once
        if (::ctrOverviewTaskList.isInitialized) return

        // Init controller
        ctrOverviewTaskList =
            OverviewController(
                documentChannel,
                requireContext(),
                object : TaskListView {
                    override fun showTaskLists(newList: List<DsTaskList>) {
                        // Posting to the main looper runs the adapter and view work on the UI
                        // thread, whatever thread calls showTaskLists.
                        val handler = Handler(Looper.getMainLooper())
                        handler.post{
                            // Initialize adapter.
                            setupAdapter()

                            // Set data for adapter.
                            if (taskListAdapter != null) {
                                // Apply new task list and data to it.
                                applyNewTaskLists(newList)

                                // Restore scroll position
                                if (_binding != null &&
                                    binding.recyclerView.layoutManager != null) {
                                    // Clearing listState after the restore applies the saved
                                    // position only once; later updates leave the current scroll
                                    // position alone.
                                    binding.recyclerView.layoutManager!!.onRestoreInstanceState(listState)
                                    // View Manager Class level = null. Values are now on Recycler view level.
                                    listState = null
                                }
                            }
                        }
                    }
            }
        )
        ctrOverviewTaskList.initCouchHelper()

        // Get sort variant
        val settings = AppSettings.getInstance(requireContext())
        // A missing preference falls back to the string sortOrder; fromString must recognise the
        // stored value, since the !! throws on a null result.
        val sortVariantString = settings.getString(
            "pref_v6_sort_order_to_do_lists",
            "sortOrder"
        )!!
        val sortVariant =
            EnumTaskListsReceiverSortVariant.fromString(sortVariantString)!!

        // Start receiving changes for task lists
        ctrOverviewTaskList.startReceiving(sortVariant)
    }

    /**
     * Setup swipe to refresh layout.
     *
     * @param view
     */
    private fun setupRefreshLayout(view: View) {
        val swipeLayout = view.findViewById<SwipeRefreshLayout>(R.id.frg_overview_task_list_swipeRefreshLayout)
        // The progress background and spinner colors come from the current theme's attributes and
        // are applied only while the fragment is attached to an activity.
        if (activity != null) {
            // Background color
            swipeLayout.setProgressBackgroundColorSchemeColor(
                    ThemeAttributeResolver.resolveColorAttribute(requireContext(), R.attr.listerSwipeRefreshLayoutBackground))
            // Progress bar color
            swipeLayout.setColorSchemeColors(ThemeAttributeResolver
                    .resolveColorAttribute(requireContext(), R.attr.listerSwipeRefreshLayoutProgressBar))
        }

        // Setup refresh layout
        SwipeRefreshHelper.setupRefresh(requireActivity(), swipeLayout)
    }
    //endregion

    //region Overritten Methods

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding =
                FrgOverviewTaskListBinding.inflate(inflater, container, false)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Matches onPause, which also calls startListening; onResume calls stopListening.
        ctrOverviewTaskList.startListening()
        // The adapter is detached and dropped together with the binding, so setupAdapter builds a
        // fresh one for the next view.
        _binding?.recyclerView?.adapter = null
        taskListAdapter = null
        _binding = null
    }

    override fun onPause() {
        super.onPause()

        saveListState()

        ctrOverviewTaskList.startListening()
    }

    override fun onResume() {
        super.onResume()

        // Show navigation
        NavigationBarAnimator.fadeInNavigation(requireActivity())

        ctrOverviewTaskList.stopListening()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read arguments
        readArguments()

        // Setup layout manager
        setupLayoutManager()

        // Setup controller
        setupController()

        // Setup refresh layout
        setupRefreshLayout(view)
    }
    //endregion
}
