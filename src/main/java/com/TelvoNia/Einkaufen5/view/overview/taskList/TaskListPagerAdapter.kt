/*
 * Supplies the two pages of the task list wizard to a ViewPager2: a name page and an order page,
 * as create or edit versions depending on the type string. FrgCreateTaskList passes "create" and
 * FrgEditTaskList passes "edit", and TaskListFragment later finds the pages by the tags "f0" and
 * "f1".
 */
package com.TelvoNia.Einkaufen5.view.overview.taskList

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.TelvoNia.Einkaufen5.view.overview.taskList.createEdit.CreateTaskListNameFragment
import com.TelvoNia.Einkaufen5.view.overview.taskList.createEdit.CreateTaskListOrderFragment
import com.TelvoNia.Einkaufen5.view.overview.taskList.createEdit.EditTaskListNameFragment
import com.TelvoNia.Einkaufen5.view.overview.taskList.createEdit.EditTaskListOrderFragment

class TaskListPagerAdapter(
    val type: String,
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle
) : FragmentStateAdapter(fragmentManager, lifecycle) {
    /**
     * Position 0 is the name page and position 1 the order page; any other type or position falls
     * through to the exception, so the type must match exactly.
     */
    override fun createFragment(position: Int): Fragment {
        if (this.type == "create") {
            when (position) {
                0 -> return CreateTaskListNameFragment()
                1 -> return CreateTaskListOrderFragment()
            }
        } else if (this.type == "edit") {
            when (position) {
                0 -> return EditTaskListNameFragment()
                1 -> return EditTaskListOrderFragment()
            }
        }
        throw Exception("ViewPagerCreateEditTaskList#createFragment: type is neither create nor edit")
    }

    /**
     * Fixed at two, matching the two positions createFragment handles.
     */
    override fun getItemCount(): Int {
        return 2
    }
}
