/*
 * Reports refreshes and changed categories, and looks up item positions for a category index; the
 * lookup may return null.
 */
package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.DsItemAllItemsCat

interface AllItemsCallback {
    fun onAllItemsRefresh()

    fun onCategoryItemsChanged(dsItemAllItemsCat: DsItemAllItemsCat)

    fun getCategoryItemPositions(posOfCategory: Int): IntArray?
}
