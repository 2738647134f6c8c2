/*
 * Checks a category name and always returns a non-null EnumReturnValue status.
 */
package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue

interface CategoryValidator {
    fun validateCategory(categoryName: String): EnumReturnValue
}
