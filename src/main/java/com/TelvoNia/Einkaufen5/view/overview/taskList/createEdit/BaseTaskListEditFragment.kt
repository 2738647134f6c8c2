/*
 * Hosts the screen for choosing a task list's sort order. The screen has two checkable cards,
 * manual and A–Z, each with its own radio buttons, and computeSortVariant turns the current
 * selection into a bit-flag Int. onCreateView inflates the binding, then onViewCreated runs
 * initSelection, wires the card clicks, nudges the scroll view and logs the screen, in that order.
 * A click checks and tints its card, enables that card's radios and calls the other card's
 * deselect method, so only the clicked card stays checked. The binding field is shared with
 * subclasses, which set it to null in onDestroyView.
 */
package com.TelvoNia.Einkaufen5.view.overview.taskList.createEdit

import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTasksReceiverSortVariant2
import com.TelvoNia.Einkaufen5.util.view.DimensionConverter
import com.google.android.material.color.MaterialColors
import app.binding.CreateTaskListSetSortOrderBinding

abstract class BaseTaskListEditFragment : Fragment() {
    /**
     * Set in onCreateView and nulled by subclasses in onDestroyView; any binding!! or
     * requireBinding() call outside that window throws NullPointerException.
     */
    var binding: CreateTaskListSetSortOrderBinding? = null

    /**
     * Called last in onViewCreated, once selection, listeners and scroll nudge are set up.
     */
    abstract fun logOrderScreen()

    /**
     * Called first in onViewCreated, before the click listeners are attached, to check the card
     * and radios for the starting sort variant.
     */
    abstract fun initSelection()

    /**
     * Reads the checked card and radios and ORs the matching flags together. For example, the
     * manual card with "stay put" and "prepend" checked yields MANUAL_SORT_ORDER or
     * CROSSED_OFF_STAY_PUT or PREPEND_NEW_TASK. Needs a live binding.
     */
    fun computeSortVariant(): Int {
        val enumValueX =
            if (binding!!.cardViewManualSortOrder.isChecked) {
                // Manual pairs one crossed-off radio with one new-task radio; the four pairs are
                // tested in turn and the first match wins.
                if (binding!!.radioButtonCrossedOffToBottomManual.isChecked && binding!!.radioButtonAppendNewTaskManual.isChecked) {
                    EnumTasksReceiverSortVariant2.MANUAL_SORT_ORDER.flag or
                        EnumTasksReceiverSortVariant2.CROSSED_OFF_TO_BOTTOM.flag or
                        EnumTasksReceiverSortVariant2.APPEND_NEW_TASK.flag
                } else if (binding!!.radioButtonCrossedOffStayPutManual.isChecked && binding!!.radioButtonAppendNewTaskManual.isChecked) {
                    EnumTasksReceiverSortVariant2.MANUAL_SORT_ORDER.flag or
                        EnumTasksReceiverSortVariant2.CROSSED_OFF_STAY_PUT.flag or
                        EnumTasksReceiverSortVariant2.APPEND_NEW_TASK.flag
                } else if (binding!!.radioButtonCrossedOffToBottomManual.isChecked && binding!!.radioButtonPrependNewTaskManual.isChecked) {
                    EnumTasksReceiverSortVariant2.MANUAL_SORT_ORDER.flag or
                        EnumTasksReceiverSortVariant2.CROSSED_OFF_TO_BOTTOM.flag or
                        EnumTasksReceiverSortVariant2.PREPEND_NEW_TASK.flag
                } else if (binding!!.radioButtonCrossedOffStayPutManual.isChecked && binding!!.radioButtonPrependNewTaskManual.isChecked) {
                    EnumTasksReceiverSortVariant2.MANUAL_SORT_ORDER.flag or
                        EnumTasksReceiverSortVariant2.CROSSED_OFF_STAY_PUT.flag or
                        EnumTasksReceiverSortVariant2.PREPEND_NEW_TASK.flag
                } else {
                    // No listed pair is checked, so this falls back to manual, stay put, append.
                    EnumTasksReceiverSortVariant2.MANUAL_SORT_ORDER.flag or
                        EnumTasksReceiverSortVariant2.CROSSED_OFF_STAY_PUT.flag or
                        EnumTasksReceiverSortVariant2.APPEND_NEW_TASK.flag
                }
            } else if (binding!!.cardViewAzSortOrder.isChecked) {
                // A–Z carries only the crossed-off choice; no new-task flag is added.
                if (binding!!.radioButtonCrossedOffToBottomAz.isChecked) {
                    (
                            EnumTasksReceiverSortVariant2.A_Z_SORT_ORDER.flag
                                or EnumTasksReceiverSortVariant2.CROSSED_OFF_TO_BOTTOM.flag
                            )
                } else if (binding!!.radioButtonCrossedOffStayPutAz.isChecked) {
                    (
                            EnumTasksReceiverSortVariant2.A_Z_SORT_ORDER.flag
                                or EnumTasksReceiverSortVariant2.CROSSED_OFF_STAY_PUT.flag
                            )
                } else {
                    // Neither A–Z radio is checked, so the same manual default as the outer
                    // fallback is returned.
                    EnumTasksReceiverSortVariant2.MANUAL_SORT_ORDER.flag or
                        EnumTasksReceiverSortVariant2.CROSSED_OFF_STAY_PUT.flag or
                        EnumTasksReceiverSortVariant2.APPEND_NEW_TASK.flag
                }
            } else {
                // No card is checked, which can happen when initSelection matched nothing; returns
                // the manual default.
                EnumTasksReceiverSortVariant2.MANUAL_SORT_ORDER.flag or EnumTasksReceiverSortVariant2.CROSSED_OFF_STAY_PUT.flag or
                    EnumTasksReceiverSortVariant2.APPEND_NEW_TASK.flag
            }
        return enumValueX
    }

