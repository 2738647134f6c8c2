package callbacks

import androidx.recyclerview.widget.DiffUtil
import com.TelvoNia.Einkaufen5.model.datastructures.DsItemAllItemsCat

interface ItemAllItemsView : ItemListBase {
    fun getAllItems(): List<DsItemAllItemsCat>

    fun getDisplayItems(): List<DsItemAllItemsCat>

    fun applyItemDiff(
        oldListDisplay: List<DsItemAllItemsCat>,
        newListDisplay: List<DsItemAllItemsCat>,
        result: DiffUtil.DiffResult,
        newListData: List<DsItemAllItemsCat>
    )
}
