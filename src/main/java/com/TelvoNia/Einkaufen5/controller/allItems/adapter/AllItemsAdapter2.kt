/*
 * Shows DsItem rows in a fast-scroll RecyclerView, where each item's isSelected flag holds its
 * checked state and an ItemSelectionManager counts the selection. Binding paints a row from that
 * flag and attaches tap and long-press handlers, chosen by which clickBehaviors entry equals
 * listSetting. Every path that toggles a row ends in updateRowSelection, which hands the position
 * to onItemChecked. updateItems swaps in a new list after a DiffUtil run and carries selections
 * over by id.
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
import app.binding.RowStandardMgmtBinding
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem
import com.TelvoNia.Einkaufen5.util.FontHelper
import com.TelvoNia.Einkaufen5.util.TextSizeSetter
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView
import com.vdurmont.emoji.EmojiManager
import java.util.Locale

class AllItemsAdapter2 constructor(items : MutableList<DsItem>, context : Context, ctrActionMode: ItemSelectionManager) : AllItemsAdapter(context), FastScrollRecyclerView.SectionedAdapter {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    private val actionMode: ItemSelectionManager = ctrActionMode

    init {
        // The caller's list object itself becomes items, so the clear and addAll in updateItems
        // also change the list the caller holds.
        this.items = items
    }

    /**
     * Returns true if total selected items is > 0.
     *
     */
    private fun isSelectionActive () : Boolean{
        return actionMode.getSelectedCount() > 0
    }

    /**
     * Returns true if the first 2 characters of the item name at [position] are an emoji.
     *
     * @param position Index of the item to check
     * @return If first 2 characters are an emoji.
     */
    private fun isEmojiPrefix ( position: Int ) : Boolean{
        // Names shorter than two characters return false, which keeps substring from throwing.
        // Only the first two UTF-16 units are tested, enough for an emoji stored as a surrogate
        // pair.
        if( items[position].name.length > 1 ){
            val substring = items[position].name.substring( 0,2)
            return EmojiManager.isEmoji(substring)
        }
        return false
    }

    private fun isOutOfBounds( pos: Int) = pos < 0 || pos >= items.size

    private fun setTypefaceIfPresent ( typeface: Typeface?, tv: TextView ) {
        if( typeface == null ) return
        tv.typeface = typeface
    }

    /**
     * Marks every new item whose id matches a selected old item and never clears flags already set
     * in newList. For old ids 3 (selected) and 5 (not) and new ids 5, 3, 3, both items with id 3
     * end up selected.
     */
    private fun transferSelection( oldList: List<DsItem>, newList: List<DsItem>) {
        for (i in oldList.indices){
            if( oldList[i].isSelected == 1){
                for (j in newList.indices){
                    if( oldList[i].id == newList[j].id){
                        newList[j].isSelected = 1
                    }
                }
            }
        }
    }

    fun updateItems(
        oldList: List<DsItem>,
        newList: List<DsItem>,
        result: DiffUtil.DiffResult) {
        // Selections are copied before items is refilled and the updates are dispatched, so the
        // rebinds that dispatchUpdatesTo triggers already see them. result must describe the
        // change from oldList to newList.
        transferSelection(oldList,newList)
        items.clear()
        items.addAll(newList)
        result.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun onItemChecked(pos: Int) {
        // Calls the selection manager in a fixed order: a count before the toggle at pos, a count
        // after it, then a refresh of the action mode and of the shown count.
        actionMode.countPreviousSelected()
        actionMode.toggleItem(pos)
        actionMode.countSelected()
        actionMode.updateActionMode()
        actionMode.showSelectedCount()
    }

    override fun animateRowMove(viewHolder: RecyclerView.ViewHolder?, duration: Int, offset: Int) {

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Any exception while binding is reported to Crashlytics and printed, so the row stays as
        // far as it got instead of failing the whole list.
        try {
            if (holder is ItemViewHolder) {
                holder.binding.label.text = items[position].name

                //  Handle rows.
                if (items[position].isSelected == 1) {
                    holder.binding.checkBox.isChecked = true
                    holder.binding.root.setBackgroundColor(
                        ThemeAttributeResolver.resolveColorAttribute(
                            context,
                            R.attr.listerHighlightBackground
                        )
                    )
                } else {
                    holder.binding.root.background = ThemeAttributeResolver.resolveDrawableAttribute(context, R.attr.listerShoppingListItemBackground)
                    holder.binding.checkBox.isChecked = false
                }

                //  Change click options.
                when (listSetting) {
                    clickBehaviors[0] -> {
                        holder.binding.root.setOnClickListener {
                            if (isSelectionActive()) {
                                // performClick toggles the checkbox and then runs its click
                                // listener from ItemViewHolder, which calls updateRowSelection.
                                holder.binding.checkBox.performClick()
                            } else if (!isOutOfBounds(holder.bindingAdapterPosition)) {
                                Toast.makeText(context, R.string.click_settings_tip_a, Toast.LENGTH_SHORT).show()
                            }
                        }
                        holder.binding.root.setOnLongClickListener {
                            if (isSelectionActive()) return@setOnLongClickListener false
                            val pos = holder.bindingAdapterPosition
                            if (pos == RecyclerView.NO_POSITION) return@setOnLongClickListener false
                            if (isOutOfBounds(pos)) return@setOnLongClickListener false

                            items[pos].isSelected = 1
                            items[pos].isSelected = 0
                            false
                        }
                        holder.binding.checkBoxFrame.setOnClickListener {
                            holder.binding.checkBox.performClick()
                        }
                    }
                    // In this mode a long-press only shows a hint and consumes the event. Tapping
                    // the row toggles it only while something is already selected.
                    clickBehaviors[1] -> {
                        holder.binding.root.setOnLongClickListener(View.OnLongClickListener {
                            if (isSelectionActive()) return@OnLongClickListener false
                            val pos = holder.bindingAdapterPosition
                            if (pos == RecyclerView.NO_POSITION) return@OnLongClickListener false
                            if (isOutOfBounds(pos)) return@OnLongClickListener false

                            Toast.makeText(context, R.string.click_settings_option_a_3, Toast.LENGTH_SHORT)
                                .show()
                            true
                        })
                        holder.binding.root.setOnClickListener(View.OnClickListener {
                            if (isSelectionActive()) {
                                // Setting isChecked in code does not fire the checkbox's click
                                // listener, so updateRowSelection is called directly and runs only
                                // once.
                                holder.binding.checkBox.isChecked = !holder.binding.checkBox.isChecked
                                updateRowSelection(holder.bindingAdapterPosition, holder.binding)
                            } else {
                                Toast.makeText(context, R.string.click_settings_option_a_3, Toast.LENGTH_SHORT)
                                    .show()
                            }
                        })
                    }
                    else -> {
                        // Here a long-press always toggles the row, which is how a first selection
                        // starts, and it consumes the event.
                        holder.binding.root.setOnLongClickListener(View.OnLongClickListener {
                            holder.binding.checkBox.isChecked = !holder.binding.checkBox.isChecked
                            updateRowSelection(holder.bindingAdapterPosition, holder.binding)
                            true
                        })
                        holder.binding.root.setOnClickListener(View.OnClickListener {
                            if (isSelectionActive()) {
                                holder.binding.checkBox.isChecked = !holder.binding.checkBox.isChecked
                                updateRowSelection(holder.bindingAdapterPosition, holder.binding)
                            } else {
                                val pos = holder.bindingAdapterPosition
                                if (pos == RecyclerView.NO_POSITION) return@OnClickListener

                                items[pos].isSelected = 1
                                items[pos].isSelected = 0
                            }
                        })
                    }
                }
            }
        }catch (ex : Exception){
            FirebaseCrashlytics.getInstance().recordException(ex)
            ex.printStackTrace()
        }
    }

    /**
     * There is only one row type, so viewType is ignored.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rmb = RowStandardMgmtBinding.inflate(inflater, parent, false)
        return ItemViewHolder(rmb)
    }

    inner class ItemViewHolder(val binding: RowStandardMgmtBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Text size, minimum height and font are applied once, when the holder is created,
            // from values that loadSettings stored; textSize must be non-null by then.
            TextSizeSetter.applyTextSize(standardTextSize,textSize, binding.label)
            TextSizeSetter.applyMinHeight(rowMinHeight,textSize!!, binding.root,context)
            val typeface = FontHelper.getTypeface(font, context)
            setTypefaceIfPresent(typeface, binding.label)

            // The checkbox has already flipped its state when this listener runs, so
            // updateRowSelection sees the new value.
            binding.checkBox.setOnClickListener {
                updateRowSelection(bindingAdapterPosition, binding)
            }
            binding.checkBoxFrame.setOnClickListener {
                binding.checkBox.performClick()
            }
            // The third click setting hides the checkboxes, and clickBehaviors must have at least
            // three entries for this check.
            if( listSetting == clickBehaviors[2]){
                binding.checkBox.visibility = View.GONE
                binding.checkBoxFrame.visibility = View.GONE
            }
        }
    }

    /**
     * Returns the fast scroll section label of the item: a smiley if its name
     * starts with an emoji, otherwise the uppercased first character of its name.
     *
     * @param position Index of the item.
     * @return The section label.
     */
    override fun getSectionName(position: Int): String {
        if( isEmojiPrefix( position) == true) return "☺"

        // The item name must be non-empty, because substring(0, 1) throws otherwise. Locale.ROOT
        // keeps case mapping independent of the device language, so a name starting with "i" gives
        // "I" even under a Turkish locale.
        val letter = items[position].name.substring(0, 1).uppercase(Locale.ROOT)
        return letter
    }
}
