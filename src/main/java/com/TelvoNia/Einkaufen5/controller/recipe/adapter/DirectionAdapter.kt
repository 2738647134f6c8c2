/*
 * Shows recipe directions as selectable rows in a RecyclerView and turns taps and long presses
 * into selection changes or edit requests, depending on a stored click setting. refreshSettings
 * reads text size, font, click setting and backgrounds from AppSettings and resources. It must run
 * before holders are created or bound, because the holder init and onBindViewHolder read those
 * fields. Selection lives in the isSelected flag of each DsDirection, and changes go through
 * DirectionSelectionController, which counts the flags and drives the action mode.
 * updateDirections swaps in a new list, keeps the flags of still-selected ids and replays a
 * DiffUtil result.
 */
package com.TelvoNia.Einkaufen5.controller.recipe.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import app.binding.RowStandardMgmtBinding
import callbacks.DirectionAdapterListener

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsDirection
import com.TelvoNia.Einkaufen5.model.datastructures.EnumFont
import com.TelvoNia.Einkaufen5.model.datastructures.EnumTextSize
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.TelvoNia.Einkaufen5.util.FontHelper
import com.TelvoNia.Einkaufen5.util.TextSizeSetter
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * directions is changed in place by updateDirections. The controller toggles flags by adapter
 * position, so its list must hold the same items in the same order as this one.
 */
