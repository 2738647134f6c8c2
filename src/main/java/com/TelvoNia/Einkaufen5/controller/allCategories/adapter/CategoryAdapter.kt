/*
 * RecyclerView adapter showing category names with checkboxes, wiring row taps and long presses to
 * a selection tracker according to the click-behavior setting. loadSettings reads text size, row
 * height, font, click setting and background resources, and must run before any view holder is
 * created, because the holder's init reads those lateinit fields. Clicks either toggle a checkbox
 * and call updateItemSelection, which drives the tracker's count, toggle, count, dispatch and
 * notify sequence, or briefly flag a category as selected while the ReadyCallback fires.
 * updateCategories carries selection flags from the old list to the new one before swapping the
 * data and dispatching a DiffUtil result.
 */
package com.TelvoNia.Einkaufen5.controller.allCategories.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import callbacks.ReadyCallback
import app.binding.RowStandardMgmtBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory
import com.TelvoNia.Einkaufen5.model.datastructures.EnumFont
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTextSize
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.FontHelper
import com.TelvoNia.Einkaufen5.util.TextSizeSetter
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Recyclerview adapter for categories.
 */
class CategoryAdapter(
    val categories: MutableList<DsCategory>,
    private val context: Context,
    private val ctrActionMode: CategorySelectionTracker,
    private val lstnAdapterAllCategories: ReadyCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Theme resource ids for selected and unselected row backgrounds, filled by loadSettings and
     * applied by updateItemSelection.
     */
    private var highlightBackground = 0
    private var shoppingListBackground = 0
    /**
     * Compared against clickBehaviors entries 0, 1 and 2 to pick the click wiring in
     * onBindViewHolder and to hide checkboxes for the third.
     */
    private lateinit var selectedClickBehavior: String
    private lateinit var clickBehaviors: Array<String>
    private var font: EnumFont? = null
    private var textSizeSp = 0f
    private var rowMinHeight = 0f
    private lateinit var enumTextSize: EnumTextSize
    private val inflater = LayoutInflater.from(context)

    fun loadSettings() {
        // The stored textSize setting is used as an index into EnumTextSize.values(), so a value
        // outside that range throws.
        enumTextSize = EnumTextSize.values()[AppSettings.getInstance(context).textSize]
        // Converts the pixel dimension back to dp, e.g. 144px at density 3.0 gives 48.
        rowMinHeight =
            context.resources.getDimension(R.dimen.row_min_height) / context.resources.displayMetrics.density
        // Same conversion for text, but dividing by scaledDensity so the user's font scale is
        // removed as well.
        textSizeSp =
            context.resources.getDimension(R.dimen.standard_text_size_item) / context.resources.displayMetrics.scaledDensity
        // Falls back to the name DEFAULT when no font_item_name is stored; the !! throws if null
        // still comes back.
        font = EnumFont.Companion.fromString(
            AppSettings.getInstance(context).getString("font_item_name", "DEFAULT")!!
        )
        selectedClickBehavior = AppSettings.getInstance(context).clickSetting!!
        // Must hold at least three values, since indices 0, 1 and 2 are read directly.
        clickBehaviors = context.resources.getStringArray(R.array.array_of_click_setting_values)
        highlightBackground = ThemeAttributeResolver.resolveResourceId(
            context, R.attr.listerHighlightBackground
        )
        shoppingListBackground = ThemeAttributeResolver.resolveResourceId(
            context, R.attr.listerShoppingListItemBackground
        )
    }

    /**
     * Size, minimum height, font and checkbox visibility are applied once at creation, so a later
     * loadSettings call affects only holders created afterwards.
     */
    inner class CategoryViewHolder(val binding: RowStandardMgmtBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            TextSizeSetter.applyTextSize(
                textSizeSp, enumTextSize,
                binding.label
            )
            TextSizeSetter.applyMinHeight(
                rowMinHeight, enumTextSize,
                binding.root, context
            )
            val tp = FontHelper.getTypeface(font, context)
            applyTypeface(tp, binding.label)

            // adapterPosition is read at click time, so the tap acts on the row's current
            // position, or -1 if the row was removed.
            binding.checkBox.setOnClickListener { updateItemSelection(adapterPosition, binding) }
            // Taps on the frame around the box are forwarded as a checkbox click, so both reach
            // the same listener.
            binding.checkBoxFrame.setOnClickListener { binding.checkBox.performClick() }

            // Hide checkbox for the third click behavior setting.
            if (selectedClickBehavior == clickBehaviors[2]) {
                binding.checkBox.visibility = View.GONE
                binding.checkBoxFrame.visibility = View.GONE
            }
        }
    }

    /**
     * Updates the action mode for the toggled item.
     * @param pos
     */
    private fun updateActionMode(pos: Int) {
        // Get old selection count.
        ctrActionMode.countPreviousSelection()
        // Toggle new item.
        ctrActionMode.toggleSelection(pos)
        // Get new selection count.
        ctrActionMode.countCurrentSelection()
        // Call correct action mode.
        ctrActionMode.dispatchSelectionAction()
        // Update action mode title
        ctrActionMode.notifySelectionCount()
    }

    /**
     * Keeps the TextView's current typeface when FontHelper returns null.
     */
    private fun applyTypeface(tp: Typeface?, tv: TextView) {
        if (tp == null) return
        tv.typeface = tp
    }

    /**
     * Re-adds list selection to newly added item list.
     * @param oldList
     * @param newList
     */
    private fun restoreSelection(
        oldList: List<DsCategory>,
        newList: List<DsCategory>
    ) {
        // Nested scan matching by id; each selected old item marks every new item with the same
        // id, and no flag is ever cleared, e.g. old [A selected, B] and new [B, A] sets only the
        // new A.
        for (i in oldList.indices) {
            if (oldList[i].isSelected == 1) {
                for (x in newList.indices) {
                    if (oldList[i].id == newList[x].id) newList[x].isSelected = 1
                }
            }
        }
    }

    /**
     * Gets called if a recyclerview item is selected.
     * Updates selected Items.
     * Updates action mode title.
     * Calls correct action mod.
     * @param pos
     * @param binding
     */
    private fun updateItemSelection(pos: Int, binding: RowStandardMgmtBinding) {
        // Validate.
        if (pos == -1) return

        // Update action mode
        updateActionMode(pos)

        // Changing the background color of checked item in the list
        if (binding.checkBox.isChecked) {
            // Checked means the row was just selected: a checkbox click toggles the box before its
            // listener runs, and row clicks flip it themselves before calling here.
            binding.root.setBackgroundResource(highlightBackground)
        } else {
            // Hide the row while its background is swapped.
            binding.root.visibility = View.INVISIBLE
            binding.root.setBackgroundResource(shoppingListBackground)
            binding.root.visibility = View.VISIBLE
        }
    }

    private fun hasSelection(): Boolean {
        // Any selected row switches taps and long presses into selection handling in
        // onBindViewHolder.
        return ctrActionMode.getCurrentSelectionCount() > 0
    }

    private fun isInvalidPosition(pos: Int): Boolean {
        // Guards list access against stale positions, such as -1 or an index left over after the
        // list shrank.
        return pos < 0 || pos >= categories.size
    }

    /**
     * Updates the recyclerview data.
     */
    fun updateCategories(
        oldList: List<DsCategory>,
        newList: List<DsCategory>,
        result: DiffUtil.DiffResult
    ) {
        // Keep old selection.
        restoreSelection(oldList, newList)
        // Delete old data
        categories.clear()
        // Add new data
        categories.addAll(newList)
        // Update Recyclerview
        result.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return categories.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any exception while binding is recorded to Crashlytics and printed instead of
        // propagating, which can leave the row partly bound.
        try {
            // onCreateViewHolder only creates CategoryViewHolder, so this check passes for every
            // holder from this adapter.
            if (holder is CategoryViewHolder) {
                val categoryViewHolder = holder
                // Set values to ui
                categoryViewHolder.binding.label.text = categories[position].name
                // Highlight the row and check the checkbox if the category is selected
                if (categories[position].isSelected == 1) {
                    // Setting isChecked in code does not fire the checkbox's click listener, so
                    // binding never changes the tracker.
                    categoryViewHolder.binding.checkBox.isChecked = true
                    // Selected rows get a resolved colour here, while updateItemSelection applies
                    // the highlight as a resource id.
                    categoryViewHolder.binding.root.setBackgroundColor(
                        ThemeAttributeResolver.resolveColorAttribute(
                            context, R.attr.listerHighlightBackground
                        )
                    )
                } else {
                    // Set shopping list background if row category is not selected
                    categoryViewHolder.binding.root.background =
                        ThemeAttributeResolver.resolveDrawableAttribute(
                            context, R.attr.listerShoppingListItemBackground
                        )
                    categoryViewHolder.binding.checkBox.isChecked = false
                }
                // Set click listener according to settings.
                when (selectedClickBehavior) {
                    // Behavior 0: a tap toggles only while something is selected and otherwise
                    // shows a tip; a long press notifies ReadyCallback with this category flagged.
                    clickBehaviors[0] -> {
                        categoryViewHolder.binding.root.setOnClickListener {
                            if (hasSelection()) {
                                // Trigger checkbox
                                categoryViewHolder.binding.checkBox.performClick()
                            } else {
                                // Only the tip is gated on a valid position; the selection branch
                                // delegates to the checkbox listener, which rejects -1 itself.
                                if (isInvalidPosition(categoryViewHolder.adapterPosition)) return@setOnClickListener

                                // Show tip
                                Toast.makeText(context, R.string.click_settings_tip_a, Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }
                        // Returning false while a selection exists leaves the long press
                        // unconsumed, so the tap listener still runs on release and toggles the
                        // row.
                        categoryViewHolder.binding.root.setOnLongClickListener { v: View? ->
                            if (hasSelection()) return@setOnLongClickListener false
                            val pos = categoryViewHolder.adapterPosition
                            if (pos == -1) return@setOnLongClickListener false
                            if (isInvalidPosition(pos)) return@setOnLongClickListener false

                            // Mark the category as selected while the listener is notified.
                            categories[pos].isSelected = 1
                            // This category's isSelected is 1 only while onReady runs, so the
                            // callback must read it before returning; the next line resets it to
                            // 0.
                            lstnAdapterAllCategories.onReady()
                            categories[pos].isSelected = 0
                            // Returning true consumes the long press, so no click follows on
                            // release.
                            true
                        }
                        // Re-registers the same forwarding that the holder's init already set on
                        // the frame.
                        categoryViewHolder.binding.checkBoxFrame.setOnClickListener { v: View? ->
                            categoryViewHolder.binding.checkBox.performClick()
                        }
                    }
                    // Behavior 2: a long press shows a tip only when nothing is selected; taps
                    // toggle only during a selection and otherwise show the same tip.
                    clickBehaviors[1] -> {
                        categoryViewHolder.binding.root.setOnLongClickListener { v: View? ->
                            if (hasSelection()) return@setOnLongClickListener false
                            val pos = categoryViewHolder.adapterPosition
                            if (pos == -1) return@setOnLongClickListener false
                            if (isInvalidPosition(pos)) return@setOnLongClickListener false

                            // Show tip
                            Toast.makeText(context, R.string.click_settings_option_a_3, Toast.LENGTH_SHORT)
                                .show()
                            true
                        }
                        categoryViewHolder.binding.root.setOnClickListener { v: View? ->
                            if (hasSelection()) {
                                // Trigger toggle
                                categoryViewHolder.binding.checkBox.isChecked =
                                    !categoryViewHolder.binding.checkBox.isChecked
                                // The box is flipped by hand because performClick is not used
                                // here; updateItemSelection then reads the new state and rejects a
                                // -1 position.
                                updateItemSelection(categoryViewHolder.adapterPosition, categoryViewHolder.binding)
                            } else {
                                // Show tip
                                Toast.makeText(context, R.string.click_settings_option_a_3, Toast.LENGTH_SHORT)
                                    .show()
                            }
                        }
                    }
                    else -> {
                        // Long click toggles the selection.
                        categoryViewHolder.binding.root.setOnLongClickListener { v: View? ->
                            categoryViewHolder.binding.checkBox.isChecked =
                                !categoryViewHolder.binding.checkBox.isChecked
                            // Toggles regardless of hasSelection, so a long press is what starts a
                            // selection in this mode.
                            updateItemSelection(categoryViewHolder.adapterPosition, categoryViewHolder.binding)
                            // Consuming the long press keeps the release from also firing the tap
                            // listener, which would toggle the row back.
                            true
                        }
                        categoryViewHolder.binding.root.setOnClickListener { v: View? ->
                            if (hasSelection()) {
                                // Trigger toggle
                                categoryViewHolder.binding.checkBox.isChecked =
                                    !categoryViewHolder.binding.checkBox.isChecked
                                updateItemSelection(categoryViewHolder.adapterPosition, categoryViewHolder.binding)
                            } else {
                                // Without a selection, a tap notifies ReadyCallback with the same
                                // temporary flagging that behavior 0 uses for a long press.
                                val pos = categoryViewHolder.adapterPosition
                                if (pos == -1) return@setOnClickListener

                                // Mark the category as selected while the listener is notified.
                                categories[pos].isSelected = 1
                                lstnAdapterAllCategories.onReady()
                                categories[pos].isSelected = 0
                            }
                        }
                    }
                }
            }
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /**
     * viewType is ignored, because every row uses the same binding and holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = RowStandardMgmtBinding.inflate(inflater, parent, false)
        return CategoryViewHolder(binding)
    }

}
