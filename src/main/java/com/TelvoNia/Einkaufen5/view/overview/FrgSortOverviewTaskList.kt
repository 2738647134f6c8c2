/*
 * Shows the task lists of one document channel in a vertical drag-and-drop list and saves the
 * dragged order as sort numbers. onViewCreated reads the channel from the arguments, sets the
 * toolbar title, and loads the lists through TaskListController in the order getTaskLists returns.
 * It then passes them to TaskListSortAdapter and wires the toolbar buttons. Saving fetches the
 * task lists again, gives each one the position of the row with the same id, and lets the
 * controller persist them. The binding is cleared in onDestroyView and must not be touched
 * afterwards.
 */
package com.TelvoNia.Einkaufen5.view.overview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.TaskListController
import com.TelvoNia.Einkaufen5.controller.overview.adapter.TaskListSortAdapter
import com.TelvoNia.Einkaufen5.model.datastructures.DsTaskList
import com.TelvoNia.Einkaufen5.util.AppPreferences
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.dialog.DialogHelper
import com.TelvoNia.Einkaufen5.view.misc.DragSortRowItem
import databinding.SortOverviewBinding

/**
 * In this screen you can sort the order of task lists.
 */
class FrgSortOverviewTaskList : Fragment() {
    private var binding: SortOverviewBinding? = null
    /**
     * Non-null access to binding. It throws NullPointerException when no view exists.
     */
    private val requireBinding
        get() = binding!!

    private var taskAdapter: TaskListSortAdapter? = null
    private lateinit var ctrOverviewTaskList: TaskListController
    /**
     * Assigned only in loadArguments. loadTaskLists depends on it, so that order in onViewCreated
     * must be kept.
     */
    private lateinit var documentChannel: String

    private fun loadArguments() {
        val args = arguments
        if (args != null) {
            // A missing documentChannel key throws through !!. A null bundle leaves the field
            // uninitialized.
            documentChannel = args.getString("documentChannel")!!
        }
    }

    private fun setUpDragList(items: List<Pair<Long, DsTaskList?>>) {
        // setup drag list
        requireBinding.dragListView.setCustomDragItem(
            DragSortRowItem(
                requireContext(),
                R.layout.row_drag_sort
            )
        )
        requireBinding.dragListView.setLayoutManager(LinearLayoutManager(context))
        taskAdapter = TaskListSortAdapter(items, requireContext())
        requireBinding.dragListView.setAdapter(taskAdapter, true)
        // Dragging is limited to vertical moves.
        requireBinding.dragListView.setCanDragHorizontally(false)
    }

    private fun loadTaskLists() {
        // Get lists and order state
        ctrOverviewTaskList = TaskListController(documentChannel, requireContext())
        ctrOverviewTaskList.load()

        val lists = ctrOverviewTaskList.getTaskLists()
        // Keys each task list with its load position as a Long, so the first list gets 0, the
        // second 1 and so on.
        var i: Long = 0
        val returnValue = ArrayList<Pair<Long, DsTaskList?>>()
        for (item in lists) {
            val pair = Pair(i++, item)
            returnValue.add(pair)
        }

        setUpDragList(returnValue)
    }

    private fun setUpClickListeners() {
        requireBinding.toolbar.binding.btnBack.setOnClickListener { v: View ->
            this.onBackClick(
                v
            )
        }
        requireBinding.toolbar.binding.btnSave.setOnClickListener { v: View ->
            this.onSaveClick(
                v
            )
        }
    }

    /**
     * Exits without saving, so the adapter's reordered rows are lost.
     */
    private fun onBackClick(view: View) {
        if (g() != null) {
            Navigation.findNavController(requireActivity(), R.id.act_main_container).I()
        }
    }

    private fun onSaveClick(view: View) {
        // Fetched anew. Matching by id below makes this list's order irrelevant.
        val originalTaskLists = ctrOverviewTaskList.getTaskLists()
        val sizeDraglist: Int = taskAdapter!!.itemList.size
        val originalTaskListSize = originalTaskLists.size
        if (sizeDraglist > 0) {
            var i = 0
            // i is the row's on-screen position. Example: rows [T2, T3, T1] give T2 sort order 0,
            // T3 1 and T1 2. Unmatched task lists keep their old sort order.
            while (i < sizeDraglist) {
                if (originalTaskListSize > 0) {
                    var i2 = 0
                    while (i2 < originalTaskListSize) {
                        // A row whose entry is null throws NullPointerException at the !! below.
                        val item = taskAdapter!!.itemList[i].second as DsTaskList?
                        val itemId = item!!.id
                        val item2 = originalTaskLists[i2].id
                        if (itemId == item2) {
                            originalTaskLists[i2].setSortOrder(i)
                        }
                        i2++
                    }
                }
                i++
            }
        }
        // Passes every task list to saveSortOrder, reordered or not.
        ctrOverviewTaskList.saveSortOrder(originalTaskLists)
        if (g() != null) {
            Navigation.findNavController(requireActivity(), R.id.act_main_container).I()
        }
    }

    private fun showTitle() {
        requireBinding.toolbar.binding.tvTitle.setText(R.string.sort_to_do_lists_title)
    }

    private fun initViews() {
        showTitle()
        // Switches off the shared layout's refresh layout for this screen.
        requireBinding.refreshLayout.isEnabled = false
    }

    // Show warning, if sort order is alphabetical
    private fun showSortWarning() {
        val prefs = AppPreferences.getPreferences(requireContext())
        // The task-list preference is a string, matched by substring rather than by enum value.
        if (prefs.getTaskListSortOrder().contains("sort_by_alphabet")) {
            if (context != null) {
                DialogHelper.showDialog(
                    R.string.settings_sort_order_title, R.string.sort_order_warning,
                    requireContext()
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = SortOverviewBinding.inflate(inflater, container, false)
        return requireBinding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the binding so the fragment does not hold the destroyed views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadArguments()
        initViews()
        loadTaskLists()
        setUpClickListeners()

        showSortWarning()

        // A null instance means the screen visit is not tracked.
        val analytics: Analytics? = Analytics.getInstance()
        analytics?.trackScreen("Sort task lists")
    }
}
