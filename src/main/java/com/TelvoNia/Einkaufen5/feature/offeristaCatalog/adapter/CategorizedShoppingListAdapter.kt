/*
 * Shows a shopping list in a RecyclerView as three kinds of rows, chosen per entry: category
 * headers, checkable item rows and a crossed-off divider row. The adapter owns the list and
 * replaces it through updateItems, which takes a DiffResult computed elsewhere from the current
 * items to the new ones. selectedPosition marks the one item row shown as checked; a tap moves it
 * and redraws every row. A header is grey when it sits below the crossed-off row and
 * accent-colored otherwise, using colors that refreshColors must load first.
 */
package com.TelvoNia.Einkaufen5.feature.offeristaCatalog.adapter

import android.content.Context
import android.graphics.Paint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.CopyIngredientsRowBinding
import app.binding.CrossedOffHeaderRowBinding
import app.binding.RowAllItemsTypeCategoryBinding
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemCat
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.takusemba.cropme.R

class CategorizedShoppingListAdapter(
    private val shoppingListItems: MutableList<DsShoppingListItemCat>,
    val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val VIEW_TYPE_ITEM = 1
        private const val VIEW_TYPE_CATEGORY = 2
        private const val VIEW_TYPE_CROSSED_OFF = 3
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)
    /**
     * These stay 0, which Android treats as transparent, until refreshColors runs.
     */
    private var colorAccent = 0
    private var colorGrey = 0
    /**
     * -1 means no item row is checked.
     */
    var selectedPosition: Int = -1
    /**
     * This is a read-only view of the same backing list, so it reflects every later updateItems.
     */
    val items: List<DsShoppingListItemCat> get() = shoppingListItems

    /**
     * Linear scan that returns Int.MAX_VALUE when no entry has isCrossedOffView, so a comparison
     * against a position then always fails.
     */
    private fun findFirstCrossedOffIndex(): Int {
        for (i in shoppingListItems.indices) {
            if (shoppingListItems[i].isCrossedOffView) return i
        }
        return Int.MAX_VALUE
    }

    override fun getItemCount(): Int = shoppingListItems.size

    /**
     * categoryName is checked first, so an entry with a category name becomes a header even if
     * isCrossedOffView is also true.
     */
    override fun getItemViewType(position: Int): Int =
            when {
                shoppingListItems[position].categoryName != null -> VIEW_TYPE_CATEGORY
                shoppingListItems[position].isCrossedOffView -> VIEW_TYPE_CROSSED_OFF
                else -> VIEW_TYPE_ITEM
            }

    /**
     * Call this before headers are bound, because onBindViewHolder only reads the cached values.
     */
    fun refreshColors() {
        colorAccent =
                ThemeAttributeResolver.resolveColorAttribute(
                        context,
                        R.attr.colorAccent,
                )
        colorGrey =
                ContextCompat.getColor(
                        context,
                        com.TelvoNia.Einkaufen5.R.color.grey_500_primary,
                )
    }

    /**
     * newList must be non-null, and result must describe the change from the current items to
     * newList; the list is replaced before dispatch so the adapter reports the new contents when
     * RecyclerView reacts.
     */
    fun updateItems(newList: List<DsShoppingListItemCat>?, result: DiffUtil.DiffResult) {
        shoppingListItems.clear()
        shoppingListItems.addAll(newList!!)
        result.dispatchUpdatesTo(this)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        try {
            when (holder) {
                is ItemViewHolder -> {
                    // A value of 1 sets the strike-through bit; any other value clears only that
                    // bit and keeps the view's other paint flags.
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
                    // The listener reads adapterPosition at click time rather than capturing pos,
                    // since the row's position can shift after binding.
                    holder.binding.radioButton.setOnClickListener { view ->
                        selectedPosition = holder.adapterPosition
                        // Redrawing every row also clears the check from the previously selected
                        // row.
                        notifyDataSetChanged()
                    }
                }

                is CategoryViewHolder -> {
                    holder.binding.categoryNameText.text = shoppingListItems[pos].categoryName

                    // Example: with the crossed-off row at index 5, a header at 7 turns grey while
                    // a header at 2 gets the accent color; with no crossed-off row every header
                    // gets the accent color. Each bind rescans the list.
                    if (findFirstCrossedOffIndex() < pos) {
                        holder.binding.root.setBackgroundColor(colorGrey)
                    } else {
                        holder.binding.root.setBackgroundColor(colorAccent)
                    }
                }
            }
        } catch (e: Exception) {
            // A failure while binding one row is recorded and printed, and the row keeps whatever
            // was set before the failure.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            VIEW_TYPE_CATEGORY -> {
                val binding = RowAllItemsTypeCategoryBinding.inflate(inflater, parent, false)
                CategoryViewHolder(binding)
            }

            VIEW_TYPE_ITEM -> {
                val binding = CopyIngredientsRowBinding.inflate(inflater, parent, false)
                ItemViewHolder(binding)
            }

            VIEW_TYPE_CROSSED_OFF -> {
                val binding = CrossedOffHeaderRowBinding.inflate(inflater, parent, false)
                CrossedOffViewHolder(binding)
            }

            else -> {
                // Reached only for a view type other than the three that getItemViewType returns.
                throw IllegalArgumentException("Invalid view type")
            }
        }
    }

    class CategoryViewHolder(val binding: RowAllItemsTypeCategoryBinding) :
            RecyclerView.ViewHolder(binding.root) {

        init {
            // Hide the chevron, progress and plus-icon views
            binding.chevronIcon.visibility = View.GONE
            binding.progressText.visibility = View.GONE
            binding.plusIconFrame.visibility = View.GONE
        }
    }

    class ItemViewHolder(val binding: CopyIngredientsRowBinding) :
            RecyclerView.ViewHolder(binding.root)

    /**
     * onBindViewHolder sets nothing on this holder, so the divider row shows its layout unchanged.
     */
    class CrossedOffViewHolder(binding: CrossedOffHeaderRowBinding) :
            RecyclerView.ViewHolder(binding.root)
}
