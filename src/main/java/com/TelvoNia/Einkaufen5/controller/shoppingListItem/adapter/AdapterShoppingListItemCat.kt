package com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.TelvoNia.Einkaufen5.R
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemCat
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumRelativePosToCrossedOffView
import com.TelvoNia.Einkaufen5.util.AppSettings
import com.google.firebase.crashlytics.FirebaseCrashlytics
import callbacks.ItemActionsCallback
import callbacks.ShoppingCategoryCallback

/**
 * This is the Adapter.
 * Responsible to build items from a list of them
 * So they can be added/updated/animated by the Recyclerview
 */
class AdapterShoppingListItemCat(
    private val dataList: MutableList<DsShoppingListItemCat>,
    var displayList: MutableList<DsShoppingListItemCat>,
    activity: AppCompatActivity,
    context: Context,
    private val ctrActionModeShoppingListItemCat: ActionModeController,
    private val lstnAdapterShoppingListItemCat: ShoppingCategoryCallback,
    lstnAdapterShoppingListOfferistaCatalogOffers: ItemActionsCallback
) : AdapterShoppingListItemParent(
    LayoutInflater.from(context),
    activity,
    context,
    lstnAdapterShoppingListOfferistaCatalogOffers
) {

    /**
     * Counts the items to a certain categories.
     * @param pos Position of the category.
     * @return String of number of valid children. (String, so we don't overflow if number is to big).
     */
    private fun getChildCountText(pos: Int): String {
        try {
            var count = 0

            // Collapsed category
            if (displayList[pos].isHidden != 0) {
                // A collapsed category has no child rows in displayList, so its children are
                // counted in dataList, which holds every row.
                val indexStart = findFirstCrossedOffIndex()

                // A category above the crossed-off separator is searched from the start. A
                // category below it is searched from just past the separator's index. If there is
                // no separator, indexStart is Int.MAX_VALUE, so every position counts as above it.
                val indexTmp = if (pos < indexStart) {
                    0
                } else {
                    dataList.indexOfFirst { it.isCrossedOffView } + 1
                }

                val total = dataList.size
                for (i in indexTmp until total) {
                    // The separator row is never taken as the category itself.
                    if (dataList[i].isCrossedOffView) {
                        continue
                    }

                    if (dataList[i].listItemType == EnumItemType.CATEGORY &&
                        dataList[i].categoryId == displayList[pos].categoryId
                    ) {
                        // Children are the ITEM rows directly after the category. The next
                        // category or the separator ends the run.
                        for (x in (i + 1) until total) {
                            if (dataList[x].isCrossedOffView) {
                                break
                            }

                            if (dataList[x].listItemType == EnumItemType.ITEM) {
                                count++
                            } else {
                                break
                            }
                        }

                        // Only the first category with a matching categoryId is counted.
                        break
                    }
                }
            } else {
                val total = displayList.size
                // An expanded category's children are visible, so the rows after pos in
                // displayList are counted. They run until the separator or a non-item row.
                for (i in (pos + 1) until total) {
                    if (displayList[i].isCrossedOffView) {
                        break
                    }

                    if (displayList[i].listItemType == EnumItemType.ITEM) {
                        count++
                    } else {
                        break
                    }
                }
            }

            // Returned as text so it can go straight into the amount TextView.
            return count.toString()
        } catch (e: Exception) {
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()

            // On any failure the amount label shows empty text instead of a number.
            return ""
        }
    }

    /**
     * Returns the index of the "crossed off view" line.
     */
    private fun findFirstCrossedOffIndex(): Int {
        for (i in displayList.indices) {
            if (displayList[i].isCrossedOffView) {
                return i
            }
        }

        // Int.MAX_VALUE means there is no separator. Every position then compares as lying above
        // it.
        return Int.MAX_VALUE
    }

    /**
     * Searches for the first collapsed category and returns its index.
     */
    private fun findFirstCollapsedCategoryIndex(): Int {
        for (i in displayList.indices) {
            if ((getItemAt(i) as DsShoppingListItemCat).listItemType == EnumItemType.CATEGORY &&
                (getItemAt(i) as DsShoppingListItemCat).isHidden == 1
            ) {
                return i
            }
        }

        // A result of -1 means no collapsed category.
        return -1
    }

    /**
     * Checks if there is a collapsen category in list.
     */
    private fun hasCollapsedCategory(): Boolean {
        var foundCollapsedCategory = false

        for (i in displayList.indices) {
            if ((getItemAt(i) as DsShoppingListItemCat).listItemType == EnumItemType.CATEGORY &&
                (getItemAt(i) as DsShoppingListItemCat).isHidden == 1
            ) {
                foundCollapsedCategory = true
                break
            }
        }

        return foundCollapsedCategory
    }

    /**
     * Toggles the category
     */
    private fun toggleCategory(holder: CategoryViewHolder, view: View) {
        // Check it app allows collapsing of category.
        if (AppSettings.getInstance(getContext())
                .getBoolean(
                    "pref_make_categories_not_collapsable_in_shopping_list_view",
                    false
                )
        ) {
            // When the setting forbids collapsing, a tap does nothing.
            return
        }

        // Toggle category
        val position = holder.adapterPosition
        // NO_POSITION occurs while the adapter has pending updates. Reading the list then would
        // use a stale index.
        if (position == RecyclerView.NO_POSITION) {
            return
        }

        val posRes = if (position < findFirstCrossedOffIndex()) {
            EnumRelativePosToCrossedOffView.ABOVE
        } else {
            EnumRelativePosToCrossedOffView.BELOW
        }
        // The listener toggles the category in the lists and returns an array. [0] is 0 when the
        // category was collapsed, [1] is the first affected adapter position and [2] is the number
        // of rows removed or inserted.
        val result = lstnAdapterShoppingListItemCat.getItemPositions(position, posRes)

        if (result[0] == 0) { // Category got collapsed
            holder.binding.chevronIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    getContext(),
                    R.drawable.chevron_down
                )
            )

            // The rows are already gone from displayList, so RecyclerView is told they were
            // removed.
            notifyItemRangeRemoved(result[1], result[2])
        } else { // Category got expanded
            holder.binding.chevronIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    getContext(),
                    R.drawable.chevron_up
                )
            )

            // The rows were added to displayList by the listener, so RecyclerView is told they
            // were inserted.
            notifyItemRangeInserted(result[1], result[2])
        }
    }

    /**
     * Notify listener the category's button got clicked.
     */
    private fun onCategoryCheckClicked(holder: CategoryViewHolder, view: View) {
        // The category is looked up by its current adapter position when the button is clicked,
        // not at bind time.
        val position = holder.adapterPosition
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        lstnAdapterShoppingListItemCat.onCategoryClicked(displayList[position])
    }

    /**
     * Restore selection to their items
     * @param oldListAll    List of items before list change was executed.
     * @param newList       list of items after list change was executed.
     */
    private fun restoreSelection(
        oldListAll: List<DsShoppingListItemCat>,
        newList: List<DsShoppingListItemCat>
    ) {
        for (i in oldListAll.indices) {
            // Item was selected
            if (oldListAll[i].isSelected == 1) {
                // In case an item moved, we loop through the entire new list.
                for (x in newList.indices) {
                    // Rows are matched by id, not position, so a moved row keeps its selection.
                    // The objects in newList are marked directly.
                    if (oldListAll[i].id == newList[x].id) {
                        newList[x].isSelected = 1
                    }
                }
            }
        }
    }

    override fun onItemLongPressed(listItem: DsShoppingListItem) {
        lstnAdapterShoppingListItemCat.onItemLongPressed(listItem)
    }

    override fun onNoteClicked(listItem: DsShoppingListItem) {
        lstnAdapterShoppingListItemCat.onNoteClicked(listItem)
    }

    override fun onPictureClicked(listItem: DsShoppingListItem) {
        lstnAdapterShoppingListItemCat.onPictureClicked(listItem)
    }

    override fun onRecipeClicked(listItem: DsShoppingListItem) {
        lstnAdapterShoppingListItemCat.onRecipeClicked(listItem)
    }

    override fun onPromotionClicked(listItem: DsShoppingListItem) {
        lstnAdapterShoppingListItemCat.onPromotionClicked(listItem)
    }

    /**
     * Expands every collapsed category, one after another.
     */
    override fun clearSelection() {
        // Each pass expands exactly one category, the first collapsed one. The loop ends only when
        // the listener's toggle leaves no category with isHidden == 1 in displayList.
        while (hasCollapsedCategory()) {
            // Get Collapsed category
            val indexCrossedOff: Int = findFirstCrossedOffIndex()
            // The separator index is read before the toggle changes the list. This decides whether
            // the category lies above or below it.
            val indexCategory: Int = findFirstCollapsedCategoryIndex()

            // Notify the UI
            val posRes = if (indexCategory < indexCrossedOff) {
                EnumRelativePosToCrossedOffView.ABOVE
            } else {
                EnumRelativePosToCrossedOffView.BELOW
            }
            val result = lstnAdapterShoppingListItemCat.getItemPositions(indexCategory, posRes)
            // result[1] - 1 is the category row itself. It is rebound so its chevron and child
            // count update.
            notifyItemChanged(result[1] - 1)
            notifyItemRangeInserted(result[1], result[2])
        }
    }

    /**
     * Inverts the toggle state of all categories and rebinds every row.
     */
    override fun selectAll() {
        // Invert settings
        val settingsCurrentSetting = isShoppingMode()
        // Every row is rebound so it reflects the new toggle state.
        setShoppingMode(!settingsCurrentSetting)

        // Execute operation
        notifyItemRangeChanged(0, displayList.size)
    }

    override fun findPositionByName(nameOfSearchedOffer: String): Int {
        for ((index, item) in displayList.withIndex()) {
            // The separator row and category rows are never returned, only plain items.
            if (!item.isCrossedOffView && item.listItemType == EnumItemType.ITEM && item.name == nameOfSearchedOffer) {
                return index
            }
        }

        return -1
    }

    override fun getItemAt(pos: Int): DsShoppingListItem {
        return displayList[pos]
    }

    override fun getItemCount(): Int {
        return displayList.size
    }

    override fun getItemViewType(position: Int): Int {
        // The separator is checked first, so a separator with a categoryName is still type 2. Type
        // 1 is a category and type 0 is an item.
        return if (displayList[position].isCrossedOffView) {
            // Crossed off or non crossed off separator
            2
        } else if (displayList[position].categoryName != null) {
            // Category
            1
        } else {
            // Normal Content
            0
        }
    }

    override fun isInSelectionMode(): Boolean {
        // Action mode counts as active only while at least one row is selected.
        return ctrActionModeShoppingListItemCat.getState() > 0
    }


    /**
     * Update list with items which were retrieved from ListViewModel.
     * @param oldListDisplay    Items which are currently representingin (Representing).
     * @param newListDisplay    New Items which should represent (Represent).
     * @param result            Result of the DiffUtil Operatiion.
     * @param newListData       All items which are in the list.
     * @param actionModeJustClosed True if ActionMode was just closed.
     */
    fun updateLists(
        oldListDisplay: List<DsShoppingListItemCat>,
        newListDisplay: List<DsShoppingListItemCat>,
        result: DiffUtil.DiffResult,
        newListData: List<DsShoppingListItemCat>?,
        actionModeJustClosed: Boolean
    ) {
        // Restore selection, if Acton mode was not just closed
        if (!actionModeJustClosed) {
            // The selection must be copied onto the new objects before displayList is replaced.
            // Otherwise the old flags are lost with the old objects. When action mode was just
            // closed, rows are left unselected.
            restoreSelection(oldListDisplay, newListDisplay)
        }

        // Representing
        displayList.clear()
        displayList.addAll(newListDisplay)
        // Updates are dispatched after displayList holds the new rows, so the counts RecyclerView
        // reads match the diff.
        result.dispatchUpdatesTo(this)

        // All items
        dataList.clear()
        // newListData must not be null here, or this throws after displayList was already
        // replaced.
        dataList.addAll(newListData!!)
    }

    /*
     * Is Position Invalid
     */
    override fun isPositionDisabled(pos: Int): Boolean {
        // A valid position lies in 0 until displayList.size.
        return pos < 0 || pos >= displayList.size
    }

    /*
     * Bind Category ViewHolder
     */
    override fun bindCategoryHolder(pos: Int, viewHolder: RecyclerView.ViewHolder?) {
        val holder = viewHolder as CategoryViewHolder?

        // Crossed off
        if (findFirstCrossedOffIndex() < pos) {
            // Only rows strictly after the separator get the crossed-off background. With no
            // separator, none do.
            holder!!.binding.root.setBackgroundColor(getGreyColor())
        } else {
            holder!!.binding.root.setBackgroundColor(getAccentColor())
        }

        // Title
        holder.binding.categoryNameText.text = (getItemAt(pos) as DsShoppingListItemCat).categoryName

        // Toggle ImageView
        if ((getItemAt(pos) as DsShoppingListItemCat).isHidden == 0) {
            holder.binding.chevronIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    getContext(),
                    R.drawable.chevron_up
                )
            )
        } else {
            holder.binding.chevronIcon.setImageDrawable(
                ContextCompat.getDrawable(
                    getContext(),
                    R.drawable.chevron_down
                )
            )
        }

        // Show size
        val showAmount = isCompactLayout()

        if (showAmount) {
            // The count is computed on every bind, so it follows collapse and expand changes after
            // notifyItemChanged.
            holder.binding.progressText.text = getChildCountText(pos)
        }

        // Root ClickListener
        holder.binding.root.setOnClickListener { view: View ->
            toggleCategory(
                holder,
                view
            )
        }
        holder.binding.root.setOnLongClickListener(object : View.OnLongClickListener {
            // onLongClick
            override fun onLongClick(v: View): Boolean {
                // Category is not allowed to be collapsed.
                if (AppSettings.getInstance(getContext())
                        .getBoolean(
                            "pref_make_categories_not_collapsable_in_shopping_list_view",
                            false
                        )
                ) {
                    // The long click is consumed even when collapsing is forbidden, so no further
                    // handling runs.
                    return true
                }

                // A long click collapses every category while any item row is visible. Otherwise
                // it expands all.
                if (hasItemEntries()) {
                    while (hasItemEntries()) {
                        // Get collapsed category
                        val indexCrossedOff: Int = findFirstCrossedOffIndex()

                        // The category row sits right before its first item
                        val indexItem = firstItemIndex() - 1

                        // Notify the UI
                        val posRes = if (indexItem < indexCrossedOff) {
                            EnumRelativePosToCrossedOffView.ABOVE
                        } else {
                            EnumRelativePosToCrossedOffView.BELOW
                        }
                        val result = lstnAdapterShoppingListItemCat.getItemPositions(indexItem, posRes)
                        // The category row is rebound to refresh its chevron before its children
                        // are removed.
                        notifyItemChanged(result[1] - 1)
                        notifyItemRangeRemoved(result[1], result[2])
                    }
                } else {
                    while (hasCollapsedCategory()) {
                        // expandAllCategories already loops until none is collapsed. This outer
                        // loop repeats only if a pass leaves one.
                        clearSelection()
                    }
                }

                return true
            }

            /**
             * Checks if there is at least one item in the list.
             * @return true when there are items. Otherwise false.
             */
            private fun hasItemEntries(): Boolean {
                var hasItemEntries = false

                for (i in displayList.indices) {
                    if ((getItemAt(i) as DsShoppingListItemCat).listItemType == EnumItemType.ITEM) {
                        hasItemEntries = true
                        break
                    }
                }

                return hasItemEntries
            }

            /**
             * Returns the index of the first item.
             * Returns -1 if the list has no items.
             * @return Index of first item.
             */
            private fun firstItemIndex(): Int {
                // The value stays -1 when displayList has no ITEM rows.
                var posIndexItem = -1

                for (i in displayList.indices) {
                    if ((getItemAt(i) as DsShoppingListItemCat).listItemType == EnumItemType.ITEM) {
                        posIndexItem = i
                        break
                    }
                }

                return posIndexItem
            }
        })
        holder.binding.plusIconFrame.setOnClickListener { view: View ->
            onCategoryCheckClicked(
                holder,
                view
            )
        }
    }

    /*
     * On Selection Changed()
     */
    override fun prepareItemAt(pos: Int) {
        // Update actionBar
        ctrActionModeShoppingListItemCat.onActionEnd()
        // Selection is toggled between the two counts, so the title and menu reflect the new
        // count.
        ctrActionModeShoppingListItemCat.toggleItemSelection(pos)
        ctrActionModeShoppingListItemCat.onActionStart()
        ctrActionModeShoppingListItemCat.dispatchTransition()

        // UI Refresh
        ctrActionModeShoppingListItemCat.updateTitle()
    }

    override fun onItemClicked(listItem: DsShoppingListItem) {
        lstnAdapterShoppingListItemCat.onItemClicked(listItem)
    }

}
