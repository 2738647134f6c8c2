/*
 * The delete (with undo) of the checked directions of a recipe page.
 */
package com.TelvoNia.Einkaufen5.recipe.controller.direction.action;

import android.content.Context;

import com.TelvoNia.Einkaufen5.recipe.model.direction.Direction;

import java.util.ArrayList;

public class RecipeActionFactory {

    public static RecipeAction create(ArrayList<Direction> directions, Context context, Object host, String ownerId) {
        return new RecipeAction(directions, context, ownerId);
    }
}
