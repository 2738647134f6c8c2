package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.DsItemAllItemsCat

interface AllItemsCallback {
    fun onDataChanged()

    fun onCategorySelected(dsItemAllItemsCat: DsItemAllItemsCat)

    /**
     * May return null, so callers must check the result.
     */
    fun onAdapterPositionReceived(posOfCategory: Int): IntArray?
}
