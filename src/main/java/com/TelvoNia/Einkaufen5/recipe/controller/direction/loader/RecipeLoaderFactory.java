/*
 * The directions of a recipe (the recipe says whether they are local or synced).
 */
package com.TelvoNia.Einkaufen5.recipe.controller.direction.loader;

import android.content.Context;

import com.TelvoNia.Einkaufen5.recipe.model.recipe.RecipeBase;

public class RecipeLoaderFactory {

    public static RecipeLoader create(RecipeBase recipe, Context context, String ownerId) {
        return new RecipeLoader(recipe, context);
    }
}
