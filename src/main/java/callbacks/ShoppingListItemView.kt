package callbacks

import androidx.recyclerview.widget.DiffUtil
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItemCat

/**
 * A view of the shopping list items by category, fed by the category item receiver.
 */
interface ShoppingListItemView : ListSource {
    fun getItems(): List<DsShoppingListItemCat>

    fun applyItemDiff(
        oldList: MutableList<DsShoppingListItemCat>,
        newList: MutableList<DsShoppingListItemCat>,
        result: DiffUtil.DiffResult,
        newListData: MutableList<DsShoppingListItemCat>
    )

    fun getDisplayItems(): List<DsShoppingListItemCat>
}
