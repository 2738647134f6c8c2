/*
 * Adds category-level clicks to the item-level handlers it inherits.
 */
package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemCat
import com.TelvoNia.Einkaufen5.model.datastructures.EnumRelativePosToCrossedOffView

/**
 * getItemPositions also takes an EnumRelativePosToCrossedOffView, and unlike the AllItemsCallback
 * lookup it returns a non-null IntArray.
 */
interface ShoppingCategoryCallback : ShoppingItemCallback {
    /**
     * @param posOfCategory          Position of the category.
     */
    fun getItemPositions(
        posOfCategory: Int,
        enumRelativePosToCrossedOffView: EnumRelativePosToCrossedOffView
    ): IntArray

    fun onCategoryClicked(dsShoppingListItemCat: DsShoppingListItemCat)
}
