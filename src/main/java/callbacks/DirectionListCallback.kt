/*
 * Exposes the live mutable direction list and applies an old list, a new list and their
 * precomputed DiffUtil result.
 */
package callbacks

import androidx.recyclerview.widget.DiffUtil
import com.TelvoNia.Einkaufen5.model.datastructures.DsDirection

interface DirectionListCallback {
    fun getDirections(): MutableList<DsDirection>

    fun updateDirections(
        oldList: List<DsDirection>,
        newList: List<DsDirection>,
        result: DiffUtil.DiffResult
    )
}
