/*
 * Deletes directions of a recipe and brings them back: addRecipes removes them from where they
 * are stored, removeRecipes (the undo) stores them again.
 */
package com.TelvoNia.Einkaufen5.recipe.controller.direction.action;

import android.content.Context;

import com.TelvoNia.Einkaufen5.recipe.controller.selection.toggle.ToggleControllerFactory;
import com.TelvoNia.Einkaufen5.recipe.model.direction.Direction;

import java.util.ArrayList;

public class RecipeAction {

    private final ArrayList<Direction> directions;
    private final Context context;
    private final String ownerId;

    RecipeAction(ArrayList<Direction> directions, Context context, String ownerId) {
        this.directions = new ArrayList<>(directions);
        this.context = context;
        this.ownerId = ownerId;
    }

    public void addRecipes() {
        for (Direction d : directions) {
            ToggleControllerFactory.create(d, context, ownerId).remove();
        }
    }

    public void removeRecipes() {
        for (Direction d : directions) {
            ToggleControllerFactory.create(d, context, ownerId).add();
        }
    }

    public int count() {
        return directions.size();
    }
}
