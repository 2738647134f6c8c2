package callbacks

import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue

interface IngredientAdder {
    fun addIngredient(ingredientName: String, paramAmount: String, unitName: String): EnumReturnValue

    fun addIngredientWithId(
        ingredientName: String,
        paramAmount: String,
        unitName: String,
        paramIngredientId: String,
        sortOrder: Int
    ): EnumReturnValue
}
