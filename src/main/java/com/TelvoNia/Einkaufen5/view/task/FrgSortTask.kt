/*
 * Shows the tasks of one task list in a drag-and-drop list and saves the order the user arranges.
 * onViewCreated reads the channel and list id from the arguments, then loads the tasks through
 * TaskListController in the list's current sortVariant (taken from OverviewController). Unless the
 * preference allows them, crossed-off tasks are dropped before the tasks go to a TaskSortAdapter.
 * On save, the tasks are loaded again and each one's sortOrder is set from its adapter position
 * before saving and leaving the screen. loadArguments must run before loadTasks, and ctrTask is
 * only set inside loadTasks.
 */
package com.TelvoNia.Einkaufen5.view.task

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.OverviewController
import com.TelvoNia.Einkaufen5.controller.task.adapter.TaskSortAdapter
import com.TelvoNia.Einkaufen5.model.datastructures.DsTask
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTasksReceiverSortVariant2
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.view.SnackbarHelper
import com.TelvoNia.Einkaufen5.view.misc.ColorDragItemAdapter

import app.task.live.TaskListController
import app.binding.FrgSortBinding

/**
 * Fragment to sort to-do list tasks.
 */
class FrgSortTask : Fragment() {

    private var binding: FrgSortBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; outside that window the !! throws.
     */
    private fun getBinding(): FrgSortBinding {
        return binding!!
    }

    /**
     * Set only by loadArguments. If the fragment has no arguments it stays unset, and the first
     * later read throws; a missing key throws at the !! instead.
     */
    private lateinit var documentChannel: String
    private var taskAdapter: TaskSortAdapter? = null
    private lateinit var ctrTask: TaskListController
    private lateinit var taskListId: String

    /**
     * Load arguments.
     */
    private fun loadArguments() {
        arguments?.let {
            documentChannel = it.getString("documentChannel")!!
            taskListId = it.getString("id")!!
        }
    }

    /**
     * Show user tasks in view.
     *
     * @param tasksInPairs List of tasks.
     */
    private fun showTasks(tasksInPairs: List<Pair<Long, DsTask>>) {
        // Each call builds a new adapter, and onSaveClick reads the item order from this adapter.
        getBinding().dragList.setCustomDragItem(ColorDragItemAdapter(requireContext(), R.layout.row_drag_sort))
        getBinding().dragList.setLayoutManager(LinearLayoutManager(context))
        taskAdapter = TaskSortAdapter(tasksInPairs, requireContext())
        getBinding().dragList.setAdapter(taskAdapter, true)
        getBinding().dragList.setCanDragHorizontally(false)
    }

    /**
     * Load tasks.
     */
    private fun loadTasks() {
        // Kept in a field because onSaveClick reuses this controller to reload and save.
        ctrTask = TaskListController(documentChannel, requireContext())
        ctrTask.init()

        val wrapper = OverviewController(documentChannel, requireContext())
        wrapper.initCouchHelper()
        val sortVariant = wrapper.getTaskList(taskListId).sortVariant

        // Passing the list's sortVariant makes the drag list start in the order the list currently
        // shows.
        val tasks = ctrTask.loadTasks(taskListId, sortVariant).toMutableList()

        // remove crossed off tasks, if they should not be shown in setting
        val prefs = AppPreferences.getInstance(requireContext())
        val showCrossedOffItems = prefs.getBoolean("pref_sort_views_with_checked_off_items", false)
        if (!showCrossedOffItems) {
            var count = 0
            // After a removal, count is decremented so the element that shifted into that index is
            // checked as well. For example, [crossed, crossed, open] removes index 0 twice and
            // keeps the open task.
            while (count < tasks.size) {
                if (tasks[count].isCrossedOff == 1) {
                    tasks.removeAt(count)
                    count--
                }
                count++
            }
        }

        val listSize = tasks.size
        val tasksPairs = ArrayList<Pair<Long, DsTask>>()
        // Each pair's first value is the task's position in the filtered list, from 0 to size
        // minus one.
        for (i in 0 until listSize) {
            tasksPairs.add(Pair(i.toLong(), tasks[i]))
        }

        showTasks(tasksPairs)
    }

