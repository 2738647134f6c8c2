/*
 * A recipe's directions with their checks: local ones from the local database, synced ones from
 * the "direction" documents. Loading again keeps the checks of the directions that are still there.
 */
package com.TelvoNia.Einkaufen5.recipe.controller.direction.loader;

import android.content.Context;

import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.recipe.model.adapter.CheckableDirection;
import com.TelvoNia.Einkaufen5.recipe.model.adapter.CheckableDirectionBase;
import com.TelvoNia.Einkaufen5.recipe.model.adapter.CouchCheckableDirection;
import com.TelvoNia.Einkaufen5.recipe.model.direction.CouchDirection;
import com.TelvoNia.Einkaufen5.recipe.model.direction.Direction;
import com.TelvoNia.Einkaufen5.recipe.model.direction.LocalDirection;
import com.TelvoNia.Einkaufen5.recipe.model.recipe.RecipeBase;
import com.TelvoNia.Einkaufen5.utils.DatabaseUtils;
import com.TelvoNia.Einkaufen5.utils.database.DatabaseHolder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class RecipeLoader {

    private final RecipeBase recipe;
    private final Context context;
    private final ArrayList<CheckableDirectionBase> directions = new ArrayList<>();

    RecipeLoader(RecipeBase recipe, Context context) {
        this.recipe = recipe;
        this.context = context;
    }

    private static String keyOf(Direction d) {
        if (d instanceof LocalDirection) return "l" + ((LocalDirection) d).id;
        if (d instanceof CouchDirection) return "c" + ((CouchDirection) d).couchId;
        return null;
    }

    public void load() {
        Set<String> checked = new HashSet<>();
        for (CheckableDirectionBase d : directions) {
            if (d.checkBoxIsOn == 1) checked.add(keyOf(d.direction));
        }
        directions.clear();
        if (recipe == null) return;
        if (recipe.cloudId != null) {
            for (CouchDirection d : DatabaseHolder.getRepository(context).getDirections(recipe.cloudId)) {
                directions.add(new CouchCheckableDirection(d, checked.contains(keyOf(d)) ? 1 : 0));
            }
        } else {
            ShoppingDatabase database = DatabaseUtils.getDatabase(context, null);
            for (LocalDirection d : database.getDirections(recipe.id)) {
                directions.add(new CheckableDirection(d, checked.contains(keyOf(d)) ? 1 : 0));
            }
            database.close();
        }
    }

    public ArrayList<CheckableDirectionBase> getRecipes() {
        return directions;
    }

    public Direction getCheckedRecipe() {
        for (CheckableDirectionBase d : directions) {
            if (d.checkBoxIsOn == 1) return d.direction;
        }
        return null;
    }

    public ArrayList<Direction> getCheckedRecipes() {
        ArrayList<Direction> checked = new ArrayList<>();
        for (CheckableDirectionBase d : directions) {
            if (d.checkBoxIsOn == 1) checked.add(d.direction);
        }
        return checked;
    }

    public void uncheckAll() {
        for (CheckableDirectionBase d : directions) {
            d.checkBoxIsOn = 0;
        }
    }
}
