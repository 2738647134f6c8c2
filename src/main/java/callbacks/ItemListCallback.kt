/*
 * Extends ItemListBase with a read-only DsItem list and an update that takes the old list, the new
 * list and their DiffUtil result.
 */
package callbacks

import androidx.recyclerview.widget.DiffUtil
import com.TelvoNia.Einkaufen5.model.datastructures.DsItem

interface ItemListCallback : ItemListBase {
    fun getItems(): List<DsItem>

    fun updateItemList(
        oldList: List<DsItem>,
        newList: List<DsItem>,
        result: DiffUtil.DiffResult
    )
}