    /**
     * Create listeners for the toolbar buttons.
     */
    private fun setupClickListeners() {
        getBinding().toolbar.getBinding().cancelFrame.setOnClickListener { view: View -> onBackClick(view) }
        getBinding().toolbar.getBinding().saveFrame.setOnClickListener { view: View -> onSaveClick(view)
        }
    }

    /**
     * Back button in toolbar.
     *
     * @param view Clickable.
     */
    private fun onBackClick(view: View) {
        if (activity != null) {
            Navigation.findNavController(requireActivity(), R.id.act_main_container).popBackStack()
        }
    }

    /**
     * Save order of tasks on click.
     *
     * @param view Clickable.
     */
    private fun onSaveClick(view: View) {
        val wrapper = OverviewController(documentChannel, requireContext())
        wrapper.initCouchHelper()
        val sortVariant = wrapper.getTaskList(taskListId).sortVariant
        // This reload does not filter, so crossed-off tasks hidden from the drag list are not in
        // the adapter and keep their old sortOrder.
        val tasks = ctrTask.loadTasks(taskListId, sortVariant).toMutableList()
        val adapterSize = taskAdapter!!.itemList.size
        val listSize = tasks.size

        // Matches by id, so each task shown takes its adapter index as sortOrder. For example, an
        // adapter order of [t3, t1] gives t3 a sortOrder of 0 and t1 a sortOrder of 1.
        for (indexNew in 0 until adapterSize) {
            for (indexOld in 0 until listSize) {
                val item = taskAdapter!!.itemList[indexNew].second!!
                if (item.id == tasks[indexOld].id) {
                    tasks[indexOld].sortOrder = indexNew
                }
            }
        }

        ctrTask.saveTasks(tasks)

        // The back stack is popped only when the fragment is still attached to an activity.
        if (activity != null) {
            Navigation.findNavController(requireActivity(), R.id.act_main_container).popBackStack()
        }
    }

    /**
     * Show title.
     */
    private fun showTitle() {
        getBinding().toolbar.getBinding().title.setText(R.string.sort_to_do_list_items_title)
    }

    /**
     * Adjust view.
     */
    private fun setupView() {
        showTitle()

        getBinding().swipeRefresh.isEnabled = false
    }

    /**
     * Show snack-bar hint, when from AZ ordering is used and Crossed off tasks are ordered to the bottom/stay put were.
     */
    private fun showAzSortHint() {
        val wrapper = OverviewController(documentChannel, requireContext())
        wrapper.initCouchHelper()
        val sortVariant = wrapper.getTaskList(taskListId).sortVariant

        // Check if the current sort order is one of the two.
        val sortOrders = arrayOf(
            EnumTasksReceiverSortVariant2.A_Z_SORT_ORDER.flag or EnumTasksReceiverSortVariant2.CROSSED_OFF_TO_BOTTOM.flag,
            EnumTasksReceiverSortVariant2.A_Z_SORT_ORDER.flag or EnumTasksReceiverSortVariant2.CROSSED_OFF_STAY_PUT.flag)

        // Only an exact match counts, so a sortVariant with any other flag set shows no hint.
        if (sortOrders.contains(sortVariant)) {
            // Get string.
            val message = getString(R.string.sort_order_az_task_list_hint)

            // Call helper.
            SnackbarHelper.showSnackbar(message, getBinding().snackbar, 0)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FrgSortBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Arguments must load before loadTasks and showAzSortHint, because both read
        // documentChannel and taskListId.
        loadArguments()
        setupView()
        loadTasks()
        setupClickListeners()
        showAzSortHint()

        // Track the screen.
        val analytics = AnalyticsTracker.getInstance()
        // getInstance may return null, and then no screen is tracked.
        analytics?.trackScreen("Sort tasks")
    }
}
