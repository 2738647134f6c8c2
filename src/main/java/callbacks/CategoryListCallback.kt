/*
 * Exposes the live mutable category list and applies an old list, a new list and their precomputed
 * DiffUtil result.
 */
package callbacks

import androidx.recyclerview.widget.DiffUtil
import com.TelvoNia.Einkaufen5.model.datastructures.DsCategory

interface CategoryListCallback {
    fun getCategories(): MutableList<DsCategory>

    fun updateCategories(
        oldList: List<DsCategory>,
        newList: List<DsCategory>,
        result: DiffUtil.DiffResult
    )
}
