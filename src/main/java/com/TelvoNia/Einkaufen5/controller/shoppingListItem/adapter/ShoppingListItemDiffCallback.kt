/*
 * Tells DiffUtil how two snapshots of a categorized shopping list differ, where a row is a
 * category header, an item or a crossed-off view row. Identity is decided first by the crossed-off
 * view flag, then by row type, then by categoryId for headers and by id for every other type.
 * Content checks compare the displayed fields of items. A category header counts as changed only
 * when it moves to the other side of the crossed-off view row. An exception during content checks
 * is recorded to Crashlytics, and the rows are reported as changed.
 */
package com.TelvoNia.Einkaufen5.controller.shoppingListItem.adapter

import androidx.recyclerview.widget.DiffUtil
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemCat
import com.TelvoNia.Einkaufen5.model.datastructures.EnumItemType
import com.TelvoNia.Einkaufen5.model.datastructures.EnumRelativePosToCrossedOffView
import com.google.firebase.crashlytics.FirebaseCrashlytics

/**
 * Data diffs callback for  RecyclerView adapter.
 */
class ShoppingListItemDiffCallback(oldList: List<DsShoppingListItemCat>, newList: List<DsShoppingListItemCat>) : DiffUtil.Callback() {

    // Instance
    private var oldItems = oldList
    private var newItems = newList


    override fun getOldListSize(): Int {
        return oldItems.size
    }

    override fun getNewListSize(): Int {
        return newItems.size
    }


    /**
     * Two crossed-off view rows always match each other, and such a row never matches any other
     * row. Once the types are equal, a header matches by categoryId and any other type by id, so
     * two item rows with the same id but different categories still match.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {

            // Disallow changes from crossedOff/ed Section to open section
            if (oldItems[oldItemPosition].isCrossedOffView && newItems[newItemPosition].isCrossedOffView) {
                return true
            } else if (oldItems[oldItemPosition].isCrossedOffView && !newItems[newItemPosition].isCrossedOffView) {
                return false
            } else if (!oldItems[oldItemPosition].isCrossedOffView && newItems[newItemPosition].isCrossedOffView) {
                return false
            } else if (oldItems[oldItemPosition].listItemType != newItems[newItemPosition].listItemType) {
                return false
            } else if (oldItems[oldItemPosition].listItemType == EnumItemType.CATEGORY &&
                oldItems[oldItemPosition].listItemType == newItems[newItemPosition].listItemType
            ) {
                return oldItems[oldItemPosition].categoryId == newItems[newItemPosition].categoryId
            }

            return oldItems[oldItemPosition].id == newItems[newItemPosition].id
    }


    /**
     * Checks run in order and stop at the first difference. A pair of crossed-off view rows is
     * always equal. A category header with an unchanged categoryId is equal only if it stays on
     * the same side of the crossed-off view row. A header whose categoryId changed falls through
     * to the item field comparisons.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        try {
            // Assume no changes are done in crossedoff view section.
            if (oldItems[oldItemPosition].isCrossedOffView
                && newItems[newItemPosition].isCrossedOffView
            ) {
                return true
            } else if (oldItems[oldItemPosition].listItemType
                == EnumItemType.CATEGORY && oldItems[oldItemPosition].categoryId == newItems[newItemPosition].categoryId
            ) {
                return sameCrossedOffPosition(
                    oldItems,
                    newItems,
                    oldItemPosition,
                    newItemPosition
                )
            } else if (oldItems[oldItemPosition].isCrossedOff != newItems[newItemPosition].isCrossedOff) {
                return false
            } else if (oldItems[oldItemPosition].priceInHundredths != newItems[newItemPosition].priceInHundredths) {
                return false
            } else if (oldItems[oldItemPosition].qtyInThousandths != newItems[newItemPosition].qtyInThousandths) {
                return false
            } else if (!(try {
                    // Reading the unit IDs can throw, so it is guarded on its own: both items are
                    // logged, the exception is recorded, and the pair counts as changed.
                    oldItems[oldItemPosition].dsShoppingListItemUnit.id ==
                            newItems[newItemPosition].dsShoppingListItemUnit.id
                } catch (e: Exception) {
                    FirebaseCrashlytics.getInstance().log("DiffUtilAdapterShoppingListItemCat old item = " + oldItems[oldItemPosition])
                    FirebaseCrashlytics.getInstance().log("DiffUtilAdapterShoppingListItemCat new item = " + newItems[newItemPosition])
                    FirebaseCrashlytics.getInstance().recordException(e)
                    e.printStackTrace()
                    return false
                })
            ) {
                return false
            } else if (oldItems[oldItemPosition].isDeal != newItems[newItemPosition].isDeal) {
                return false
            } else if (oldItems[oldItemPosition].isImportant != newItems[newItemPosition].isImportant) {
                return false
            } else if (oldItems[oldItemPosition].note != newItems[newItemPosition].note) {
                return false
            } else if (oldItems[oldItemPosition].hasPicture != newItems[newItemPosition].hasPicture) {
                return false
            } else if (!sameRecipeInfo(
                    oldItems[oldItemPosition].recipeInfo,
                    newItems[newItemPosition].recipeInfo
                )
            ) {
                // Recipe info is checked on both sides, so a switch between null and a list
                // counts as a change here.
                return false
            }
        } catch (e: Exception){
            // A failure anywhere in the checks reports a change, so DiffUtil rebinds the row
            // instead of skipping it.
            FirebaseCrashlytics.getInstance().recordException(e)
            e.printStackTrace()

            return false
        }

        return true
    }


    /**
     * Compares if num recipes increased/lowered or went to null.
     */
    private fun sameRecipeInfo(
        oldRecipeInfo: List<String?>?,
        newRecipeInfo: List<String?>?
    ): Boolean {
        // Only list sizes are compared: ["a"] against ["b"] counts as the same, while null against
        // an empty list counts as different.
        if (oldRecipeInfo == null && newRecipeInfo == null) {
            return true
        } else if (oldRecipeInfo == null && newRecipeInfo != null) {
            return false
        } else if (oldRecipeInfo != null && newRecipeInfo == null) {
            return false
        } else if (oldRecipeInfo != null && newRecipeInfo != null) {
            return if (oldRecipeInfo.size != newRecipeInfo.size) {
                false
            } else {
                return true
            }
        }

        return true
    }


