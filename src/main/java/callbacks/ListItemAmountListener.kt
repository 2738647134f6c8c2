package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.DsUnit
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue

/**
 * Checks and applies the amount entered for a row of the manual merge.
 */
interface ListItemAmountListener {
    fun validateAmount(amount: String, dsUnit: DsUnit, listItemPos: Int): EnumReturnValue
}
