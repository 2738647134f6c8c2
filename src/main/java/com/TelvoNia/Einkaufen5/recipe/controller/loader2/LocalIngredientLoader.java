/*
 * Reads a recipe from the local database by its numeric id, opening the database only for the
 * duration of load.
 */
package com.TelvoNia.Einkaufen5.recipe.controller.loader2;

import android.app.Activity;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;

public class LocalIngredientLoader extends BaseIngredientLoader {
    private long recipeId;
    private ShoppingDatabase localDb;

    public LocalIngredientLoader(long recipeId, Activity activity) {
        super(activity);
        this.recipeId = recipeId;
    }


    @Override
    public void load() {
        // Each load gets the database again and closes it after the single read, so no connection
        // stays open between loads.
        localDb = DatabaseUtils.getDatabase(activity, localDb);
        ingredients = localDb.getRecipe(recipeId);
        localDb.close();
    }
}
