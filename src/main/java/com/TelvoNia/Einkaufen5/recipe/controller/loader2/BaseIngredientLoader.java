/*
 * Base for loaders that fetch a recipe's ingredients for an activity. A subclass's load fills the
 * shared field, and getIngredients returns null until load has run.
 */
package com.TelvoNia.Einkaufen5.recipe.controller.loader2;

import android.app.Activity;

import com.TelvoNia.Einkaufen5.recipe.model.recipe.RecipeBase;

public abstract class BaseIngredientLoader {
    RecipeBase ingredients;
    Activity activity;

    public BaseIngredientLoader(Activity activity) {
        this.activity = activity;
    }

    public abstract void load();

    public RecipeBase getIngredients() {
        return ingredients;
    }


}
