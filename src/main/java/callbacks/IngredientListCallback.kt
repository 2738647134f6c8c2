/*
 * Exposes the live mutable ingredient list and applies an old list, a new list and their
 * precomputed DiffUtil result.
 */
package callbacks

import androidx.recyclerview.widget.DiffUtil
import com.TelvoNia.Einkaufen5.model.datastructures.DsIngredient

interface IngredientListCallback {
    fun getIngredients(): MutableList<DsIngredient>

    fun updateIngredients(
        oldList: List<DsIngredient>,
        newList: List<DsIngredient>,
        result: DiffUtil.DiffResult
    )
}
