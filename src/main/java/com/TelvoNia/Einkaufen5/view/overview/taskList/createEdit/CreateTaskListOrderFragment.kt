/*
 * Order screen for creating a task list. initSelection starts on the manual card with "crossed off
 * to bottom" and "append" checked. It also prechecks "to bottom" in the disabled A–Z group, so
 * switching cards starts from a full selection. onDestroyView drops the binding, and
 * logOrderScreen reports the screen when a tracker exists.
 */
package com.TelvoNia.Einkaufen5.view.overview.taskList.createEdit

import android.graphics.Color
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.google.android.material.color.MaterialColors

class CreateTaskListOrderFragment : BaseTaskListEditFragment() {
    override fun initSelection() {
        run {
            val d = binding!!.cardViewManualSortOrder.checkedIcon
            d?.setTint(
                MaterialColors.getColor(
                    requireContext(),
                    R.attr.listerShoppingListProgressOnBackground,
                    Color.BLUE,
                ),
            )
        }

        binding!!.cardViewManualSortOrder.isChecked = true
        binding!!.radioButtonCrossedOffToBottomManual.isChecked = true
        binding!!.radioButtonAppendNewTaskManual.isChecked = true

        deselectSecondOption()
        requireBinding().radioButtonCrossedOffToBottomAz.isChecked = true
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun logOrderScreen() {
        val tracker = AnalyticsTracker.getInstance()
        tracker?.trackScreen("Create task list - set order")
    }
}
