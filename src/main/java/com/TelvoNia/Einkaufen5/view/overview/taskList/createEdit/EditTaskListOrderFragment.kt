/*
 * Order screen for editing a task list. initSelection reads the parent FrgEditTaskList's stored
 * sortVariant and checks the card and radios that mirror it. Matching is by exact equality against
 * the four manual and two A–Z combinations that computeSortVariant can build. The inactive card is
 * deselected, and its radios are disabled but given a default check, so switching cards starts
 * from a full selection. onDestroyView drops the binding, and logOrderScreen reports the screen
 * when a tracker exists.
 */
package com.TelvoNia.Einkaufen5.view.overview.taskList.createEdit

import android.graphics.Color
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTasksReceiverSortVariant2
import com.TelvoNia.Einkaufen5.util.AnalyticsTracker
import com.google.android.material.color.MaterialColors

class EditTaskListOrderFragment : BaseTaskListEditFragment() {
    override fun initSelection() {
        // d is the stored flag combination to reproduce; the cast throws if the parent isn't
        // FrgEditTaskList.
        val d = (parentFragment as FrgEditTaskList).dsTaskList.sortVariant

        // flag1 to flag4 are the four manual combinations, built the same way as
        // computeSortVariant's manual branches.
        val flag1 =
            EnumTasksReceiverSortVariant2.MANUAL_SORT_ORDER.flag or
                EnumTasksReceiverSortVariant2.CROSSED_OFF_TO_BOTTOM.flag or
                EnumTasksReceiverSortVariant2.APPEND_NEW_TASK.flag

        val flag2 =
            EnumTasksReceiverSortVariant2.MANUAL_SORT_ORDER.flag or
                EnumTasksReceiverSortVariant2.CROSSED_OFF_STAY_PUT.flag or
                EnumTasksReceiverSortVariant2.APPEND_NEW_TASK.flag

        val flag3 =
            EnumTasksReceiverSortVariant2.MANUAL_SORT_ORDER.flag or
                EnumTasksReceiverSortVariant2.CROSSED_OFF_TO_BOTTOM.flag or
                EnumTasksReceiverSortVariant2.PREPEND_NEW_TASK.flag

        val flag4 =
            EnumTasksReceiverSortVariant2.MANUAL_SORT_ORDER.flag or
                EnumTasksReceiverSortVariant2.CROSSED_OFF_STAY_PUT.flag or
                EnumTasksReceiverSortVariant2.PREPEND_NEW_TASK.flag

        val list1 = listOf(flag1, flag2, flag3, flag4)

        // Exact match only: a stored value with any extra or missing bit falls into neither list.
        if (d in list1) {
            binding!!.cardViewManualSortOrder.isChecked = true
            run {
                val d2 = binding!!.cardViewManualSortOrder.checkedIcon
                d2?.setTint(
                    MaterialColors.getColor(
                        requireContext(),
                        R.attr.listerShoppingListProgressOnBackground,
                        Color.BLUE,
                    ),
                )
            }

            // Example: a stored MANUAL_SORT_ORDER or CROSSED_OFF_STAY_PUT or PREPEND_NEW_TASK
            // equals flag4, which checks "stay put" and "prepend".
            if (d == flag1) {
                requireBinding().radioButtonCrossedOffToBottomManual.isChecked = true
                requireBinding().radioButtonAppendNewTaskManual.isChecked = true
            } else if (d == flag2) {
                requireBinding().radioButtonCrossedOffStayPutManual.isChecked = true
                requireBinding().radioButtonAppendNewTaskManual.isChecked = true
            } else if (d == flag3) {
                requireBinding().radioButtonCrossedOffToBottomManual.isChecked = true
                requireBinding().radioButtonPrependNewTaskManual.isChecked = true
            } else if (d == flag4) {
                requireBinding().radioButtonCrossedOffStayPutManual.isChecked = true
                requireBinding().radioButtonPrependNewTaskManual.isChecked = true
            }

            // Disables the A–Z radios, then prechecks "to bottom" there so a later switch to A–Z
            // has a choice made.
            deselectSecondOption()
            requireBinding().radioButtonCrossedOffToBottomAz.isChecked = true
        } else {
            val flagAz1 =
                EnumTasksReceiverSortVariant2.A_Z_SORT_ORDER.flag or
                    EnumTasksReceiverSortVariant2.CROSSED_OFF_TO_BOTTOM.flag

            val flagAz2 =
                EnumTasksReceiverSortVariant2.A_Z_SORT_ORDER.flag or
                    EnumTasksReceiverSortVariant2.CROSSED_OFF_STAY_PUT.flag

            val listAz = listOf(flagAz1, flagAz2)

            // If d matches neither list, initSelection changes nothing, so the cards keep their
            // layout state. computeSortVariant then returns the manual default if no card is
            // checked.
            if (d in listAz) {
                binding!!.cardViewAzSortOrder.isChecked = true
                run {
                    val d2 = binding!!.cardViewAzSortOrder.checkedIcon
                    d2?.setTint(
                        MaterialColors.getColor(
                            requireContext(),
                            R.attr.listerShoppingListProgressOnBackground,
                            Color.BLUE,
                        ),
                    )
                }

                if (d == flagAz1) {
                    requireBinding().radioButtonCrossedOffToBottomAz.isChecked = true
                } else if (d == flagAz2) {
                    requireBinding().radioButtonCrossedOffStayPutAz.isChecked = true
                }

                // Disables the manual radios, then prechecks "to bottom" and "append" for a later
                // switch back to manual.
                deselectFirstOption()
                requireBinding().radioButtonCrossedOffToBottomManual.isChecked = true
                requireBinding().radioButtonAppendNewTaskManual.isChecked = true
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
    }

    override fun logOrderScreen() {
        val tracker = AnalyticsTracker.getInstance()
        tracker?.trackScreen("Edit task list - set order")
    }
}
