/*
 * Where a recipe's ingredients are kept: the local database for local ingredients, the synced
 * "ingredient" documents for synced ones.
 */
package com.TelvoNia.Einkaufen5.recipe.controller.ingredient;

import android.content.Context;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.recipe.model.ingredient.CouchIngredient;
import com.TelvoNia.Einkaufen5.recipe.model.ingredient.Ingredient;
import com.TelvoNia.Einkaufen5.recipe.model.ingredient.LocalIngredient;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;

import java.util.ArrayList;

class IngredientStore {

    private final Context context;

    IngredientStore(Context context) {
        this.context = context;
    }

    /**
     * The ingredients of the synced recipe with that id, else of the local recipe with that key.
     */
    ArrayList<Ingredient> list(long recipeId, String recipeCloudId) {
        ArrayList<Ingredient> ingredients = new ArrayList<>();
        if (recipeCloudId != null) {
            ingredients.addAll(DatabaseHolder.getRepository(context).getIngredients(recipeCloudId));
        } else {
            ShoppingDatabase database = DatabaseUtils.getDatabase(context, null);
            ingredients.addAll(database.getIngredients(recipeId));
            database.close();
        }
        return ingredients;
    }

    void save(Ingredient ingredient) {
        if (ingredient instanceof CouchIngredient) {
            DatabaseHolder.getRepository(context).saveIngredient((CouchIngredient) ingredient);
        } else if (ingredient instanceof LocalIngredient) {
            ShoppingDatabase database = DatabaseUtils.getDatabase(context, null);
            database.saveIngredient((LocalIngredient) ingredient);
            database.close();
        }
    }

    void delete(Ingredient ingredient) {
        if (ingredient instanceof CouchIngredient) {
            DatabaseHolder.getRepository(context).deleteDocument(((CouchIngredient) ingredient).couchId);
        } else if (ingredient instanceof LocalIngredient) {
            ShoppingDatabase database = DatabaseUtils.getDatabase(context, null);
            database.deleteIngredient(((LocalIngredient) ingredient).id);
            database.close();
        }
    }

    static float parseQuantity(String text) {
        if (text == null || text.trim().isEmpty()) return 0f;
        try {
            return Float.parseFloat(text.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    static boolean sameName(Ingredient a, String name) {
        return a.name != null && a.name.equalsIgnoreCase(name);
    }
}
