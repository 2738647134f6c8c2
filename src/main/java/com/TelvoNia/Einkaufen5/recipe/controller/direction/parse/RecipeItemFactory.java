/*
 * A new direction of a recipe from typed text, placed after its last direction (a synced one when
 * the recipe has a document id, else a local one).
 */
package com.TelvoNia.Einkaufen5.recipe.controller.direction.parse;

import android.content.Context;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.recipe.model.direction.CouchDirection;
import com.TelvoNia.Einkaufen5.recipe.model.direction.Direction;
import com.TelvoNia.Einkaufen5.recipe.model.direction.LocalDirection;
import com.TelvoNia.Einkaufen5.recipe.model.recipe.RecipeBase;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;

public class RecipeItemFactory {

    private final Direction direction;

    private RecipeItemFactory(Direction direction) {
        this.direction = direction;
    }

    public static RecipeItemFactory create(String text, RecipeBase recipe, Context context, String ownerId) {
        if (recipe.cloudId != null) {
            int sortOrder = DatabaseHolder.getRepository(context).getDirections(recipe.cloudId).size();
            return new RecipeItemFactory(new CouchDirection(null, text, sortOrder, recipe.cloudId));
        }
        ShoppingDatabase database = DatabaseUtils.getDatabase(context, null);
        int sortOrder = database.getDirections(recipe.id).size();
        database.close();
        return new RecipeItemFactory(new LocalDirection(0, text, sortOrder, recipe.id));
    }

    public Direction getDirection() {
        return direction;
    }
}
