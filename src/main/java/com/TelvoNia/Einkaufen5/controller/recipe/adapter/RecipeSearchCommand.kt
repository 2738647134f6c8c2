/*
 * Applies a query to the recipe overview's filter and then reports the outcome through a
 * ResultCallback.
 */
package com.TelvoNia.Einkaufen5.controller.recipe.adapter

import callbacks.ResultCallback
import com.TelvoNia.Einkaufen5.controller.overview.OverviewRecipeController
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue

/***************************************************************
 *  Runs a recipe search and reports success to the listener.
 ***************************************************************/
class RecipeSearchCommand(
    private val query: String,
    private val overviewController: OverviewRecipeController,
    private val helperListener: ResultCallback
) {
    fun runSearch() {
        overviewController.filterRecipes(query)

        // SUCCESS is reported whenever filterRecipes returns; if it throws, no result is sent.
        helperListener.onResult(EnumReturnValue.SUCCESS)
    }
}
