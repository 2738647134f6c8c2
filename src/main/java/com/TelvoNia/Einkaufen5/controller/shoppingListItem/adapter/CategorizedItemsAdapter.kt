/*
 * Shows categories and items in a RecyclerView, with one row type for category headers and one for
 * items, read from the display list. A second list, data, holds the same entries and receives each
 * tapped item's selection flag by id. Collapsing and expanding categories go through the
 * AllItemsCallback, which reports the affected row range; here only chevrons change and notify
 * calls are sent. updateLists replaces both lists after a diff and carries selection over from the
 * old display list.
 */
package com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.binding.RowAllItemsTypeCategoryBinding
import app.binding.RowStandardMgmtBinding
import callbacks.AllItemsCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsItemAllItemsCat
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.google.firebase.crashlytics.FirebaseCrashlytics

class CategorizedItemsAdapter(
    dataList: MutableList<DsItemAllItemsCat>,
    displayList: MutableList<DsItemAllItemsCat>,
    private val context: Context,
    lstnAdapterAllItemsCat: AllItemsCallback
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * The lists passed in are used directly, so the caller shares them and sees updateLists clear
     * and refill them.
     */
    private val data: MutableList<DsItemAllItemsCat> = dataList
    private val display: MutableList<DsItemAllItemsCat> = displayList

    private val inflater: LayoutInflater

    private val listener: AllItemsCallback

    init {
        inflater = LayoutInflater.from(context)
        listener = lstnAdapterAllItemsCat
    }

    override fun getItemViewType(position: Int): Int {
        // A null categoryName marks an item row; any entry with a category name is drawn as a
        // header.
        return if (display[position].categoryName == null) TYPE_ITEM
        else TYPE_CATEGORY
    }

    /**
     * The lock is held on the adapter instance, so two calls to updateLists run one after the
     * other; the other methods do not take it.
     */
    @Synchronized
    fun updateLists(
        oldListDisplay: List<DsItemAllItemsCat>,
        newListDisplay: List<DsItemAllItemsCat>,
        result: DiffUtil.DiffResult,
        newListData: List<DsItemAllItemsCat>?
    ) {
        // Runs before display is cleared, so the flags of the old entries are still there to copy.
        keepSelection(oldListDisplay, newListDisplay)

        display.clear()
        display.addAll(newListDisplay)
        // display already holds the new rows here, as DiffUtil expects when it sends its insert,
        // remove and move notifications.
        result.dispatchUpdatesTo(this)

        data.clear()
        // A null newListData throws here, after display has already been replaced.
        data.addAll(newListData!!)
    }

    override fun getItemCount(): Int {
        return display.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {

        // Any exception while binding is reported to Crashlytics and printed, leaving that row
        // partly bound rather than ending the app.
        try {
            if (holder is ItemViewHolder) {

                holder.binding.label.text = display[pos].name
                holder.binding.checkBox.isChecked = display[pos].isSelected == 1

            } else if (holder is CategoryViewHolder) {

                holder.binding.categoryNameText.text = display[pos].categoryName

                // The listeners are set on every bind, replacing the ones from the holder's
                // previous position.
                holder.binding.root.setOnClickListener { view ->
                    onCategoryClick(
                        holder,
                        view
                    )
                }

                holder.binding.root.setOnLongClickListener { view ->
                    onCategoryLongClick(
                        view
                    )
                }

                // isHidden 0 means the category is open and shows chevron_up; any other value
                // shows chevron_down.
                if (display[pos].isHidden == 0) {
                    holder.binding.chevronIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.chevron_up
                        )
                    )
                } else {
                    holder.binding.chevronIcon.setImageDrawable(
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.chevron_down
                        )
                    )
                }
            }

        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_ITEM) {
            val binding = RowStandardMgmtBinding.inflate(inflater, parent, false)

            ItemViewHolder(
                binding
            )
        } else {
            val binding = RowAllItemsTypeCategoryBinding.inflate(inflater, parent, false)

            CategoryViewHolder(
                binding
            )
        }
    }

    /**
     * The listener returns three numbers for this category: index 0 tells whether its items are
     * now hidden (0) or shown, index 1 is the first item row and index 2 the row count. For [0, 5,
     * 3] the chevron points down and rows 5 to 7 are reported removed. The notify calls only tell
     * RecyclerView about the change and do not edit display. A null result does nothing.
     */
    private fun onCategoryClick(holder: RecyclerView.ViewHolder, view: View) {
        holder as CategoryViewHolder

        val positions = listener.getCategoryItemPositions(holder.bindingAdapterPosition)
        if (positions != null) {
            if (positions[0] == 0) {
                holder.binding.chevronIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.chevron_down
                    )
                )
                notifyItemRangeRemoved(positions[1], positions[2])
            } else {
                holder.binding.chevronIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        context,
                        R.drawable.chevron_up
                    )
                )
                notifyItemRangeInserted(positions[1], positions[2])
            }
        }
    }

    /**
     * With any item row visible, every category is collapsed one at a time; otherwise every hidden
     * category is expanded. Returning true consumes the long press.
     */
    private fun onCategoryLongClick(view: View): Boolean {
        if (hasItems()) {
            // The loop ends only once display holds no ITEM rows, so each listener call has to
            // shrink display. A null result stops it and returns false.
            while (hasItems()) {

                // The row before the first item is taken as its category header: a first item at
                // index 4 means the header is at index 3.
                val positions =
                    listener.getCategoryItemPositions(findFirstItemIndex() - 1) ?: return false

                // Render changes on category row
                notifyItemChanged(positions[1] - 1)
                // positions[1] - 1 is the header row, redrawn just above so its chevron changes.
                notifyItemRangeRemoved(positions[1], positions[2])
            }
        } else {
            // Already hidden, show again:
            while (hasHiddenCategory()) {

                // Finds the first hidden category and reports its items as inserted, looping until
                // no category has isHidden 1.
                val positions =
                    listener.getCategoryItemPositions(findHiddenCategoryIndex()) ?: return false

                // Render changes on category row
                notifyItemChanged(positions[1] - 1)
                notifyItemRangeInserted(positions[1], positions[2])
            }
        }
        return true
    }

    /**
     * Collapses every category the same way a long press does on a list with visible items, and
     * returns quietly when the listener gives null.
     */
    fun removeAllItems() {
        if (hasItems()) {
            while (hasItems()) {

                val positions =
                    listener.getCategoryItemPositions(findFirstItemIndex() - 1) ?: return

                // Render changes on category row
                notifyItemChanged(positions[1] - 1)
                notifyItemRangeRemoved(positions[1], positions[2])
            }
        }
    }

    private fun hasItems(): Boolean {
        for (i in display.indices) {
            if (display[i].listItemType == EnumItemType.ITEM) {
                return true
            }
        }
        return false
    }

    private fun hasHiddenCategory(): Boolean {
        for (i in display.indices) {
            if (display[i].listItemType == EnumItemType.CATEGORY) {
                if (display[i].isHidden == 1) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Returns -1 when no item row exists; the callers here reach it only after hasItems is true.
     */
    private fun findFirstItemIndex(): Int {
        for (i in display.indices) {
            if (display[i].listItemType == EnumItemType.ITEM) {
                return i
            }
        }
        return -1
    }

    /**
     * Returns -1 when no category is hidden; the long press calls it only after hasHiddenCategory
     * is true.
     */
    private fun findHiddenCategoryIndex(): Int {
        for (i in display.indices) {
            if (display[i].listItemType == EnumItemType.CATEGORY) {
                if (display[i].isHidden == 1) {
                    return i
                }
            }
        }
        return -1
    }

    /**
     * Compares every selected old entry with every new entry by id, so the cost is old size times
     * new size. It only sets flags to 1 and never clears one. All new entries sharing a selected
     * id become selected.
     */
    private fun keepSelection(
        oldDisplayList: List<DsItemAllItemsCat>,
        newDisplayList: List<DsItemAllItemsCat>
    ) {
        for (i in oldDisplayList.indices) {
            if (oldDisplayList[i].isSelected == 1) {
                for (j in newDisplayList.indices) {
                    if (oldDisplayList[i].id == newDisplayList[j].id) {
                        newDisplayList[j].isSelected = 1
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Row view types returned by getItemViewType and read in onCreateViewHolder.
         */
        private const val TYPE_ITEM = 0
        private const val TYPE_CATEGORY = 1
    }

    inner class ItemViewHolder(val binding: RowStandardMgmtBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // The click listener is set once per holder, and the position is read at click time
            // because the holder is reused for other rows.
            binding.root.setOnClickListener { view ->
                onItemClick(
                    this@ItemViewHolder,
                    this@CategorizedItemsAdapter,
                    view
                )
            }
        }

        private fun onItemClick(
            holder: ItemViewHolder,
            adapter: CategorizedItemsAdapter,
            view: View
        ) {
            try {
                val pos = holder.bindingAdapterPosition
                // -1 means the holder is no longer bound to a position, for example while its row
                // is being removed, so the click is ignored.
                if (pos != -1) {
                    // The checkbox is flipped in place instead of rebinding the row.
                    binding.checkBox.isChecked = !binding.checkBox.isChecked

                    adapter.display[pos].isSelected = adapter.display[pos].isSelected.xor(1)

                    // Data change
                    val item = this.findItemWithSameId(adapter.display[pos])
                    // Only an ITEM entry in data with the same id is flipped; if none exists, only
                    // the displayed entry changes.
                    item?.let {
                        item.isSelected = item.isSelected.xor(1)
                    }
                }
            } catch (e: Exception) {
                FirebaseCrashlytics.getInstance().recordException(e)
                e.printStackTrace()
            }
        }

        private fun findItemWithSameId(d: DsItemAllItemsCat): DsItemAllItemsCat? {
            for (i in this@CategorizedItemsAdapter.data.indices) {
                if (this@CategorizedItemsAdapter.data[i].listItemType == EnumItemType.ITEM) {
                    if (this@CategorizedItemsAdapter.data[i].id == d.id) {
                        return this@CategorizedItemsAdapter.data[i]
                    }
                }
            }
            return null
        }
    }

    class CategoryViewHolder(val binding: RowAllItemsTypeCategoryBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // Category rows in this list never show the plus icon.
            binding.plusIconFrame.visibility = View.GONE
        }
    }
}
