/*
 * Copies every locally stored recipe into the Couch store through CouchHelper, one recipe at a
 * time. For each recipe it first creates a list record with the recipe's name and its parent
 * list's sort order. It then saves the recipe details against that list id, and finally saves the
 * ingredients and directions tagged with the id returned for the details. Sort orders are gathered
 * up front into a list parallel to the recipe list, so both lists must keep the same order.
 */
package com.TelvoNia.Einkaufen5.main.activities.syncInfo.couchbase.sync;

import com.TelvoNia.Einkaufen5.enumValues.ListType;
import com.TelvoNia.Einkaufen5.database.ShoppingDatabase;
import com.TelvoNia.Einkaufen5.recipe.model.direction.CouchDirection;
import com.TelvoNia.Einkaufen5.recipe.model.direction.Direction;
import com.TelvoNia.Einkaufen5.recipe.model.ingredient.CouchIngredient;
import com.TelvoNia.Einkaufen5.recipe.model.ingredient.Ingredient;
import com.TelvoNia.Einkaufen5.recipe.model.recipe.LocalRecipe;
import com.TelvoNia.Einkaufen5.recipe.model.recipe.RecipeBase;
import com.TelvoNia.Einkaufen5.singletons.SingletonApp;
import com.TelvoNia.Einkaufen5.utils.database.CouchHelper;

import java.util.ArrayList;

public class RecipeUploader {

    public void upload(ShoppingDatabase sdb, CouchHelper cdh){
        ArrayList<RecipeBase> arrayListRecipe = getRecipeItems(sdb);
        // Index i of this list holds the sort order for recipe i, and the loop below relies on
        // that pairing.
        ArrayList<Integer> arrayListSortOrderList = collectSortOrders(arrayListRecipe, sdb);

        int size = arrayListRecipe.size();

        for(int i = 0; i<size; i++){
            // The new list record's id links the recipe details to it, and the details id then
            // links the ingredients and directions, so these calls must run in this order.
            String listId = insertRecipe(arrayListRecipe.get(i), arrayListSortOrderList.get(i), cdh);
            String recipeId = saveRecipeDetails(arrayListRecipe.get(i), listId, cdh);

            uploadIngredients(arrayListRecipe.get(i), recipeId, sdb, cdh);
            uploadRecipeExtras(arrayListRecipe.get(i), recipeId, sdb, cdh);
        }
    }

    private ArrayList<RecipeBase> getRecipeItems(ShoppingDatabase sdb) {
        return sdb.getAllRecipes();
    }

    private ArrayList<Integer> collectSortOrders(ArrayList<RecipeBase> arrayListRecipe, ShoppingDatabase sdb) {
        ArrayList<Integer> arrayList = new ArrayList<Integer>();

        for(RecipeBase lliTmp: arrayListRecipe){
            // Every recipe from getAllRecipes must be a LocalRecipe, or this cast throws
            // ClassCastException and the whole upload stops.
            LocalRecipe lli = (LocalRecipe) lliTmp;
            int sortOrder = sdb.getList(lli.fkLists).sortOrder;
            arrayList.add(sortOrder);
        }

        return arrayList;
    }

    private String insertRecipe(RecipeBase tmpRecipe, int sortOrderList, CouchHelper cdb){
        // The list type goes in as the enum ordinal, so reordering the ListType constants changes
        // the stored value.
        return cdb.insertListRecord(tmpRecipe.name, sortOrderList, ListType.RECIPES.ordinal());
    }

    private String saveRecipeDetails(RecipeBase recipeBase, String couchId, CouchHelper cdb) {
        return cdb.saveRecipe(recipeBase.amountOfServings, recipeBase.prepTime, recipeBase.cookTime, couchId, SingletonApp.getInstance().getUserId());
    }

    private void uploadIngredients(RecipeBase recipe, String recipeId, ShoppingDatabase sdb, CouchHelper cdb){
        ArrayList<Ingredient> ingredients = sdb.getIngredients(((LocalRecipe) recipe).id);
        ArrayList<Ingredient> couchIngredients = new ArrayList<Ingredient>();

        for(Ingredient ingredient: ingredients){
            CouchIngredient couchIngredient = new CouchIngredient(
                    ingredient.name,
                    ingredient.qty,
                    ingredient.unit,
                    ingredient.sortOrder,
                    null,
                    recipeId
            );

            couchIngredients.add(couchIngredient);
        }

        // The whole ingredient batch is saved in one call under the current user id, and this call
        // runs even when the recipe has no ingredients.
        cdb.saveIngredients(couchIngredients, SingletonApp.getInstance().getUserId());
    }

    private void uploadRecipeExtras(RecipeBase recipeBase, String recipeId, ShoppingDatabase sdb, CouchHelper cdb) {
        ArrayList<Direction> directions = sdb.getDirections(((LocalRecipe) recipeBase).id);
        ArrayList<Direction> couchDirections = new ArrayList<Direction>();

        for(Direction direction: directions){
            CouchDirection couchDirection = new CouchDirection(
                    null,
                    direction.text,
                    direction.sortOrder,
                    recipeId
            );

            couchDirections.add(couchDirection);
        }

        // Directions are saved only when there is at least one, so a recipe without directions
        // makes no call here.
        if(couchDirections.size()>0){
            cdb.saveDirections(couchDirections, SingletonApp.getInstance().getUserId());
        }
    }
}
