/*
 * Renames the unit with the given old id; the returned status may be null.
 */
package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue

interface UnitRenameCallback {
    fun renameUnit(
        unitName: String,
        oldUnitId: String
    ): EnumReturnValue?
}
