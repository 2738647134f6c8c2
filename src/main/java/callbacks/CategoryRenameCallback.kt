/*
 * Renames the category with the given old id; the returned status may be null.
 */
package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue

interface CategoryRenameCallback {
    fun renameCategory(
        categoryName: String,
        oldCategoryId: String
    ): EnumReturnValue?
}
