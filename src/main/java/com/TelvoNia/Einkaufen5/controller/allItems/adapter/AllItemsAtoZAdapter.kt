/*
 * Binds a flat A-to-Z list of DsItem rows, each with a label and a checkbox, and gives
 * one-character section names to the fast-scroll bar. Selection is each item's isSelected flag,
 * and onItemChecked passes a toggle through AllItemsAtoZActionMode. That controller's
 * selectedCount decides what clicks do. Which click and long-press handlers a row gets depends on
 * which clickBehaviors entry listSetting matches, and they are set anew on every bind.
 * applyDiffResult swaps in new data while keeping selected ids selected.
 */
package com.TelvoNia.Einkaufen5.controller.allItems.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.util.FontHelper
import com.TelvoNia.Einkaufen5.util.TextSizeSetter
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import com.vdurmont.emoji.EmojiManager

import callbacks.ItemsCallback

import app.binding.RowStandardMgmtBinding

import java.util.Locale

class AllItemsAtoZAdapter(
    dsItems: MutableList<DsItem>,
    context: Context,
    private val actionMode: AllItemsAtoZActionMode,
    private val listener: ItemsCallback
) : AllItemsAdapter(context), FastScrollRecyclerView.SectionedAdapter {
    private val inflater: LayoutInflater

    init {
        // Sets the base class's items to dsItems before any bind or count can read it.
        items = dsItems
        inflater = LayoutInflater.from(context)
    }

    /**
     * True while any row is selected; then clicks toggle selection instead of opening a row or
     * showing a tip.
     */
    private fun hasSelection(): Boolean = actionMode.selectedCount > 0

    private fun isOutOfRange(pos: Int): Boolean = pos < 0 || pos >= items.size

    private fun setTypefaceIfPresent(typeface: Typeface?, tv: TextView) {
        if (typeface == null) return
        tv.typeface = typeface
    }

    inner class ItemViewHolder(val binding: RowStandardMgmtBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            TextSizeSetter.applyTextSize(standardTextSize, textSize, binding.label)
            TextSizeSetter.applyMinHeight(rowMinHeight, textSize!!, binding.root, context)

            val typeface = FontHelper.getTypeface(font, context)
            setTypefaceIfPresent(typeface, binding.label)

            val holder = this

            // Reads adapterPosition at click time, because this holder is created once and later
            // bound to other positions.
            binding.checkBox.setOnClickListener { updateRowSelection(holder.adapterPosition, binding) }

            // Clicks on the surrounding frame are forwarded to the checkbox, so the frame area
            // behaves like the checkbox itself.
            binding.checkBoxFrame.setOnClickListener { binding.checkBox.performClick() }

            // In the third click mode the checkbox is hidden, so selection comes only from the row
            // handlers set in onBindViewHolder.
            if (listSetting == clickBehaviors[2]) {
                binding.checkBox.visibility = View.GONE
                binding.checkBoxFrame.visibility = View.GONE
            }
        }
    }

    /**
     * Names starting with an emoji get a smiley section. Others use their first character
     * upper-cased with Locale.ROOT, so "apple" gives "A" whatever the device language.
     */
    override fun getSectionName(i: Int): String {
        return if (startsWithEmoji(i)) {
            "☺"
        } else {
            items[i]
                    .name
                    .substring(0, 1).uppercase(Locale.ROOT)
        }
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * The count is saved before the toggle and recounted after it, so updateActionMode sees the
     * change. For example, 1 selected becoming 2 calls setFabVisible(false).
     */
    override fun onItemChecked(pos: Int) {
        actionMode.rememberSelectedCount()
        actionMode.toggleSelection(pos)
        actionMode.countSelected()
        actionMode.updateActionMode()
        actionMode.updateTitle()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        // Any exception while binding is recorded to Crashlytics and printed instead of crashing
        // the list; the row may then stay partly bound.
        try {
            if (holder is ItemViewHolder) {
                holder.binding.label.text = items[pos].name

                // Selected rows get the highlight colour, and all others get the theme's default
                // row background drawable.
                if (items[pos].isSelected == 1) {
                    holder.binding.checkBox.isChecked = true
                    val bgColAttribute = R.attr.listerHighlightBackground
                    holder.binding.root.setBackgroundColor(ThemeAttributeResolver.resolveColorAttribute(context, bgColAttribute))
                } else {
                    holder.binding.root.background = ThemeAttributeResolver.resolveDrawableAttribute(
                            context,
                            R.attr.listerShoppingListItemBackground
                    )
                    holder.binding.checkBox.isChecked = false
                }

                // First click mode: a click toggles the row when a selection exists and otherwise
                // shows a tip, while a long press opens the row through listener.onItemSelected.
                if (listSetting == clickBehaviors[0]) {
                    holder.binding.root.setOnClickListener {
                        if (hasSelection()) {
                            holder.binding.checkBox.performClick()
                        } else {
                            if (isOutOfRange(holder.adapterPosition)) {
                                return@setOnClickListener
                            }

                            val mToast = Toast.makeText(context, R.string.click_settings_tip_a, Toast.LENGTH_SHORT)
                            mToast.show()
                        }
                    }

                    holder.binding.root.setOnLongClickListener {
                        if (hasSelection()) {
                            return@setOnLongClickListener false
                        }

                        val position = holder.adapterPosition
                        // NO_POSITION (-1) means the holder has no current position; returning
                        // false leaves the long press unhandled.
                        if (position == RecyclerView.NO_POSITION ||
                                isOutOfRange(position)
                        ) {
                            return@setOnLongClickListener false
                        }

                        // The flag is set only for the duration of onItemSelected, so the listener
                        // sees this row as selected. It is then cleared so no selection is left
                        // behind.
                        items[position].isSelected = 1

                        listener.onItemSelected()

                        items[position].isSelected = 0
                        // Returning true consumes the long press, so the click listener does not
                        // also run when the finger lifts.
                        true
                    }

                    holder.binding.checkBoxFrame.setOnClickListener {
                        holder.binding.checkBox.performClick()
                    }
                } else if (listSetting == clickBehaviors[1]) {
                    // Second click mode: a long press only shows a tip. A click toggles selection
                    // once a selection exists and otherwise shows the same tip.
                    holder.binding.root.setOnLongClickListener {
                        if (hasSelection()) {
                            return@setOnLongClickListener false
                        }

                        val position = holder.adapterPosition
                        if (position == RecyclerView.NO_POSITION ||
                                isOutOfRange(position)
                        ) {
                            return@setOnLongClickListener false
                        }

                        val mToast = Toast.makeText(
                                context,
                                R.string.click_settings_option_a_3,
                                Toast.LENGTH_SHORT
                        )
                        mToast.show()
                        true
                    }
                    holder.binding.root.setOnClickListener {
                        if (hasSelection()) {
                            holder.binding.checkBox.isChecked = !holder.binding.checkBox.isChecked
                            updateRowSelection(holder.adapterPosition, holder.binding)
                        } else {
                            val mToast = Toast.makeText(
                                    context,
                                    R.string.click_settings_option_a_3,
                                    Toast.LENGTH_SHORT
                            )
                            mToast.show()
                        }
                    }
                } else {
                    // Check Checkbox
                    holder.binding.root.setOnLongClickListener {
                        // Any other listSetting value, including the third mode: a long press
                        // toggles the row even when nothing is selected yet, which starts a
                        // selection.
                        holder.binding.checkBox.isChecked = !holder.binding.checkBox.isChecked
                        updateRowSelection(holder.adapterPosition, holder.binding)

                        true
                    }
                    holder.binding.root.setOnClickListener {
                        if (hasSelection()) {
                            holder.binding.checkBox.isChecked = !holder.binding.checkBox.isChecked
                            updateRowSelection(holder.adapterPosition, holder.binding)
                        } else {
                            // With no selection, a click opens the row, using the same brief
                            // isSelected flag as the first mode's long press.
                            val position = holder.adapterPosition
                            if (position == RecyclerView.NO_POSITION) {
                                return@setOnClickListener
                            }

                            items[position].isSelected = 1

                            listener.onItemSelected()

                            items[position].isSelected = 0
                        }
                    }
                }
            }
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            ex.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = RowStandardMgmtBinding.inflate(inflater, parent, false)
        return ItemViewHolder(binding)
    }

    /**
     * Rows in this list are not animated when they move; the override does nothing.
     */
    override fun animateRowMove(
        holder: RecyclerView.ViewHolder?,
        duration: Int,
        delay: Int
    ) {
    }

    /**
     * Checks the first two chars because many emoji are a surrogate pair of two UTF-16 chars. A
     * one-char name never counts as starting with an emoji.
     */
    private fun startsWithEmoji(i: Int): Boolean {
        if (items[i].name.length > 1) {
            val str = items[i].name.substring(0, 2)
            return EmojiManager.isEmoji(str)
        }
        return false
    }

    /**
     * Copies selection flags from currentList to newList by matching id, so a selected id present
     * in both lists stays selected. The copy runs before items is cleared because, if currentList
     * is the same list as items, clearing first would empty it.
     */
    fun applyDiffResult(
        currentList: List<DsItem>,
        newList: List<DsItem>,
        result: DiffUtil.DiffResult
    ) {
        // Keep selection state when data is updated
        for (i in currentList.indices) {
            if (currentList[i].isSelected == 1) {
                for (j in newList.indices) {
                    if (currentList[i].id == newList[j].id) {
                        newList[j].isSelected = 1
                    }
                }
            }
        }
        // items must hold newList before dispatchUpdatesTo, so getItemCount matches the new data
        // when RecyclerView applies the dispatched changes.
        items.clear()
        items.addAll(newList)
        result.dispatchUpdatesTo(this)
    }
}
