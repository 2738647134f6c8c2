/*
 * Runs the create variant of the task list wizard: the base class collects a name and a sort
 * choice, then calls onConfirm, which stores the new list and navigates to it. onViewCreated must
 * read the arguments before setting up the pager and toolbar, because onConfirm builds its
 * controller from documentChannel.
 */
package com.TelvoNia.Einkaufen5.view.overview.taskList.createEdit

import android.os.Bundle
import android.view.View

import androidx.navigation.fragment.NavHostFragment

import app.dialog3.DialogHelper

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.controller.overview.OverviewController
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue
import com.TelvoNia.Einkaufen5.util.Analytics
import com.TelvoNia.Einkaufen5.view.overview.taskList.TaskListPagerAdapter

class FrgCreateTaskList : TaskListFragment() {
    /**
     * Read arguments passed to fragment during navigation.
     */
    private fun readArguments() {
        arguments?.let {
            // The cast throws if the argument is missing; if arguments is null, documentChannel
            // stays uninitialized and onConfirm will throw.
            this.documentChannel = it.getString("documentChannel") as String
        }
    }


    /**
     * The base class calls this right after saveListSelection, so taskListName and currentPage
     * hold the wizard's input; currentPage is passed as the sort variant.
     */
    override fun onConfirm() {
        val oc = OverviewController(
            this.documentChannel, requireContext()
        )

        oc.initCouchHelper()

        if (oc.createTaskList(
                this.taskListName,
                this.currentPage
            ) == EnumReturnValue.SUCCESS
        ) {
            val taskLists = oc.loadTaskLists()
            // The last loaded entry is taken as the new list; with three lists it reads index 2.
            val newTaskList = taskLists[taskLists.size - 1]

            val bundle = Bundle()
            bundle.putString("documentChannel", documentChannel)
            bundle.putString("id", newTaskList.id)
            bundle.putString("name", newTaskList.name)

            // Navigate.
            NavHostFragment.findNavController(this).navigate(
                R.id.action_frg_create_task_list_to_frg_task,
                bundle
            )
        } else {
            // The dialog is skipped when the fragment is detached, since requireActivity would
            // throw.
            if (activity != null) {
                DialogHelper.showActionFailedDialog(requireActivity(), "NafwlF2C")
            }
        }
    }

    override fun createPagerAdapter(): TaskListPagerAdapter {
        return TaskListPagerAdapter(
            "create", childFragmentManager, lifecycle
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
        setupViewPager()
        setupToolbar()

        // When getInstance returns null, the screen is not tracked.
        Analytics.getInstance()?.trackScreen("Create task list")
    }
}
