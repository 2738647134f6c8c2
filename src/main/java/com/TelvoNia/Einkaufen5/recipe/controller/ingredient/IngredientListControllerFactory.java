/*
 * The ingredient list of a recipe (none for the edit screen, which only edits one ingredient).
 */
package com.TelvoNia.Einkaufen5.recipe.controller.ingredient;

import android.content.Context;

import com.TelvoNia.Einkaufen5.recipe.model.recipe.RecipeBase;

public class IngredientListControllerFactory {

    public static IngredientListController create(RecipeBase recipe, Context context, Object host, String ownerId) {
        return new IngredientListController(recipe, context, host);
    }

    public static IngredientListController create(RecipeBase recipe, Context context, String ownerId) {
        return new IngredientListController(recipe, context, null);
    }
}
