/*
 * Shows a flat shopping list in a RecyclerView with two kinds of rows: checkable item rows and a
 * crossed-off divider row, chosen by isCrossedOffView. The adapter owns the list and replaces it
 * through updateItems, which replays a DiffResult computed from the current items to the new ones.
 * selectedPosition marks the one item row shown as checked, and a tap moves it and redraws the
 * whole list. There are no category headers, so no colors need to be loaded.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.CopyIngredientsRowBinding
import app.binding.CrossedOffHeaderRowBinding
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemCat
import com.google.firebase.crashlytics.FirebaseCrashlytics

class ShoppingListAdapter(
    private val shoppingListItems: MutableList<DsShoppingListItem>,
    context: Context?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_CROSSED_OFF = 3
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * -1 means no item row is checked.
     */
    var selectedPosition: Int = -1
    /**
     * This is a read-only view of the backing list that follows later updates.
     */
    val items: List<DsShoppingListItem> get() = shoppingListItems

    override fun getItemCount(): Int = shoppingListItems.size

    /**
     * There is no header type here, so every entry that is not the crossed-off row is bound as an
     * item row.
     */
    override fun getItemViewType(position: Int): Int =
            when {
                shoppingListItems[position].isCrossedOffView -> VIEW_TYPE_CROSSED_OFF
                else -> VIEW_TYPE_ITEM
            }

    /**
     * The incoming list is typed as DsShoppingListItemCat and added through an unchecked cast;
     * newList must be non-null, and result must be computed from the current items to newList.
     */
    @Suppress("UNCHECKED_CAST")
    fun updateItems(newList: List<DsShoppingListItemCat>?, result: DiffUtil.DiffResult) {
        shoppingListItems.clear()
        shoppingListItems.addAll(newList!! as Collection<DsShoppingListItem>)
        result.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        try {
            when (holder) {
                is ItemViewHolder -> {
                    // A value of 1 sets the strike-through bit; any other value clears only that
                    // bit and leaves the other paint flags as they were.
                    if (shoppingListItems[pos].isCrossedOff == 1) {
                        holder.binding.radioButton.paintFlags =
                                holder.binding.radioButton.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    } else {
                        holder.binding.radioButton.paintFlags =
                                holder.binding.radioButton.paintFlags and
                                        Paint.STRIKE_THRU_TEXT_FLAG.inv()
                    }

                    holder.binding.radioButton.text = shoppingListItems[pos].name
                    holder.binding.radioButton.isChecked = pos == selectedPosition
                    // adapterPosition is read at click time so the selection follows the row's
                    // current position; the full refresh then unchecks the previous row.
                    holder.binding.radioButton.setOnClickListener { view ->
                        selectedPosition = holder.adapterPosition
                        notifyDataSetChanged()
                    }
                }
            }
        } catch (e: Exception) {
            // A failure while binding one row is recorded and printed instead of propagating out
            // of the bind.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_ITEM -> {
                val binding = CopyIngredientsRowBinding.inflate(inflater, parent, false)
                ItemViewHolder(binding)
            }
            VIEW_TYPE_CROSSED_OFF -> {
                val binding = CrossedOffHeaderRowBinding.inflate(inflater, parent, false)
                CrossedOffViewHolder(binding)
            }
            else -> {
                // Reached only for a view type other than the two that getItemViewType returns.
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }

    class ItemViewHolder(val binding: CopyIngredientsRowBinding) :
            RecyclerView.ViewHolder(binding.root)

    /**
     * This holder is never bound, so the divider row shows its inflated layout as is.
     */
    class CrossedOffViewHolder(binding: CrossedOffHeaderRowBinding) :
            RecyclerView.ViewHolder(binding.root)
}
