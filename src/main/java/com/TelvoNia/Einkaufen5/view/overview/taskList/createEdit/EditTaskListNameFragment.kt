/*
 * Name-input screen for editing a task list. After the base view setup, it fills the text field
 * with the name held by the parent FrgEditTaskList and puts the cursor after the last character.
 * The parent must be FrgEditTaskList; otherwise, the cast throws ClassCastException.
 */
package com.TelvoNia.Einkaufen5.view.overview.taskList.createEdit

import android.os.Bundle
import android.view.View
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker

class EditTaskListNameFragment : NameInputFragment() {
    override fun setupContent() {
        val tracker = AnalyticsTracker.getInstance()
        tracker?.trackScreen("Edit task list - set name")
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        populateNameField()
    }

    private fun populateNameField() {
        // Provide the current name.
        requireBinding.edt.setText((parentFragment as FrgEditTaskList).dsTaskList.name)
        requireBinding.edt.setSelection(
            (
                    parentFragment as FrgEditTaskList
                    ).dsTaskList.name.length,
        )
    }
}
