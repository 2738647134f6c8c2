/*
 * Runs the edit variant of the task list wizard for an existing list picked by id. On creation it
 * reads the channel and id, loads that list, then sets up the pager and toolbar. When the user
 * confirms, the loaded list is updated with the name and sort variant that the base class
 * collected, and the fragment pops itself off the back stack.
 */
package com.TelvoNia.Einkaufen5.view.overview.taskList.createEdit

import android.os.Bundle
import android.view.View

import androidx.navigation.Navigation

import app.dialog3.DialogHelper

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.OverviewController
import com.TelvoNia.Einkaufen5.model.datastructures.DsTaskList
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.view.overview.taskList.TaskListPagerAdapter

class FrgEditTaskList : TaskListFragment() {
    /**
     * Set from the "id" argument and used only to load dsTaskList.
     */
    lateinit var taskListId: String
    /**
     * Holds the list loaded in onViewCreated; onConfirm passes it unchanged to updateTaskList.
     */
    lateinit var dsTaskList: DsTaskList

    /**
     * Read arguments passed to fragment during navigation.
     */
    private fun readArguments() {
        arguments?.let {
            this.documentChannel = it.getString("documentChannel") as String
            // The cast throws if "id" is missing.
            this.taskListId = it.getString("id") as String
        }
    }

    /**
     * Load selected task list.
     */
    private fun loadTaskList() {
        // Needs documentChannel, so readArguments must run first.
        val oc = OverviewController(this.documentChannel, requireContext())
        oc.initCouchHelper()

        this.dsTaskList = oc.getTaskList(this.taskListId)
    }

    override fun onConfirm() {
        val oc = OverviewController(
            this.documentChannel,
            requireContext()
        )

        oc.initCouchHelper()

        // Update uses the name and sort variant set by the base class before it calls onConfirm.
        if (oc.updateTaskList(
                this.taskListName,
                this.currentPage,
                this.dsTaskList
            ) == EnumReturnValue.SUCCESS
        ) {
            // Navigate
            Navigation.findNavController(requireActivity(), R.id.act_main_container).popBackStack()
        } else {
            // The dialog is skipped when the fragment is detached, since requireActivity would
            // throw.
            if (activity != null) {
                DialogHelper.showActionFailedDialog(requireActivity(), "VnrEg3u4")
            }
        }
    }

    override fun createPagerAdapter(): TaskListPagerAdapter {
        return TaskListPagerAdapter(
            "edit", childFragmentManager, lifecycle
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setup
        readArguments()
        // Runs before setupViewPager, so dsTaskList is set before the pages can trigger onConfirm.
        loadTaskList()
        setupViewPager()
        setupToolbar()

        // When getInstance returns null, the screen is not tracked.
        Analytics.getInstance()?.trackScreen("Edit task list")
    }
}
