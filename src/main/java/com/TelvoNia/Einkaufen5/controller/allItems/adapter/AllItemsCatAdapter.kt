/*
 * Shows all items grouped under category header rows in a RecyclerView, using two row types chosen
 * by whether an entry has a category name. Rows are bound from displayList, while
 * listDataWithCategory holds the full data list; updateLists refills both after a DiffUtil result.
 * Taps and long presses on item rows depend on which entry of clickBehaviors listSetting matches.
 * Selection goes through the row checkbox into updateRowSelection and through onItemChecked into
 * actionModeController. Category rows ask listener.getCategoryItemPositions which range changed
 * and only notify RecyclerView of it, or pass their entry to listener.onCategoryItemsChanged.
 */
package com.TelvoNia.Einkaufen5.controller.allItems.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import callbacks.AllItemsCallback
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsItemAllItemsCat
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.util.FontHelper
import com.TelvoNia.Einkaufen5.util.TextSizeSetter
import com.TelvoNia.Einkaufen5.util.view.ThemeAttributeResolver
import com.google.firebase.crashlytics.FirebaseCrashlytics
import app.binding.RowAllItemsTypeCategoryBinding
import app.binding.RowStandardMgmtBinding

class AllItemsCatAdapter(
    dataList: MutableList<DsItemAllItemsCat>,
    displayList: MutableList<DsItemAllItemsCat>,
    context: Context,
    // Toolbar & selection manager
    ctrActionMode: ActionModeController,
    lstnAdapterAllItemsCat: AllItemsCallback,
) : AllItemsAdapter(
    context
) {

    /**
     * Holds the same list object the caller passed in, not a copy, so clearing and refilling it in
     * updateLists also changes the caller's list; isOutOfRange measures positions against this
     * list's size.
     */
    private val listDataWithCategory: MutableList<DsItemAllItemsCat> = dataList

    init {
        // displayList is given the caller's list object itself, and every row position in this
        // adapter indexes into it.
        this.displayList = displayList
    }

    companion object {
        /**
         * The layout resource IDs double as view type values: getItemViewType returns one of them,
         * and onCreateViewHolder compares against STANDARD_ROW_LAYOUT, so any other value gets a
         * category row.
         */
        private const val STANDARD_ROW_LAYOUT = R.layout.row_standard_mgmt
        private const val CATEGORY_ROW_LAYOUT = R.layout.row_all_items_type_category
    }

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    private val actionModeController: ActionModeController = ctrActionMode

    private val listener: AllItemsCallback = lstnAdapterAllItemsCat

    /**
     * Applies a typeface if it isn't null.
     *
     * @param typeface Typeface.
     * @param view View object.
     */
    private fun applyTypeface(typeface: Typeface?, view: TextView) {
        if (typeface != null) {
            view.typeface = typeface
        }
    }

    /**
     * A simple check for currently being in action mode.
     */
    private fun isActionModeActive(): Boolean {
        // Action mode is inferred from the selection count alone, so it counts as active exactly
        // while the controller reports more than zero selected rows.
        return actionModeController.selectedCount > 0
    }

    /**
     * Checks whether the position lies outside the data list.
     */
    private fun isOutOfRange(pos: Int): Boolean{
        // Bounds come from listDataWithCategory, not displayList, so a position passes as long as
        // it is below the data list's size; NO_POSITION (-1) fails the pos < 0 test.
        return pos < 0 || pos >= listDataWithCategory.size
    }

    override fun getItemCount(): Int {
        return displayList.size
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // An entry with a non-null categoryName becomes a category row; every other entry
            // becomes a standard item row.
            displayList[position].categoryName != null -> {
                CATEGORY_ROW_LAYOUT
            }
            else -> {
                STANDARD_ROW_LAYOUT
            }
        }
    }

    /**
     * Item row holder: text size, minimum height, font and checkbox listeners are set once when
     * the holder is created, while the row's own listeners are set again on every bind.
     */
    inner class StandardViewHolder(val binding: RowStandardMgmtBinding)
        : RecyclerView.ViewHolder(binding.root) {

        init {
            TextSizeSetter.applyTextSize(standardTextSize, textSize, binding.label)
            // textSize must be non-null when a holder is created, because !! throws a
            // NullPointerException otherwise.
            TextSizeSetter.applyMinHeight(rowMinHeight, textSize!!, binding.root, context)

            val typeface = FontHelper.getTypeface(font, context)

            applyTypeface(typeface, binding.label)

            // Init for each row.
            binding.checkBox.setOnClickListener{
                // adapterPosition is read at click time, so it follows the row after moves;
                // updateRowSelection gets it together with this holder's binding.
                updateRowSelection(adapterPosition, binding)
            }
            binding.checkBoxFrame.setOnClickListener{
                // Tapping the frame around the checkbox forwards to the checkbox, so both go
                // through the same selection path.
                binding.checkBox.performClick()
            }

            // Remove checkbox in the third display mode.
            if(listSetting == clickBehaviors[2]){
                // In the third mode selection is toggled by long press instead, so the checkbox
                // and its frame are removed from layout.
                binding.checkBox.visibility    = View.GONE
                binding.checkBoxFrame.visibility  = View.GONE
            }
        }
    }

    inner class CategoryViewHolder(val binding: RowAllItemsTypeCategoryBinding)
        : RecyclerView.ViewHolder(binding.root) {

        init {
            // Category titles get a fixed base size of 14 passed to TextSizeSetter, not
            // standardTextSize as item rows do.
            TextSizeSetter.applyTextSize(14f, textSize, binding.categoryNameText)
            TextSizeSetter.applyMinHeight(rowMinHeight, textSize!!, binding.root, context)

            val typeface = FontHelper.getTypeface(font, context)
            applyTypeface(typeface, binding.categoryNameText)
        }
    }

    override fun onItemChecked(pos: Int) {
        // The count is remembered before toggleSelection changes the row at pos and recounted
        // after it, so updateActionMode and updateTitle run only once the selection has changed.
        actionModeController.rememberSelectedCount()
        actionModeController.toggleSelection(pos)
        actionModeController.countSelected()
        actionModeController.updateActionMode()
        actionModeController.updateTitle()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == STANDARD_ROW_LAYOUT) {
            val binding = RowStandardMgmtBinding.inflate(inflater, parent, false)
            StandardViewHolder(binding)
        } else {
            val binding = RowAllItemsTypeCategoryBinding.inflate(inflater, parent, false)
            CategoryViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) {
        try {
            when (holder) {
                is StandardViewHolder -> {
                    // Both branches below set the checked state and the background, because a
                    // recycled holder keeps whatever the previous row left on it.
                    holder.binding.label.text = displayList[pos].name

                    // If selected (checked).
                    if (displayList[pos].isSelected == 1) {
                        // Set checkbox as checked.
                        holder.binding.checkBox.isChecked = true

                        // Set background.
                        holder.binding.root.setBackgroundColor(
                            ThemeAttributeResolver.resolveColorAttribute(
                                context,
                                R.attr.listerHighlightBackground
                            )
                        )
                    }
                    // Normal mode.
                    else {
                        // Set background.
                        holder.binding.root.background =
                            ThemeAttributeResolver.resolveDrawableAttribute(
                                context,
                                R.attr.listerShoppingListItemBackground
                            )

                        // Set checkbox to not checked.
                        holder.binding.checkBox.isChecked = false
                    }

                    // Row listeners depend on the display mode.
                    if (listSetting == clickBehaviors[0]) {
                        // First mode: in action mode a tap acts as a checkbox click; outside it a
                        // tap only shows a tip, and a long press triggers a refresh.
                        holder.binding.root.setOnClickListener {
                            if (isActionModeActive()) {
                                holder.binding.checkBox.performClick()
                            } else {
                                if (isOutOfRange(holder.adapterPosition)) {
                                    return@setOnClickListener
                                }

                                Toast.makeText(
                                    context,
                                    R.string.click_settings_tip_a,
                                    Toast.LENGTH_SHORT
                                ).show()
                            }
                        }
                        // Returning false while in action mode leaves the long press unconsumed,
                        // so it does nothing here.
                        holder.binding.root.setOnLongClickListener {
                            if (isActionModeActive()) {
                                return@setOnLongClickListener false
                            }

                            // The position is read again because the holder may have moved since
                            // binding; NO_POSITION means the holder is no longer tied to an
                            // adapter row.
                            val pos = holder.adapterPosition
                            if (pos == RecyclerView.NO_POSITION) {
                                return@setOnLongClickListener false
                            }

                            if (isOutOfRange(pos)) {
                                return@setOnLongClickListener false
                            }

                            // isSelected is 1 only while onAllItemsRefresh runs and is set back to
                            // 0 right after, so during the callback this entry reads as selected
                            // and afterwards it is 0 whatever the callback did.
                            displayList[pos].isSelected = 1
                            listener.onAllItemsRefresh()

                            displayList[pos].isSelected = 0

                            // Returning true consumes the long click, so no tap follows on release.
                            true
                        }
                        // This repeats the forwarding set in the holder's init for this bind.
                        holder.binding.checkBoxFrame.setOnClickListener {
                            holder.binding.checkBox.performClick()
                        }
                    } else if (listSetting == clickBehaviors[1]) {
                        // Just give a hint that ticking a checkbox isn't allowed here.
                        // Only in "Action Mode" it is.
                        holder.binding.root.setOnLongClickListener {
                            // Second mode: outside action mode both long press and tap only show a
                            // hint; in action mode the long press returns false and the tap
                            // toggles the row.
                            if (isActionModeActive()) {
                                return@setOnLongClickListener false
                            }

                            val pos = holder.adapterPosition
                            if (pos == RecyclerView.NO_POSITION) {
                                return@setOnLongClickListener false
                            }

                            if (isOutOfRange(pos)) {
                                return@setOnLongClickListener false
                            }

                            Toast.makeText(
                                context,
                                R.string.click_settings_option_a_3,
                                Toast.LENGTH_SHORT
                            ).show()

                            true
                        }
                        holder.binding.root.setOnClickListener {
                            if (isActionModeActive()) {
                                // Simulate a click.
                                holder.binding.checkBox.isChecked = !holder.binding.checkBox.isChecked
                                // The checkbox is flipped by setting isChecked rather than by
                                // performClick, so the checkbox's own click listener does not run
                                // and updateRowSelection is called once.
                                updateRowSelection(holder.adapterPosition, holder.binding)
                                return@setOnClickListener
                            }
                            Toast.makeText(
                                context,
                                R.string.click_settings_option_a_3,
                                Toast.LENGTH_SHORT
                            ).show()
                        }
                    } else {
                        // Third mode: the checkbox is hidden, so a long press toggles the row's
                        // selection both inside and outside action mode and always consumes the
                        // press.
                        holder.binding.root.setOnLongClickListener {
                            // Simulate a click.
                            holder.binding.checkBox.isChecked = !holder.binding.checkBox.isChecked
                            updateRowSelection(holder.adapterPosition, holder.binding)
                            true
                        }
                        holder.binding.root.setOnClickListener {
                            if (isActionModeActive()) {
                                holder.binding.checkBox.isChecked = !holder.binding.checkBox.isChecked
                                updateRowSelection(holder.adapterPosition, holder.binding)
                                return@setOnClickListener
                            }

                            val pos = holder.adapterPosition
                            if (pos == RecyclerView.NO_POSITION) {
                                return@setOnClickListener
                            }

                            // Outside action mode a tap uses the same short-lived isSelected = 1
                            // marking as the long press in the first mode.
                            displayList[pos].isSelected = 1
                            listener.onAllItemsRefresh()

                            displayList[pos].isSelected = 0
                        }
                    }
                }
                is CategoryViewHolder -> {
                    holder.binding.categoryNameText.text = displayList[pos].categoryName

                    holder.binding.root.setOnClickListener {
                        // A null result means nothing to do. Otherwise index 0 picks the branch (0
                        // collapses), index 1 is the first affected position and index 2 the
                        // number of rows; e.g. [0, 4, 3] sets the down chevron and removes rows 4
                        // to 6.
                        val categoryItemPositions =
                            listener.getCategoryItemPositions(holder.adapterPosition)
                                ?: return@setOnClickListener

                        if (categoryItemPositions[0] == 0) {
                            // Category colapsed.
                            holder.binding.chevronIcon.setImageDrawable(
                                ContextCompat.getDrawable(
                                    context, R.drawable.chevron_down
                                )
                            )
                            // Only RecyclerView is notified here; displayList must already have
                            // lost or gained those rows when the listener returns, because these
                            // notify calls describe a change already made to the backing list.
                            notifyItemRangeRemoved(
                                categoryItemPositions[1],
                                categoryItemPositions[2]
                            )
                        } else {
                            // Category is shown.
                            holder.binding.chevronIcon.setImageDrawable(
                                ContextCompat.getDrawable(
                                    context, R.drawable.chevron_up
                                )
                            )
                            notifyItemRangeInserted(
                                categoryItemPositions[1],
                                categoryItemPositions[2]
                            )
                        }
                    }

                    /* Long click collapses all categories, or expands all hidden ones when
                    no item is shown. */
                    holder.binding.root.setOnLongClickListener(object : View.OnLongClickListener {
                        // The helpers below scan the whole displayList from index 0, so the choice
                        // is global: with no ITEM row left every hidden category is expanded,
                        // otherwise every shown category is collapsed.
                        override fun onLongClick(v: View): Boolean {
                            // When no item is shown, unhide all hidden categories.
                            if (!hasShownItemAfter()) {
                                // Each pass re-scans displayList, so this loop ends only once
                                // getCategoryItemPositions has changed the list so that no hidden
                                // category remains; a null result ends the whole long press with
                                // false.
                                while (hasHiddenCategoryBefore()) {
                                    val pos = getFirstHidenItemBefore()
                                    val categoryItemPositions =
                                        listener.getCategoryItemPositions(pos)
                                            ?: return false

                                    // The row just before the changed range is refreshed so its
                                    // chevron is rebound from its updated isHidden value.
                                    notifyItemChanged(categoryItemPositions[1] - 1)
                                    notifyItemRangeInserted(
                                        categoryItemPositions[1], categoryItemPositions[2]
                                    )
                                }
                            }
                            // Otherwise hide all categories.
                            else {
                                while (hasShownItemAfter()) {
                                    // The row above the first ITEM row is passed to the listener;
                                    // e.g. if the first item sits at 3, position 2 is used.
                                    val pos = getFirstVisibleItemAfter() - 1
                                    val categoryItemPositions =
                                        listener.getCategoryItemPositions(pos)
                                            ?: return false

                                    notifyItemChanged(categoryItemPositions[1] - 1)
                                    notifyItemRangeRemoved(
                                        categoryItemPositions[1],
                                        categoryItemPositions[2]
                                    )
                                }
                            }

                            return true
                        }

                        /**
                         * Returns true if there is one OR more hidden categories.
                         *
                         * @return true one or more. false if non.
                         */
                        private fun hasHiddenCategoryBefore(): Boolean {
                            for (i in 0 until displayList.size) {
                                if (displayList[i].listItemType == EnumItemType.CATEGORY
                                    &&
                                    displayList[i].isHidden == 1
                                ) {
                                    return true
                                }
                            }
                            return false
                        }

                        /**
                         * Returns true if there is one OR more shown items.
                         *
                         * @return true one or more. false if non.
                         */
                        private fun hasShownItemAfter(): Boolean {
                            // Any ITEM entry counts as shown; category rows are skipped.
                            for (i in 0 until displayList.size) {
                                if (displayList[i].listItemType == EnumItemType.ITEM) {
                                    return true
                                }
                            }
                            return false
                        }

                        /**
                         * Returns first hidden category position.
                         * When no hidden category position returns -1
                         */
                        private fun getFirstHidenItemBefore(): Int {
                            // Returns -1 when nothing matches, but the loops above call this
                            // helper and getFirstVisibleItemAfter only after the matching
                            // has-check returned true.
                            for (i in 0 until displayList.size) {
                                if (displayList[i].listItemType == EnumItemType.CATEGORY
                                    &&
                                    displayList[i].isHidden == 1
                                ) {
                                    return i
                                }
                            }
                            return -1
                        }

                        /**
                         * Returns first visible item position.
                         * When no visible item position returns -1.
                         */
                        private fun getFirstVisibleItemAfter(): Int {
                            for (i in 0 until displayList.size) {
                                if (displayList[i].listItemType == EnumItemType.ITEM) {
                                    return i
                                }
                            }
                            return -1
                        }
                    })

                    // The chevron follows the stored isHidden flag on every bind: 0 shows the up
                    // chevron, any other value the down one.
                    if (displayList[pos].isHidden == 0) {
                        // Category is open.
                        holder.binding.chevronIcon.setImageDrawable(
                            ContextCompat.getDrawable(
                                context, R.drawable.chevron_up
                            )
                        )
                    } else {
                        // Category is closed.
                        holder.binding.chevronIcon.setImageDrawable(
                            ContextCompat.getDrawable(
                                context, R.drawable.chevron_down
                            )
                        )
                    }

                    holder.binding.plusIconFrame.setOnClickListener {
                        // The position is read at click time, so it follows rows that moved
                        // without a rebind.
                        val pos = holder.adapterPosition
                        if (pos == RecyclerView.NO_POSITION) {
                            return@setOnClickListener
                        }
                        // The whole category entry is handed to the listener, not just its
                        // position.
                        listener.onCategoryItemsChanged(displayList[pos])
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception while binding is caught here, reported to Crashlytics and printed, so
            // the row stays partly bound and the list does not crash.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()
        }
    }

    /*
    Fades the row in with the given duration, after the given offset.
    */
    override fun animateRowMove(
        viewHolder: RecyclerView.ViewHolder?,
        duration: Int,
        offset: Int
    ) {
        // The row fades from fully transparent to opaque; e.g. duration 300 and offset 100 start
        // the fade 100 ms after the call and end it at 400 ms. A null holder or itemView starts
        // nothing.
        val anim = AlphaAnimation(0.0f, 1.0f)
        anim.duration = duration.toLong()
        anim.startOffset = offset.toLong()
        viewHolder?.itemView?.startAnimation(anim)
    }

    /**
     * Carries the selection of the old display list over to the new one.
     */
    private fun restoreSelection(
        oldListDisplay: MutableList<DsItemAllItemsCat>,
        newListDisplay: MutableList<DsItemAllItemsCat>
    ) {
        // Brute force search to update selected items from old list to new one.
        // To avoid selected remove from itemviews.
        for (i in 0 until oldListDisplay.size) {
            // For each selected old entry, every new entry with the same id is marked selected;
            // the search takes old size times new size steps and never clears a flag already set
            // in the new list.
            if (oldListDisplay[i].isSelected == 1) {
                for (a in 0 until newListDisplay.size) {
                    if (oldListDisplay[i].id == newListDisplay[a].id) {
                        newListDisplay[a].isSelected = 1
                    }
                }
            }
        }
    }

    /**
     * Once more list are going to be updated this method is called and will accept the new
     * diffutil result and update out content.
     */
    fun updateLists(
        oldListDisplay: MutableList<DsItemAllItemsCat>,
        newListDisplay: MutableList<DsItemAllItemsCat>,
        result: DiffUtil.DiffResult,
        newListData:  MutableList<DsItemAllItemsCat>
    ) {
        // Order matters: selection is copied onto the new entries first, displayList is refilled
        // before dispatchUpdatesTo so rebinds triggered by the diff read the new entries, and
        // result must describe the change between these same two display lists.
        restoreSelection(oldListDisplay, newListDisplay)

        // displayList is cleared and refilled in place, so the list object given at construction
        // stays the one in use.
        displayList.clear()


        displayList.addAll(newListDisplay)

        result.dispatchUpdatesTo(this)

        // Replaces the data list.
        listDataWithCategory.clear()
        // The data list is refilled in place as well, so the caller's dataList reference sees the
        // new content.
        listDataWithCategory.addAll(newListData)

    }
}
