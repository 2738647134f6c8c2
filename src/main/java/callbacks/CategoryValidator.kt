package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue

interface CategoryValidator {
    fun validate(categoryName: String): EnumReturnValue
}
