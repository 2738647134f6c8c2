/*
 * Binds a mutable list of DsTask rows to a RecyclerView. Crossed-off tasks are drawn with
 * strike-through and grey text, and selected tasks get a highlight background. Selection counting
 * is handed to the shared ActionModeTaskAdapter: each row toggle goes through updateSelection,
 * which takes a snapshot of the previous count, flips the task, recounts and notifies. Whether a
 * tap or long press opens a task, selects it or calls onClearTasks depends on clickBehavior, which
 * is compared with the first two entries of a string array resource. loadDisplaySettings must run
 * before any view holder is created, because the holder's init reads the lateinit text-size enum
 * and the other display fields.
 */
package com.TelvoNia.Einkaufen5.controller.task.adapter

import android.content.Context
import android.graphics.Paint
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import callbacks.TaskActionsCallback

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsTask
import com.TelvoNia.Einkaufen5.model.datastructures.EnumFont
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTextSize
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.FontHelper
import com.TelvoNia.Einkaufen5.util.TextSizeSetter
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.google.firebase.crashlytics.FirebaseCrashlytics

import app.binding.RowTaskBinding

class TaskAdapter(
    val tasks: MutableList<DsTask>,
    private val context: Context,
    private val actionModeController: ActionModeTaskAdapter,
    private val listener: TaskActionsCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigned in loadDisplaySettings; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var enumTextSize: EnumTextSize
    private var minRowHeight: Float = 0f
    private var itemTextSize: Float = 0f
    private var font: EnumFont? = null
    private var clickBehavior: String? = null
    /**
     * Entries 0 and 1 pick the first two click modes in onBindViewHolder. Any other clickBehavior
     * value falls through to the third branch.
     */
    private lateinit var clickBehaviors: Array<String>
    /**
     * These are resource ids resolved from theme attributes, not color values, and are passed to
     * setBackgroundResource.
     */
    private var highlightBackground: Int = 0
    private var normalBackground: Int = 0
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    private fun applyTypeface(
        typeface: Typeface?,
        tv: TextView
    ) {
        // A null typeface leaves the TextView's current typeface in place.
        if (typeface == null) return
        tv.typeface = typeface
    }

    /**
     * Copies the selected flag onto newList by matching ids, so a refresh keeps the user's
     * selection. New tasks without a selected match keep whatever flag they already carry.
     */
    private fun preserveSelection(
        oldList: List<DsTask>,
        newList: List<DsTask>
    ) {
        for (old in oldList) {
            if (old.isSelected == 1) {
                for (new in newList) {
                    if (old.id == new.id) {
                        new.isSelected = 1
                    }
                }
            }
        }
    }

    /**
     * Runs after the click has already changed the checkbox. It updates the shared count through
     * updateSelection, then paints the row from the checkbox state rather than from the model.
     * NO_POSITION is ignored.
     */
    private fun applyRowSelectionState(
        pos: Int,
        binding: RowTaskBinding
    ) {
        if (pos == RecyclerView.NO_POSITION) return
        updateSelection(pos)

        val selected = binding.checkBox.isChecked

        if (selected) {
            binding.root.setBackgroundResource(highlightBackground)
        } else {
            binding.root.visibility = View.INVISIBLE
            binding.root.setBackgroundResource(normalBackground)
            binding.root.visibility = View.VISIBLE
        }
    }

    /**
     * Uses the controller's cached count, which is only as current as the last countSelectedTasks
     * or setSelectedCount call.
     */
    private fun isSelectionMode(): Boolean = actionModeController.getSelectedCount() > 0

    private fun isInvalidPosition(pos: Int): Boolean =
        pos < 0 || pos >= tasks.size

    /**
     * previousCount must be read before the toggle and selectedCount after it. Only then can
     * notifyActionModeChanged see a transition such as 0 to 1 when the first task is picked.
     */
    private fun updateSelection(pos: Int) {
        actionModeController.countPreviousSelection()
        actionModeController.toggleSelection(pos)
        actionModeController.countSelectedTasks()
        actionModeController.notifyActionModeChanged()
        actionModeController.showSelectionCount()
    }

    fun loadDisplaySettings() {
        val textSizeArr = EnumTextSize.values()
        val setting = AppSettings.getInstance(context)

        // setting.textSize is used as an index into EnumTextSize.values(), so it must lie between
        // 0 and the number of constants minus one.
        enumTextSize = textSizeArr[setting.textSize]
        // Dividing by density converts the pixel dimension back to dp, and dividing the text size
        // by scaledDensity gives sp. For example, 96 px at density 2.0 becomes 48.
        minRowHeight = context.resources.getDimension(R.dimen.row_min_height) /
                context.resources.displayMetrics.density
        itemTextSize = context.resources.getDimension(R.dimen.standard_text_size_item) /
                context.resources.displayMetrics.scaledDensity
        font = EnumFont.fromString(setting.getString("font_item_name", "DEFAULT")!!)
        clickBehavior = setting.clickSetting
        clickBehaviors = context.resources.getStringArray(R.array.array_of_click_setting_values)
        highlightBackground =
            ThemeAttributeResolver.resolveResourceId(context, R.attr.listerHighlightBackground)
        normalBackground =
            ThemeAttributeResolver.resolveResourceId(context, R.attr.listerShoppingListItemBackground)
    }

    /**
     * result should be computed from this same oldList and newList, for example with
     * TaskDiffCallback. Selection is carried over first, then the backing list's contents are
     * replaced, and finally the diff is dispatched so only changed rows are rebound.
     */
    fun updateTasks(
        oldList: List<DsTask>,
        newList: List<DsTask>,
        result: DiffUtil.DiffResult
    ) {
        preserveSelection(oldList, newList)
        tasks.clear()
        tasks.addAll(newList)
        result.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int = tasks.size

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        pos: Int
    ) {
        // Any exception while binding is recorded with Crashlytics and printed rather than
        // propagated, which can leave the row partly bound.
        try {
            if (holder is RowViewHolder) {
                holder.binding.name.text = this.tasks[pos].name

                // Both branches set the checkbox and the background, so a reused view holder never
                // keeps the state of an earlier task.
                if (tasks[pos].isSelected == 1) {
                    holder.binding.checkBox.isChecked = true
                    holder.binding.root.setBackgroundColor(
                        ThemeAttributeResolver.resolveColorAttribute(context, R.attr.listerHighlightBackground)
                    )
                } else {
                    holder.binding.root.background =
                        ThemeAttributeResolver.resolveDrawableAttribute(context, R.attr.listerShoppingListItemBackground)
                    holder.binding.checkBox.isChecked = false
                }

                // Paint flags and text color are set in both cases for the same reuse reason;
                // otherwise a recycled row could keep an earlier task's strike-through.
                if (this.tasks[pos].isCrossedOff == 1) {
                    holder.binding.name.paintFlags =
                        holder.binding.name.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    holder.binding.name.setTextColor(ContextCompat.getColor(context, R.color.grey_500_primary))
                } else {
                    holder.binding.name.paintFlags =
                        holder.binding.name.paintFlags and Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    holder.binding.name.setTextColor(
                        ThemeAttributeResolver.resolveColorAttribute(
                            context,
                            R.attr.listerTitleColor
                        )
                    )
                }

                // First mode: a tap opens the task through onTaskChanged, or toggles the checkbox
                // during selection. A long press calls onClearTasks, and the checkbox frame
                // toggles selection.
                if (clickBehavior == clickBehaviors[0]) {
                    holder.binding.root.setOnClickListener {
                        if (isSelectionMode()) {
                            holder.binding.checkBox.performClick()
                            return@setOnClickListener
                        }
                        // adapterPosition is read when the click happens rather than using pos,
                        // because rows may have moved since they were bound.
                        if (isInvalidPosition(holder.adapterPosition)) return@setOnClickListener
                        listener.onTaskChanged(tasks[holder.adapterPosition])
                    }

                    holder.binding.root.setOnLongClickListener {
                        if (isSelectionMode()) return@setOnLongClickListener false
                        val pos = holder.adapterPosition
                        if (pos == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                        if (isInvalidPosition(pos)) return@setOnLongClickListener false
                        // The task is flagged as selected only while the listener runs
                        tasks[pos].isSelected = 1
                        listener.onClearTasks()
                        tasks[pos].isSelected = 0
                        // Returning true consumes the long press, so releasing the finger does
                        // not run the tap listener above.
                        true
                    }

                    holder.binding.checkBoxFrame.setOnClickListener {
                        holder.binding.checkBox.performClick()
                    }
                } else if (clickBehavior == clickBehaviors[1]) {
                    // Second mode: a long press opens the task. Outside selection mode a tap only
                    // shows a tip; during selection a tap flips the checkbox and updates the
                    // count.
                    holder.binding.root.setOnLongClickListener {
                        if (isSelectionMode()) return@setOnLongClickListener false
                        val pos = holder.adapterPosition
                        if (pos == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                        if (isInvalidPosition(pos)) return@setOnLongClickListener false
                        listener.onTaskChanged(tasks[holder.adapterPosition])
                        true
                    }
                    holder.binding.root.setOnClickListener {
                        if (isSelectionMode()) {
                            val newState = !holder.binding.checkBox.isChecked
                            holder.binding.checkBox.isChecked = newState
                            applyRowSelectionState(holder.adapterPosition, holder.binding)
                            return@setOnClickListener
                        }
                        Toast.makeText(context, R.string.click_settings_tip_b, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // Third mode: the checkbox itself ignores touches, the frame opens the task,
                    // and a long press selects. A tap outside selection mode calls onClearTasks
                    // with the tapped task flagged while the call runs. The frame listener set
                    // here replaces the one set in the holder's init.
                    holder.binding.checkBox.isClickable = false
                    holder.binding.checkBoxFrame.setOnClickListener {
                        if (isSelectionMode()) {
                            val newState = !holder.binding.checkBox.isChecked
                            holder.binding.checkBox.isChecked = newState
                            applyRowSelectionState(holder.adapterPosition, holder.binding)
                            return@setOnClickListener
                        }
                        val pos = holder.adapterPosition
                        if (pos == RecyclerView.NO_POSITION || isInvalidPosition(pos)) return@setOnClickListener
                        listener.onTaskChanged(tasks[holder.adapterPosition])
                    }
                    // Unlike the other two modes, a long press here toggles selection even when
                    // nothing is selected yet, so it is how the first task gets picked.
                    holder.binding.root.setOnLongClickListener {
                        val newState = !holder.binding.checkBox.isChecked
                        holder.binding.checkBox.isChecked = newState
                        applyRowSelectionState(holder.adapterPosition, holder.binding)
                        true
                    }
                    holder.binding.root.setOnClickListener {
                        if (isSelectionMode()) {
                            holder.binding.checkBox.isChecked = !holder.binding.checkBox.isChecked
                            applyRowSelectionState(holder.adapterPosition, holder.binding)
                            return@setOnClickListener
                        }
                        val pos = holder.adapterPosition
                        if (pos == RecyclerView.NO_POSITION || isInvalidPosition(pos)) return@setOnClickListener
                        tasks[pos].isSelected = 1
                        listener.onClearTasks()
                        tasks[pos].isSelected = 0
                    }
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val binding = RowTaskBinding.inflate(inflater, parent, false)
        return RowViewHolder(binding)
    }

    /**
     * The init block runs once per created holder, not per bind. That is why the size, height and
     * typeface settings from loadDisplaySettings are applied here.
     */
    inner class RowViewHolder(val binding: RowTaskBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            TextSizeSetter.applyTextSize(itemTextSize, enumTextSize, binding.name)
            TextSizeSetter.applyMinHeight(minRowHeight, enumTextSize, binding.root, context)
            val typeface = FontHelper.getTypeface(font, context)
            applyTypeface(typeface, binding.name)

            // The checkbox has already toggled itself when this listener runs, so
            // applyRowSelectionState reads the new state. The frame just forwards its click to the
            // checkbox.
            binding.checkBox.setOnClickListener { applyRowSelectionState(adapterPosition, binding) }
            binding.checkBoxFrame.setOnClickListener { binding.checkBox.performClick() }
        }
    }
}
