/*
 * Exposes the live mutable unit list and applies an old list, a new list and their DiffUtil
 * result.
 */
package callbacks

import androidx.recyclerview.widget.DiffUtil
import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit

interface UnitListCallback {
    fun getUnits(): MutableList<DsUnit>

    fun updateUnits(
        oldList: List<DsUnit>,
        newList: List<DsUnit>,
        result: DiffUtil.DiffResult
    )
}