class DirectionAdapter(
    var directions: MutableList<DsDirection>,
    private val context: Context,
    private val actionModeController: DirectionSelectionController,
    private val adapterListener: DirectionAdapterListener
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private var font: EnumFont? = null

    /**
     * These stay null or zero until refreshSettings runs; the holder init passes textSize with !!,
     * so creating a holder before refreshSettings throws.
     */
    private var textSize: EnumTextSize? = null
    private var standardTextSize = 0f
    private var rowMinHeight = 0f

    private var highlightBackground: Int = 0
    private var shoppingListItemBackground: Int = 0

    /**
     * Filled by refreshSettings from a resource array whose entries 0, 1 and 2 pick the click
     * modes compared against clickBehavior in onBindViewHolder and the holder init.
     */
    private lateinit var clickBehaviors: Array<String?>
    private var clickBehavior: String? = null

    /**
     * The initial count is taken before the toggle and the new count after it, so
     * notifyActionModeChange sees the transition. For example, with nothing selected, toggling one
     * row gives initial 0 and selected 1, which opens the action mode.
     */
    private fun updateSelection(pos: Int) {
        actionModeController.updateInitialSelectedCount()
        actionModeController.toggleSelection(pos)
        actionModeController.updateSelectedCount()
        actionModeController.notifyActionModeChange()
        actionModeController.updateTitle()
    }

    /**
     * If oldList contains an item with the same ID as the one in the new list, carry over
     * its isSelected field to the new list so selection state isn't lost during updates.
     *
     * @param oldList The previous list of items.
     * @param newList The new list to be updated.
     */
    private fun carryOverSelection(oldList: List<DsDirection>, newList: List<DsDirection>) {
        // Only sets flags to 1 and never clears any, so a new item that already arrives selected
        // stays selected. The nested scan costs old size times new size comparisons.
        for (i in oldList.indices) {
            if (oldList[i].isSelected == 1) {
                for (j in newList.indices) {
                    if (oldList[i].id == newList[j].id) {
                        newList[j].isSelected = 1
                    }
                }
            }
        }
    }

    /**
     * A null typeface leaves the TextView's current typeface in place.
     */
    private fun applyTypeface(typeface: Typeface?, tV: TextView) {
        if (typeface == null) return

        tV.typeface = typeface
    }

    fun refreshSettings() {
        // The stored text size is used as an index into the enum values, so it must be below their
        // count.
        textSize = EnumTextSize.values()[AppSettings.getInstance(context).textSize]
        // getDimension returns pixels; dividing by density gives dp, so a 48dp dimension on a
        // density 2.0 screen gives 96 / 2 = 48.
        rowMinHeight = context.resources.getDimension(R.dimen.row_min_height) / context.resources.displayMetrics.density
        // Dividing by scaledDensity turns the pixel size back into sp.
        standardTextSize = context.resources.getDimension(R.dimen.standard_text_size_item) /
                context.resources.displayMetrics.scaledDensity

        font = EnumFont.fromString(
            AppSettings.getInstance(context)
                .getString("font_item_name", "DEFAULT")!!
        )

        clickBehavior = AppSettings.getInstance(context).clickSetting
        clickBehaviors = context.resources.getStringArray(R.array.array_of_click_setting_values)
        // These hold resource ids for setBackgroundResource in updateRowSelection, while
        // onBindViewHolder resolves the same attributes to a color and a drawable.
        highlightBackground =
            ThemeAttributeResolver.resolveResourceId(context, R.attr.listerHighlightBackground)
        shoppingListItemBackground = ThemeAttributeResolver.resolveResourceId(context, R.attr.listerShoppingListItemBackground)
    }

    fun updateDirections(
        oldList: List<DsDirection>,
        newList: List<DsDirection>,
        result: DiffUtil.DiffResult
    ) {
        // Flags must move to the new objects before they replace the old ones, and the list must
        // hold the new items before the DiffUtil result is dispatched. Otherwise rebinds would
        // read stale rows. The result has to come from these same two lists.
        carryOverSelection(oldList, newList)
        directions.clear()
        directions.addAll(newList)
        result.dispatchUpdatesTo(this)
    }

    private fun hasSelection(): Boolean {
        // This goes by the controller's stored count, not by scanning flags, so it is only current
        // after updateSelectedCount or clearSelection.
        return actionModeController.getSelectedCount() > 0
    }

    private fun isPositionInvalid(pos: Int): Boolean {
        // With three rows, only positions 0 to 2 are valid.
        return pos < 0 || pos >= directions.size
    }

    private fun updateRowSelection(pos: Int, binding: RowStandardMgmtBinding) {
        // The adapter position is NO_POSITION when the holder is detached from a row, for instance
        // during removal.
        if(pos == RecyclerView.NO_POSITION) return

        // Callers have already flipped the checkbox, either through the checkbox's own click or by
        // setting isChecked, so toggling the model keeps both in step.
        updateSelection(pos)

        // Change the background color if selection state changes based on user's choice
        if(binding.checkBox.isChecked)
            binding.root.setBackgroundResource(highlightBackground)
        else {
            // Hide the row while its background is swapped.
            binding.root.visibility = View.INVISIBLE
            binding.root.setBackgroundResource(shoppingListItemBackground)
            binding.root.visibility = View.VISIBLE
        }
    }

    override fun getItemCount(): Int = directions.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any exception while binding is recorded and printed, and the row keeps whatever was
        // bound before the failure.
        try {
            if (holder is DirectionViewHolder) {
                holder.binding.label.text = directions[position].name

                // Update selection state.
                if (directions[position].isSelected == 1) {
                    holder.binding.checkBox.isChecked = true
                    holder.binding.root.setBackgroundColor(ThemeAttributeResolver.resolveColorAttribute(context, R.attr.listerHighlightBackground))
                } else {
                    holder.binding.root.background = ThemeAttributeResolver.resolveDrawableAttribute(context, R.attr.listerShoppingListItemBackground)
                    holder.binding.checkBox.isChecked = false
                }

                /*
                    ------------------------------
                    Click handler
                    ------------------------------
                 */
                if (clickBehavior == clickBehaviors[0]) { // Show check box
                    // A tap on the frame around the box is forwarded to the checkbox, whose
                    // listener from the holder init updates the selection.
                    holder.binding.checkBoxFrame.setOnClickListener { holder.binding.checkBox.performClick() }

                    // Row click - only for normal checkbox mode
                    holder.binding.root.setOnClickListener {
                        // While a selection exists, a row tap acts like a checkbox tap and toggles
                        // this row.
                        if(hasSelection()) {
                            holder.binding.checkBox.performClick()
                            return@setOnClickListener
                        }

                        if(isPositionInvalid(holder.adapterPosition)) return@setOnClickListener

                        Toast.makeText(context, R.string.click_settings_tip_a, Toast.LENGTH_SHORT).show()
                    }

                    // Row long click - select single entry
                    holder.binding.root.setOnLongClickListener {
                        if(hasSelection()) return@setOnLongClickListener false

                        val pos = holder.adapterPosition
                        if(pos == RecyclerView.NO_POSITION) return@setOnLongClickListener false

                        // Avoid an IndexOutOfBoundsException
                        if(isPositionInvalid(pos)) return@setOnLongClickListener false

                        // Marked only while the listener runs, so onEditDirection sees exactly
                        // this row as selected; it is reset right after and no count changes.
                        directions[pos].isSelected = 1
                        adapterListener.onEditDirection()
                        directions[pos].isSelected = 0

                        // Returning true consumes the long press, so no click follows on release.
                        return@setOnLongClickListener true
                    }

                } else if(clickBehavior == clickBehaviors[1]) { // Show ActionMode
                    // Row long click - only if ActionMode is not active.
                    holder.binding.root.setOnLongClickListener { v ->
                        if(hasSelection()) return@setOnLongClickListener false

                        val pos = holder.adapterPosition
                        if(pos == RecyclerView.NO_POSITION) return@setOnLongClickListener false

                        // Avoid an IndexOutOfBoundsException
                        if(isPositionInvalid(pos)) return@setOnLongClickListener false

                        Toast.makeText(context, R.string.click_settings_option_a_3, Toast.LENGTH_SHORT).show()

                        return@setOnLongClickListener true
                    }

                    // Row click - only if ActionMode is active.
                    holder.binding.root.setOnClickListener {
                        if(hasSelection()) {
                            // Setting isChecked does not fire the checkbox click listener, so the
                            // selection update is called explicitly here.
                            holder.binding.checkBox.isChecked = !holder.binding.checkBox.isChecked
                            updateRowSelection(holder.adapterPosition, holder.binding)
                            return@setOnClickListener
                        }

                        Toast.makeText(context, R.string.click_settings_option_a_3, Toast.LENGTH_SHORT).show()
                    }
                } else { // Show nothing / add nothing.
                    // Row long click - toggle selection.
                    holder.binding.root.setOnLongClickListener {
                        holder.binding.checkBox.isChecked = !holder.binding.checkBox.isChecked
                        updateRowSelection(holder.adapterPosition, holder.binding)
                        return@setOnLongClickListener true // consume the long click
                    }

                    // Row click - toggle selection if ActionMode is active, else notify the listener.
                    holder.binding.root.setOnClickListener {
                        if(hasSelection()) {
                            holder.binding.checkBox.isChecked = !holder.binding.checkBox.isChecked
                            updateRowSelection(holder.adapterPosition, holder.binding)
                            return@setOnClickListener
                        }

                        // Same temporary flag as the long press in the first mode: onEditDirection
                        // sees only this row as selected, and the flag is reset right after.
                        val pos = holder.adapterPosition
                        if(pos == RecyclerView.NO_POSITION) return@setOnClickListener
                        directions[pos].isSelected = 1
                        adapterListener.onEditDirection()
                        directions[pos].isSelected = 0
                    }
                }
            }
        }catch (e: Exception){
            // Bind failures go to Crashlytics.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = RowStandardMgmtBinding.inflate(inflater, parent, false)
        return DirectionViewHolder(binding)
    }

    inner class DirectionViewHolder(
        val binding: RowStandardMgmtBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        /**
         * Runs once per created holder with the settings current at that time, so font and text
         * size changes only reach holders created after refreshSettings.
         */
        init {
            TextSizeSetter.applyTextSize(
                standardTextSize,
                textSize,
                binding.label
            )
            TextSizeSetter.applyMinHeight(
                rowMinHeight,
                textSize!!,
                binding.root,
                context
            )
            // Apply font
            val typeface = FontHelper.getTypeface(font, context)
            applyTypeface(typeface, binding.label)

            binding.checkBox.setOnClickListener {
                // CompoundButton flips its checked state before calling this listener, so
                // updateRowSelection reads the new state when it chooses the background.
                updateRowSelection(adapterPosition, binding)
            }

            binding.checkBoxFrame.setOnClickListener { binding.checkBox.performClick() }

            // Set proper state to the checkbox based on clickBehavior.
            if (clickBehavior == clickBehaviors[2]) {
                binding.checkBox.visibility = View.GONE
                binding.checkBoxFrame.visibility = View.GONE
            }
        }
    }
}
