/*
 * Checks a unit name and always returns a non-null EnumReturnValue status.
 */
package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue

interface UnitValidator {
    fun validateUnit(unitName: String): EnumReturnValue
}