    fun requireBinding(): CreateTaskListSetSortOrderBinding = binding!!

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = CreateTaskListSetSortOrderBinding.inflate(inflater, container, false)
        return requireBinding().root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        initSelection()
        setupClickListeners()
        nudgeScroll()
        logOrderScreen()
    }

    private fun setupClickListeners() {
        requireBinding().cardViewManualSortOrder.setOnClickListener { v: View? ->
            onFirstOptionClicked(
                view = v,
            )
        }
        requireBinding().cardViewAzSortOrder.setOnClickListener { view: View? ->
            onSecondOptionClicked(
                view = view,
            )
        }
    }

    /**
     * Unchecks the manual card and resets its check icon to full opacity with the hint tint (black
     * if the attribute is missing). It also disables all four manual radios so they can't change
     * while A–Z is active.
     */
    fun deselectFirstOption() {
        requireBinding().cardViewManualSortOrder.isChecked = false
        run {
            val d = requireBinding().cardViewManualSortOrder.checkedIcon
            d?.alpha = 255
        }
        run {
            val d = requireBinding().cardViewManualSortOrder.checkedIcon
            d?.setTint(
                MaterialColors.getColor(
                    requireContext(),
                    R.attr.listerTextColorHint,
                    Color.BLACK,
                ),
            )
        }

        requireBinding().radioButtonCrossedOffToBottomManual.isEnabled = false
        requireBinding().radioButtonCrossedOffStayPutManual.isEnabled = false
        requireBinding().radioButtonAppendNewTaskManual.isEnabled = false
        requireBinding().radioButtonPrependNewTaskManual.isEnabled = false
    }

    /**
     * Same as deselectFirstOption for the A–Z card and its two radios.
     */
    fun deselectSecondOption() {
        requireBinding().cardViewAzSortOrder.isChecked = false
        run {
            val d = requireBinding().cardViewAzSortOrder.checkedIcon
            d?.alpha = 255
        }
        run {
            val d = requireBinding().cardViewAzSortOrder.checkedIcon
            d?.setTint(
                MaterialColors.getColor(
                    requireContext(),
                    R.attr.listerTextColorHint,
                    Color.BLACK,
                ),
            )
        }

        requireBinding().radioButtonCrossedOffToBottomAz.isEnabled = false
        requireBinding().radioButtonCrossedOffStayPutAz.isEnabled = false
    }

    // Scrolls the content by 64dp and then animates the scroll position back.
    private fun nudgeScroll() {
        // The dp value is turned into device pixels. The view scrolls down by that many pixels
        // once the posted runnable runs, and 300 ms later an animation runs on scrollY.
        val dp = 64
        val px = DimensionConverter.dpToPx(dp, requireContext())
        // post queues the scroll behind pending layout work on the view's message queue.
        requireBinding().scrollView.post { this.scrollViewBy(px) }
        requireBinding()
            .scrollView
            .postDelayed(
                { this.animateScrollBack(px) },
                300,
            )
    }

    private fun scrollViewBy(px: Int) {
        requireBinding().scrollView.scrollBy(0, px)
    }

    private fun animateScrollBack(px: Int) {
        // The delayed callback may fire after onDestroyView has nulled the binding, so it returns
        // instead of throwing.
        val scrollView = binding?.scrollView ?: return
        // ObjectAnimator drives the view's scrollY property over 300 ms.
        ObjectAnimator
            .ofInt(
                scrollView,
                "scrollY",
                -px,
            ).setDuration(300)
            .start()
    }

    /**
     * Checks the manual card with the accent tint (blue if the attribute is missing) and enables
     * its radios. It then calls deselectSecondOption so only one card stays checked.
     */
    private fun onFirstOptionClicked(view: View?) {
        binding!!.cardViewManualSortOrder.isChecked = true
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

        binding!!.radioButtonCrossedOffToBottomManual.isEnabled = true
        binding!!.radioButtonCrossedOffStayPutManual.isEnabled = true
        binding!!.radioButtonAppendNewTaskManual.isEnabled = true
        binding!!.radioButtonPrependNewTaskManual.isEnabled = true

        deselectSecondOption()
    }

    /**
     * Mirrors onFirstOptionClicked for the A–Z card and its two radios.
     */
    private fun onSecondOptionClicked(view: View?) {
        binding!!.cardViewAzSortOrder.isChecked = true
        run {
            val d = binding!!.cardViewAzSortOrder.checkedIcon
            d?.setTint(
                MaterialColors.getColor(
                    requireContext(),
                    R.attr.listerShoppingListProgressOnBackground,
                    Color.BLUE,
                ),
            )
        }

        binding!!.radioButtonCrossedOffToBottomAz.isEnabled = true
        binding!!.radioButtonCrossedOffStayPutAz.isEnabled = true

        deselectFirstOption()
    }
}
