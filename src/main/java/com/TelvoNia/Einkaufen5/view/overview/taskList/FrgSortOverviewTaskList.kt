/*
 * Lets the user reorder a channel's task lists by dragging and saves the new positions as
 * sortOrder values. On view creation it reads the channel, sets up the toolbar and loads the lists
 * once through a new OverviewController. Each list is wrapped in a Pair keyed by its load index
 * for the drag adapter. It then wires the cancel and save buttons and warns when the stored sort
 * preference is alphabet. Saving reloads the lists, writes each adapter row's position into the
 * matching list, stores the lists and pops the back stack.
 */
package com.TelvoNia.Einkaufen5.view.overview.taskList

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.util.Pair
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.LinearLayoutManager

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.adapter.TaskListDragAdapter
import com.TelvoNia.Einkaufen5.controller.overview.OverviewController
import com.TelvoNia.Einkaufen5.model.datastructures.DsTaskList
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.view.misc.ColorDragItemAdapter

import app.binding.FrgSortBinding
import app.dialog3.DialogHelper

/**
 * Fragment responsible for UI of Task Lists sort.
 *
 * Uses DragListView.
 */

class FrgSortOverviewTaskList : Fragment() {
    //region Variablen
    //Binding
    private var _binding: FrgSortBinding? = null
    /**
     * Non-null view binding, usable only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    // Controller
    private lateinit var ctrOverviewTaskList: OverviewController

    // Adapter
    private var taskListAdapter: TaskListDragAdapter? = null

    // Document channel
    private lateinit var documentChannel: String
    //endregion

    //region Private Methods

    private fun readArguments() {
        arguments?.let {
            // The arguments must hold documentChannel; the !! throws when it is absent.
            documentChannel = it.getString("documentChannel")!!
        }
    }

    private fun setupList(taskListsInPairs: List<Pair<Long, DsTaskList>>) {
        binding.dragList.setCustomDragItem(ColorDragItemAdapter(requireContext(), R.layout.row_drag_sort))
        binding.dragList.setLayoutManager(LinearLayoutManager(context))
        taskListAdapter = TaskListDragAdapter(taskListsInPairs, requireContext())
        binding.dragList.setAdapter(taskListAdapter, true)
        // Dragging is restricted to the vertical axis, and rows are drawn from row_drag_sort
        // through ColorDragItemAdapter.
        binding.dragList.setCanDragHorizontally(false)
    }

    private fun loadTaskLists() {
        // This controller gets no view callback; the lists are read once with loadTaskLists after
        // initCouchHelper, not received as updates.
        ctrOverviewTaskList = OverviewController(documentChannel, requireContext())
        ctrOverviewTaskList.initCouchHelper()
        val taskLists = ctrOverviewTaskList.loadTaskLists()

        // Create pairs for drag list
        val size = taskLists.size
        val listDragListInput: MutableList<Pair<Long, DsTaskList>> = ArrayList()
        for (i in 0 until size) {
            // The Pair key is the index at load time, for example 0, 1 and 2 for three lists, so
            // each row has a distinct Long key.
            listDragListInput.add(Pair(i.toLong(), taskLists[i]))
        }
        setupList(listDragListInput)
    }

    private fun setupListeners() {
        val list = this
        val toolbarBinding = binding.toolbar.getBinding()
        toolbarBinding.cancelFrame.setOnClickListener { view ->
            if (list.activity != null) {
                Navigation.findNavController(list.requireActivity(), R.id.act_main_container).popBackStack()
            }
        }
        toolbarBinding.saveFrame.setOnClickListener { view -> saveSortOrder(list) }
    }

    private fun saveSortOrder(list: FrgSortOverviewTaskList) {
        // Load old task lists.
        val taskListsNew = ctrOverviewTaskList.loadTaskLists()

        // Update sort order.
        val storedTaskListsSize = taskListAdapter!!.itemList.size
        val newTaskListSize = taskListsNew.size
        // Row position i becomes the sortOrder of the list with the same id, so rows [B, A] give B
        // 0 and A 1; the nested loop makes one comparison for each pair of adapter row and list.
        for (i in 0 until storedTaskListsSize) {
            for (j in 0 until newTaskListSize) {
                if (taskListAdapter!!.itemList[i].second!!.id == taskListsNew[j].id) {
                    taskListsNew[j].sortOrder = i
                }
            }
        }

        // Save new task lists
        ctrOverviewTaskList.saveTaskLists(taskListsNew)

        // Navigate back
        if (list.activity != null) {
            Navigation.findNavController(list.requireActivity(), R.id.act_main_container).popBackStack()
        }
    }

    private fun setTitle() {
        binding.toolbar.getBinding().title.setText(R.string.sort_to_do_lists_title)
    }

    private fun setupToolbar() {
        setTitle()
        binding.swipeRefresh.isEnabled = false
    }

    private fun showSortWarning() {
        val settings = AppSettings.getInstance(requireContext())
        // Only the stored value alphabet shows the info dialog; a missing preference falls back to
        // sortOrder and shows nothing.
        if ((settings.getString("pref_v6_sort_order_to_do_lists", "sortOrder") == "alphabet")
                && context != null) {
            DialogHelper
                    .showInfoDialog(R.string.settings_sort_order_title, R.string.sort_order_warning, requireContext())
        }
    }

    //endregion

    //region Overriden Methods
    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        _binding = FrgSortBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Read arguments
        readArguments()

        // Setup toolbar
        setupToolbar()

        // Load task lists
        loadTaskLists()

        // Setup listeners
        setupListeners()

        // Show sort warning
        showSortWarning()

        // Report screen to ga
        Analytics.getInstance()?.trackScreen("Sort task lists")
    }
    //endregion
}
