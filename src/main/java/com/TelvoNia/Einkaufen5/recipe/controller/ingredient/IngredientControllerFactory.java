/*
 * The ingredient editor's controller. The recipe and the data source are the editor's (the
 * ingredient itself says where it is stored).
 */
package com.TelvoNia.Einkaufen5.recipe.controller.ingredient;

import android.content.Context;

import com.TelvoNia.Einkaufen5.recipe.model.recipe.RecipeBase;
import com.couchbase.lite.Database;

public class IngredientControllerFactory {

    public static IngredientController create(RecipeBase recipe, Context context, Database dataSource) {
        return new IngredientController(context);
    }
}
