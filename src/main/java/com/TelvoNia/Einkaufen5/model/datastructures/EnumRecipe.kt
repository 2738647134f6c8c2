package com.TelvoNia.Einkaufen5.model.datastructures

/**
 * Switch values for the recipe view
 */
enum class EnumRecipe(val type: Int) {
    FOR_OVERVIEW_RECIPE_VIEW(0),
    FOR_SORT_VIEW(1)
}