    /**
     * Compares whether the item lies on the same side of the crossedoff view
     * in the old and in the new list.
     */
    private fun sameCrossedOffPosition(
        oldListDisplay: List<DsShoppingListItemCat>,
        newListDisplay: List<DsShoppingListItemCat>,
        posOldList: Int,
        posNewList: Int
    ): Boolean {
        // Get relative position in oldlist
        var relativePosOldList: EnumRelativePosToCrossedOffView? = null

        // Scans every row, so if several crossed-off view rows exist, the last one decides. A row
        // at or after the divider counts as BELOW: with the divider at index 5, position 3 is
        // ABOVE and position 7 is BELOW.
        for (i in oldListDisplay.indices) {
            if (oldListDisplay[i].isCrossedOffView) {
                if (posOldList < i) {
                    relativePosOldList =
                        EnumRelativePosToCrossedOffView.ABOVE
                } else {
                    relativePosOldList =
                        EnumRelativePosToCrossedOffView.BELOW
                }
            }
        }

        // If none is found => no crossedoff section yet in oldItems List
        //                  => relative position is above automatically
        if (relativePosOldList == null) {
            relativePosOldList =
                EnumRelativePosToCrossedOffView.ABOVE
        }

        // Get relative position in newList
        var relativePosNewList: EnumRelativePosToCrossedOffView? = null

        // Same scan over the new list; the result stays null when the new list has no crossed-off
        // view row.
        for (i in newListDisplay.indices) {
            if (newListDisplay[i].isCrossedOffView) {
                if (posNewList < i) {
                    relativePosNewList =
                        EnumRelativePosToCrossedOffView.ABOVE
                } else {
                    relativePosNewList =
                        EnumRelativePosToCrossedOffView.BELOW
                }
            }
        }

        // If none is found => newList is empty, or crossedoff section is gone
        //                  => relative position is above automatically
        if (relativePosNewList == null && relativePosOldList ==
            EnumRelativePosToCrossedOffView.ABOVE
        ) {
            // Without a divider in the new list, a header that was above the divider, or in a list
            // that had none, counts as unmoved; a header that was below it counts as changed.
            return true
        } else if (relativePosNewList == null) {
            return false
        }

        // Both are not null
        return if (relativePosOldList == relativePosNewList) {
            true
        } else {
            false
        }
    }
}
