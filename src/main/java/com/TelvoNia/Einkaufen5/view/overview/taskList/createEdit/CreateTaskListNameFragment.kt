/*
 * Name-input screen for creating a task list; it logs the screen when a tracker exists and drops
 * the binding.
 */
package com.TelvoNia.Einkaufen5.view.overview.taskList.createEdit

import com.TelvoNia.Einkaufen5.util.AnalyticsTracker

class CreateTaskListNameFragment : NameInputFragment() {
    override fun setupContent() {
        val tracker = AnalyticsTracker.getInstance()
        tracker?.trackScreen("Create task list - set name")
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }
}
