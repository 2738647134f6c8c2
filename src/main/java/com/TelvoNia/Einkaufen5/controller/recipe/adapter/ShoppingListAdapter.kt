/*
 * Shows shopping lists under group headers as a single-choice list of radio buttons. Each row's
 * type comes from its position and element class: position 0 is always the first header, DsGroup
 * entries are group headers, and everything else is a selectable list. Clicking a radio button
 * stores its position in selectedPosition and rebinds all rows, so only that row stays checked.
 * updateList replaces the content in place and dispatches a DiffUtil result.
 */
package com.TelvoNia.Einkaufen5.controller.recipe.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.CopyIngredientsGroupHeaderBinding
import app.binding.CopyIngredientsRowBinding
import app.binding.RowDialogCopyIngredientsGroupHeaderBinding
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsGroup
import com.TelvoNia.Einkaufen5.model.datastructures.DsOverviewShoppingList
import com.google.firebase.crashlytics.FirebaseCrashlytics

class ShoppingListAdapter(
    val shoppingLists: MutableList<DsOverviewShoppingList>,
    context: Context?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * Adapter position of the checked row. -1 means none, since no position is negative. It is an
     * index, so updateList leaves it pointing at the same position.
     */
    var selectedPosition = -1

    /**
     * adapterPosition can be NO_POSITION (-1) if the row is detached, which clears the selection.
     * A full rebind is needed because the previously checked row must be redrawn unchecked.
     */
    private fun onRowClicked(holder: RecyclerView.ViewHolder, view: View) {
        // Remember the clicked row as selected
        selectedPosition = holder.adapterPosition

        // Show changes on screen.
        notifyDataSetChanged()
    }

    override fun getItemCount() = shoppingLists.size

    override fun getItemViewType(position: Int): Int {
        // The element at 0 is never shown by name. It always gets the fixed first header text.
        return if (position == 0) {
            firstGroupHeaderLayout
        } else {
            if (shoppingLists[position] is DsGroup) {
                groupHeaderLayout
            } else {
                itemLayout
            }
        }
    }

    fun updateList(
        newList: List<DsOverviewShoppingList>?,
        result: DiffUtil.DiffResult
    ) {
        shoppingLists.clear()
        // newList must not be null, or !! throws.
        shoppingLists.addAll(newList!!)
        // Animate the change of items.
        result.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            when (holder) {
                is ItemViewHolder -> {
                    holder.binding.radioButton.text = shoppingLists[position].name
                    // Checked state is set on every bind because recycled radio buttons keep their
                    // old state.
                    holder.binding.radioButton.isChecked = (position == selectedPosition)

                    holder.binding.radioButton.setOnClickListener { view ->
                        onRowClicked(
                            holder,
                            view
                        )
                    }
                }
                is GroupHeaderViewHolder -> {
                    // The cast holds because getItemViewType gives this type only to DsGroup
                    // entries after position 0.
                    holder.binding.tvName.text = (shoppingLists[position] as DsGroup).name
                }
                is FirstGroupHeaderViewHolder -> {
                    holder.binding.tvName.setText(R.string.my_shopping_lists_group_header)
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
        // Layout resource ids serve only as distinct type keys. The binding that is actually
        // inflated is chosen here.
        return when (viewType) {
            firstGroupHeaderLayout -> {
                FirstGroupHeaderViewHolder(
                    CopyIngredientsGroupHeaderBinding.inflate(inflater, parent, false)
                )
            }
            groupHeaderLayout -> {
                GroupHeaderViewHolder(
                    RowDialogCopyIngredientsGroupHeaderBinding.inflate(inflater, parent, false)
                )
            }
            else -> {
                ItemViewHolder(CopyIngredientsRowBinding.inflate(inflater, parent, false))
            }
        }
    }

    companion object {
        private val firstGroupHeaderLayout = R.layout.row_frg_overview_shopping_list_first_group_header
        private val groupHeaderLayout = R.layout.row_frg_overview_shopping_list_group_header
        private val itemLayout = R.layout.row_frg_overview_shopping_list
    }

    class FirstGroupHeaderViewHolder internal constructor(internal val binding: CopyIngredientsGroupHeaderBinding) :
        RecyclerView.ViewHolder(binding.root)

    class GroupHeaderViewHolder internal constructor(internal val binding: RowDialogCopyIngredientsGroupHeaderBinding) :
        RecyclerView.ViewHolder(binding.root)

    class ItemViewHolder internal constructor(internal val binding: CopyIngredientsRowBinding) :
        RecyclerView.ViewHolder(binding.root)
}
