/*
 * The user's recipes for the 2016-18 screens, on the current data layer (the recipe documents of
 * a channel, OverviewRecipeController): loads them in the chosen order, adds a recipe, keeps a
 * new order, and builds the entry and extras of a recipe.
 */
package com.TelvoNia.Einkaufen5.main.activities.main.controller.list;

import android.content.Context;
import android.os.Bundle;

import com.TelvoNia.Einkaufen5.R;
import com.TelvoNia.Einkaufen5.controller.overview.OverviewRecipeController;
import com.TelvoNia.Einkaufen5.enumValues.ListSortMode;
import com.TelvoNia.Einkaufen5.enumValues.ResultCode;
import com.TelvoNia.Einkaufen5.main.activities.main.model.recipes.RecipesSlidingMenu;
import com.TelvoNia.Einkaufen5.main.activities.main.model.recipes.RecipesSlidingMenuCouch;
import com.TelvoNia.Einkaufen5.model.datastructures.DsRecipe;
import com.TelvoNia.Einkaufen5.model.datastructures.EnumOverviewShoppingListReceiverSortOrder;
import com.TelvoNia.Einkaufen5.model.datastructures.EnumReturnValue;
import com.TelvoNia.Einkaufen5.recipe.model.recipe.RecipeBase;

import java.util.ArrayList;
import java.util.List;

public class ListController {

    private final Context context;
    private final String sortOrder;
    private final OverviewRecipeController recipeController;

    private final ArrayList<RecipesSlidingMenu> loadedItems = new ArrayList<>();
    private final ArrayList<DsRecipe> recipes = new ArrayList<>();

    /**
     * @param sortOrder the order the user chose for recipes (ListSortMode's values)
     * @param channel   the channel of the user's documents
     */
    public ListController(String sortOrder, Context context, String channel) {
        this.context = context;
        this.sortOrder = sortOrder;
        this.recipeController = new OverviewRecipeController(channel, context);
        this.recipeController.init();
    }

    public void initLoader() {
        loadedItems.clear();
        recipes.clear();
        EnumOverviewShoppingListReceiverSortOrder order = ListSortMode.ALPHABETICAL.toString().equals(sortOrder)
                ? EnumOverviewShoppingListReceiverSortOrder.BY_NAME
                : EnumOverviewShoppingListReceiverSortOrder.BY_ORDER;
        recipes.addAll(recipeController.loadRecipesSorted(order));
        for (DsRecipe recipe : recipes) {
            loadedItems.add(new RecipesSlidingMenuCouch(recipe.getName(), recipe.getSortOrder(), recipe.getId()));
        }
    }

    /**
     * The loaded recipes in the order shown; the drag-sort screen moves them.
     */
    public ArrayList<RecipesSlidingMenu> getLoadedItems() {
        return loadedItems;
    }

    /**
     * Stores the order of getLoadedItems() as the recipes' order.
     */
    public void resetLoader() {
        List<DsRecipe> ordered = new ArrayList<>();
        for (int i = 0; i < loadedItems.size(); i++) {
            DsRecipe recipe = findRecipe(((RecipesSlidingMenuCouch) loadedItems.get(i)).documentId);
            if (recipe != null) {
                recipe.setSortOrder(i);
                ordered.add(recipe);
            }
        }
        recipeController.saveRecipeOrder(ordered);
    }

    /**
     * Adds a recipe; servings that aren't a number count as none.
     */
    public ResultCode addItem(String name, String servings, String prepTime, String cookTime) {
        if (name == null || name.trim().isEmpty()) {
            return ResultCode.EMPTY_INPUT;
        }
        initLoader();
        if (findEntry(name.trim()) != null) {
            return ResultCode.EXISTS_ALREADY;
        }
        int noOfServings;
        try {
            noOfServings = Integer.parseInt(servings);
        } catch (NumberFormatException e) {
            noOfServings = 0;
        }
        return toResultCode(recipeController.createRecipe(name.trim(), noOfServings, prepTime, cookTime));
    }

    private static ResultCode toResultCode(EnumReturnValue result) {
        switch (result) {
            case SUCCESS:
                return ResultCode.SUCCESS;
            case EMPTY_INPUT:
                return ResultCode.EMPTY_INPUT;
            case EXISTS_ALREADY:
                return ResultCode.EXISTS_ALREADY;
            default:
                return ResultCode.NO_ACTION;
        }
    }

    /**
     * Saves the edited name, servings and times of the given recipe (found by its stored name);
     * servings that aren't a number keep the recipe's servings.
     */
    public ResultCode saveRecipe(String name, String servings, String prepTime, String cookTime, RecipeBase recipe) {
        if (name == null || name.trim().isEmpty()) {
            return ResultCode.EMPTY_INPUT;
        }
        initLoader();
        DsRecipe dsRecipe = null;
        for (DsRecipe candidate : recipes) {
            if (candidate.getName().equals(recipe.name)) {
                dsRecipe = candidate;
            }
        }
        if (dsRecipe == null) {
            return ResultCode.NO_ACTION;
        }
        int noOfServings;
        try {
            noOfServings = Integer.parseInt(servings);
        } catch (NumberFormatException e) {
            noOfServings = recipe.amountOfServings;
        }
        return toResultCode(recipeController.updateRecipe(name.trim(), noOfServings, prepTime, cookTime, dsRecipe, false));
    }

    /**
     * The recipe of this name as the overview shows it (a new entry if it isn't stored).
     */
    public RecipesSlidingMenu createItem(String name) {
        initLoader();
        RecipesSlidingMenu entry = findEntry(name);
        return entry != null ? entry : new RecipesSlidingMenuCouch(name, loadedItems.size(), null);
    }

    /**
     * The extras that open a recipe: its name and document id.
     */
    public Bundle createIntent(RecipesSlidingMenu entry) {
        Bundle bundle = new Bundle();
        bundle.putString(context.getString(R.string.general_bundle_list_name), entry.name);
        if (entry instanceof RecipesSlidingMenuCouch) {
            bundle.putString(context.getString(R.string.general_bundle_list_cloud_id), ((RecipesSlidingMenuCouch) entry).documentId);
        }
        return bundle;
    }

    private RecipesSlidingMenu findEntry(String name) {
        for (RecipesSlidingMenu entry : loadedItems) {
            if (entry.name != null && entry.name.equalsIgnoreCase(name)) {
                return entry;
            }
        }
        return null;
    }

    private DsRecipe findRecipe(String id) {
        for (DsRecipe recipe : recipes) {
            if (recipe.getId().equals(id)) {
                return recipe;
            }
        }
        return null;
    }
}
