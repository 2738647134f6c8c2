/*
 * Adds ingredients to a recipe from the ingredient editor: builds the ingredient from the typed
 * name, quantity and unit (a synced one when the recipe has a cloud id, else a local one) and
 * stores it at the end of the recipe's list; a name the recipe has already is refused.
 */
package com.TelvoNia.Einkaufen5.recipe.controller.ingredient;

import android.content.Context;

import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.recipe.model.ingredient.CouchIngredient;
import com.TelvoNia.Einkaufen5.recipe.model.ingredient.Ingredient;
import com.TelvoNia.Einkaufen5.recipe.model.ingredient.LocalIngredient;

import java.util.ArrayList;

public class IngredientController {

    private final IngredientStore store;

    IngredientController(Context context) {
        this.store = new IngredientStore(context);
    }

    public Ingredient buildIngredient(String name, String qtyText, String unit, long recipeId, String recipeCloudId) {
        float qty = IngredientStore.parseQuantity(qtyText);
        int sortOrder = store.list(recipeId, recipeCloudId).size();
        if (recipeCloudId != null) {
            return new CouchIngredient(name, qty, unit, sortOrder, null, recipeCloudId);
        }
        return new LocalIngredient(name, qty, unit, sortOrder, 0, recipeId);
    }

    public ResultCode save(Ingredient ingredient) {
        if (ingredient.name == null || ingredient.name.trim().isEmpty()) return ResultCode.EMPTY_INPUT;
        ArrayList<Ingredient> existing = ingredient instanceof CouchIngredient
                ? store.list(0, ((CouchIngredient) ingredient).recipeId)
                : store.list(((LocalIngredient) ingredient).fkRecipe, null);
        for (Ingredient other : existing) {
            if (IngredientStore.sameName(other, ingredient.name)) return ResultCode.EXISTS_ALREADY;
        }
        store.save(ingredient);
        return ResultCode.SUCCESS;
    }
}
