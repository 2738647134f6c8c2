/*
 * Extends ListSource with a read-only item list and an update whose new list is mutable, unlike
 * the other list callbacks.
 */
package callbacks

import androidx.recyclerview.widget.DiffUtil
import com.TelvoNia.Einkaufen5.model.datastructures.DsShoppingListItem

interface ShoppingItemsSource : ListSource {
    fun getItems(): List<DsShoppingListItem>

    fun updateItems(
        oldList: List<DsShoppingListItem>,
        newList: MutableList<DsShoppingListItem>,
        result: DiffUtil.DiffResult
    )
}
